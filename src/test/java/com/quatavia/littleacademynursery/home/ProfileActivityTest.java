/*
 * Checks the profile screen against the stub server's record for the seeded parent, and then with
 * a token the server rejects. The first test waits until both children appear in the RecyclerView,
 * compares each field, and taps change-password. The second expects the session message and a
 * blank first-name field.
 */
package com.quatavia.littleacademynursery.home;

import android.support.v7.widget.RecyclerView;

import com.quatavia.littleacademynursery.Parent;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.StubServer;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quatavia.littleacademynursery.Parent.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void showsParentsFieldsAndChildrenAsServerHoldsThem() throws Exception {
        Parent.signIn(Parent.EMAIL, Parent.PASSWORD);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView children = screen.findViewById(R.id.rv_associted_children);
        StubServer.waitFor(() -> children.getChildCount() == 2);
        // Each expected value begins with a space, as the screen shows it, because the compare is
        // exact.
        String[] shown = {" Huda", " Saleh", " parent1@nursery.test", " 0500000001", " 12 Palm Street, Flat 4",
                " United Arab Emirates", " Dubai", " 00001", " Active"};
        // ids is parallel to shown: the field at index i must show the string at index i.
        int[] ids = {R.id.txt_first_name, R.id.txt_last_name, R.id.txt_email_id, R.id.txt_mobile_no, R.id.txt_address,
                R.id.txt_country, R.id.txt_city, R.id.txt_post_code, R.id.txt_status};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(screen, ids[i]));
        }
        assertEquals("Sara", text(children.getChildAt(0), R.id.txt_child_name));
        assertEquals("Omar", text(children.getChildAt(1), R.id.txt_child_name));
        screen.findViewById(R.id.txt_changepasswd).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), Parent.nextScreen(screen));
    }

    @Test
    public void endedSessionShowsServersMessageAndNoFields() throws Exception {
        StubServer.start();
        new PreferenceManager(RuntimeEnvironment.getApplication()).setToken("ended-token");
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        StubServer.waitFor(() -> Parent.alert() != null);
        assertEquals("Your session has expired, please sign in again", Parent.alert());
        // trim() lets a field that holds only whitespace, such as a lone leading space, still
        // count as empty.
        assertEquals("", text(screen, R.id.txt_first_name).trim());
    }
}
