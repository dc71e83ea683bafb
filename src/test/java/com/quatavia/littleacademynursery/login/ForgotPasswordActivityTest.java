/*
 * Tests the forgot-password screen with the stub server running and no sign-in. submit() types an
 * address, clears any old error, taps submit and waits for either an alert or a field error, then
 * returns the alert text or null. A null alert with an error set means the screen refused the
 * address before sending any request.
 */
package com.quatavia.littleacademynursery.login;

import android.widget.EditText;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;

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
public class ForgotPasswordActivityTest {
    private ForgotPasswordActivity screen;
    private EditText email;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        email = screen.findViewById(R.id.emailid);
    }

    private String submit(String text) throws Exception {
        email.setText(text);
        // Clearing the error first stops an error left by an earlier submit from ending the wait
        // at once.
        email.setError(null);
        screen.findViewById(R.id.btn_submit).performClick();
        StubServer.waitFor(() -> Parent.alert() != null || email.getError() != null);
        return Parent.alert();
    }

    @Test
    public void knownEmailGetsServersMessageAndOkLeadsBackToSignIn() throws Exception {
        assertEquals("A link to reset your password has been sent to " + Parent.EMAIL, submit(Parent.EMAIL));
        Parent.ok();
        assertEquals(LogInActivity.class.getName(), Parent.nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeAnyRequest() throws Exception {
        // An empty string and an address with no dot after the @ both get valid_emailid here,
        // whereas LogInActivity gives a malformed address its own invalid_emailid message.
        for (String bad : new String[]{"", "parent1@nursery"}) {
            assertNull(submit(bad));
            assertEquals(screen.getString(R.string.valid_emailid), email.getError().toString());
        }
    }

    @Test
    public void unknownEmailShowsServersMessageAndBackReturnsToSignIn() throws Exception {
        assertEquals("This email is not registered with the nursery", submit("nobody@nursery.test"));
        Parent.ok();
        // An unknown address leaves the screen open after OK; only back returns to sign-in.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(LogInActivity.class.getName(), Parent.nextScreen(screen));
        assertTrue(screen.isFinishing());
    }
}
