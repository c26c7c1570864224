/*
 * Reaches the change-password screen through HomePage's menu with the one-child login, then checks
 * its validation and that the backend keeps the new password.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change the password from HomePage's menu. */
public class ChangepasswordTest extends AppTest {

    static Changepassword open() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        // Calls the click handler directly with the item taken from the shown popup.
        home.onMenuItemClick(menuItem(home, R.id.pass));
        return next(home, Changepassword.class);
    }

    static void fill(Changepassword screen, String current, String password, String confirmation) {
        type(screen, R.id.currpass, current);
        type(screen, R.id.newpass, password);
        type(screen, R.id.renewpass, confirmation);
        click(screen, R.id.login);
    }

    @Test
    public void checksComeBeforeThePost() throws Exception {
        Changepassword screen = open();
        // Each fill clicks the button, so each check sees only the latest error or toast: an empty
        // new password sets a field error, while a wrong current password and a mismatched
        // confirmation each show a toast.
        fill(screen, ONE_CHILD_PASSWORD, "", "new");
        assertEquals("This field cannot be empty", ((EditText) screen.findViewById(R.id.newpass)).getError().toString());
        fill(screen, "wrong", "new", "new");
        assertEquals("Incorrect current password", ShadowToast.getTextOfLatestToast());
        fill(screen, ONE_CHILD_PASSWORD, "new", "other");
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        // None of the failing fills opened another screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void newPasswordIsKeptAndOldOneRefused() throws Exception {
        Changepassword screen = open();
        fill(screen, ONE_CHILD_PASSWORD, "fresh789", "fresh789");
        // A successful change sends the user to Login.
        next(screen, Login.class);

        login(ONE_CHILD, "fresh789");
        // typeLogin rather than login, since a refused login starts no HomePage for next to find.
        typeLogin(ONE_CHILD, ONE_CHILD_PASSWORD);
        assertEquals("Bad Credentials.", ShadowToast.getTextOfLatestToast());
    }
}
