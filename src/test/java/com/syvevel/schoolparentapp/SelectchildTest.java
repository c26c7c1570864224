/*
 * A two-children login lists both children on Selectchild, the tapped child opens HomePage with
 * its name, and the change menu item lists them again. With one child that item is hidden, and
 * logout returns to Login with a toast.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Several children, and HomePage's menu. */
public class SelectchildTest extends AppTest {

    @Test
    public void pickedChildOpensHomePageAndChangeChildListsThemAgain() throws Exception {
        Selectchild select = next(typeLogin(TWO_CHILDREN, TWO_CHILDREN_PASSWORD), Selectchild.class);
        ListView list = (ListView) select.findViewById(R.id.list);
        assertEquals("Kiran Das\nMeera Das\n", rows(list));

        // Position 1 is the second child, Meera Das.
        list.performItemClick(null, 1, 1);
        HomePage home = next(select, HomePage.class);
        assertEquals("Meera Das", text(home, R.id.textView));

        MenuItem change = menuItem(home, R.id.change);
        assertTrue(change.isVisible());
        // The menu click is called directly on HomePage rather than through a shown menu.
        home.onMenuItemClick(change);
        select = next(home, Selectchild.class);
        assertEquals("Kiran Das\nMeera Das\n", rows((ListView) select.findViewById(R.id.list)));
    }

    @Test
    public void oneChildHidesChangeChildAndLogoutOpensLogin() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        assertFalse(menuItem(home, R.id.change).isVisible());

        home.onMenuItemClick(menuItem(home, R.id.logout));
        // The toast text is matched exactly as the app spells it.
        assertEquals("Logout Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
