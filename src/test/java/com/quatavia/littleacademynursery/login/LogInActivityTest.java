/*
 * Drives the sign-in screen with the stub server running. signIn() fills both fields, clears old
 * errors and taps the button. The tests cover a good sign-in that stores the session and opens
 * home, the local checks that stop a request, and a wrong password answered by the server.
 * PreferenceManager is read back to see what the screen stored.
 */
package com.quatavia.littleacademynursery.login;

import android.content.Intent;
import android.widget.EditText;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.home.HomeActivity;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    private LogInActivity screen;
    private PreferenceManager pref;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        screen = Robolectric.buildActivity(LogInActivity.class).setup().get();
        pref = new PreferenceManager(screen);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /** Types the email and password and taps the sign-in button. */
    private void signIn(String email, String password) {
        field(R.id.emailid).setText(email);
        field(R.id.password).setText(password);
        // Errors are cleared before each tap, so an assertNull on a field proves the latest tap
        // left it clean.
        field(R.id.emailid).setError(null);
        field(R.id.password).setError(null);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void seededParentSignsInStoresSessionAndOpensHome() throws Exception {
        signIn(Parent.EMAIL, Parent.PASSWORD);
        StubServer.waitFor(() -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pref.isLogin());
        // 201 confirms that the stored token is the one the server issued, while HomeActivityTest
        // expects 203 once that token has been logged out.
        assertEquals(201, Parent.post("action=getprofile&api_token=" + pref.getToken()).get("responsecode").getAsInt());
    }

    @Test
    public void fieldChecksStopSignInInOrder() {
        // Each call fixes one fault to expose the next check. The empty email fails first; then a
        // valid email with a five-character password fails on the password; then a six-character
        // password lets the malformed email reach its own invalid_emailid message.
        signIn("", "secret1");
        assertEquals(screen.getString(R.string.valid_emailid), field(R.id.emailid).getError().toString());
        signIn("parent1@nursery.test", "12345");
        assertNull(field(R.id.emailid).getError());
        assertEquals(screen.getString(R.string.enter_password), field(R.id.password).getError().toString());
        signIn("parent1.nursery.test", "123456");
        assertNull(field(R.id.password).getError());
        assertEquals(screen.getString(R.string.invalid_emailid), field(R.id.emailid).getError().toString());
        // None of the three attempts may start home or raise a server alert.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(Parent.alert());
    }

    @Test
    public void wrongPasswordShowsServersMessageAndStoresNothing() throws Exception {
        signIn(Parent.EMAIL, "wrong-password");
        StubServer.waitFor(() -> Parent.alert() != null);
        assertEquals("Invalid email or password", Parent.alert());
        assertFalse(pref.isLogin());
        // A failed sign-in leaves the token as the empty string.
        assertEquals("", pref.getToken());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
