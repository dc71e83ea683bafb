/*
 * Exercises ChangePasswordActivity as the second seeded parent, whose password one test changes
 * and then restores. Each test checks both what the screen shows and, through direct signin posts,
 * which password the server now accepts. save fills the three fields, taps save and waits for
 * either an alert or a field error. It returns the alert text, or null when a local field check
 * stopped the request. In these checks 201 is the code of an accepted signin and 202 of a refused
 * one.
 */
package com.quatavia.littleacademynursery.home;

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

/** Uses the second seeded parent, whose password the first test changes and restores. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private static final String EMAIL = Parent.SECOND_EMAIL, PASSWORD = Parent.SECOND_PASSWORD;
    private String token;
    private ChangePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        token = Parent.signIn(EMAIL, PASSWORD);
        screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private String save(String old, String newPassword, String confirm) throws Exception {
        int[] ids = {R.id.et_oldpasswd, R.id.et_newpasswd, R.id.et_confirmpasswd};
        String[] values = {old, newPassword, confirm};
        for (int i = 0; i < 3; i++) {
            field(ids[i]).setText(values[i]);
            // Errors left from the previous attempt are cleared, so the wait below ends only on
            // this attempt's outcome.
            field(ids[i]).setError(null);
        }
        screen.findViewById(R.id.btn_savechnges).performClick();
        // A failed field check sets an error without showing an alert, so the wait also ends on
        // any field error.
        StubServer.waitFor(() -> Parent.alert() != null || field(ids[0]).getError() != null
                || field(ids[1]).getError() != null || field(ids[2]).getError() != null);
        return Parent.alert();
    }

    /**
     * Posts signin straight to the server, bypassing the screen, to learn which password is
     * currently valid.
     */
    private static int signInCode(String password) throws Exception {
        return Parent.post("action=signin&email=" + EMAIL + "&password=" + password).get("responsecode").getAsInt();
    }

    @Test
    public void rightOldPasswordIsChangedAndOkOpensProfile() throws Exception {
        try {
            assertEquals("Your password has been changed", save(PASSWORD, "newpass2", "newpass2"));
            assertEquals(201, signInCode("newpass2"));
            assertEquals(202, signInCode(PASSWORD));
            Parent.ok();
            assertEquals(ProfileActivity.class.getName(), Parent.nextScreen(screen));
            assertTrue(screen.isFinishing());
        } finally {
            // Restores the original password in finally, with the token from setUp. Other tests
            // and later runs then still sign in with PASSWORD even when an assertion above failed.
            Parent.post("action=changePass&api_token=" + token + "&oldPass=newpass2&newPass=" + PASSWORD);
        }
        // Confirms that the restore took effect.
        assertEquals(201, signInCode(PASSWORD));
    }

    @Test
    public void fieldChecksStopTheRequestInOrder() throws Exception {
        // Checks run in field order: an empty old password stops at the first field, before any
        // length or match check.
        assertNull(save("", "newpass2", "newpass2"));
        assertEquals(screen.getString(R.string.enter_old_password), field(R.id.et_oldpasswd).getError().toString());
        assertNull(save(PASSWORD, "abcde", "abcde"));
        assertEquals(screen.getString(R.string.minimu_six_char_password), field(R.id.et_newpasswd).getError().toString());
        // Six characters with a space, which is trimmed off before sending, are too short too.
        assertNull(save(PASSWORD, "abcde ", "abcde "));
        assertEquals(screen.getString(R.string.minimu_six_char_password), field(R.id.et_newpasswd).getError().toString());
        // Six characters pass the length check, so the mismatch with the confirmation is what
        // stops this attempt.
        assertNull(save(PASSWORD, "abcdef", "abcdeg"));
        assertEquals(screen.getString(R.string.password_do_not_match), field(R.id.et_confirmpasswd).getError().toString());
        // None of the attempts above reached the server, so the password is unchanged.
        assertEquals(201, signInCode(PASSWORD));
    }

    @Test
    public void wrongOldPasswordIsRefusedWithServersMessage() throws Exception {
        assertEquals("Your old password is not correct", save("not-my-password", "newpass2", "newpass2"));
        Parent.ok();
        // A refused change keeps the user on this screen: Ok starts no other screen and does not
        // finish this one.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals(201, signInCode(PASSWORD));
    }
}
