package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 6 and 7: several children, and HomePage's menu. */
public class SelectchildTest extends AppTest {

    static PopupMenu menu(HomePage home) {
        click(home, R.id.mnu);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void pickedChildOpensHomePageAndChangeChildListsThemAgain() throws Exception {
        Selectchild select = next(typeLogin(TWO_CHILDREN, TWO_CHILDREN_PASSWORD), Selectchild.class);
        ListView list = (ListView) select.findViewById(R.id.list);
        assertEquals("Kiran Das\nMeera Das\n", rows(list));

        list.performItemClick(null, 1, 1);
        HomePage home = next(select, HomePage.class);
        assertEquals("Meera Das", text(home, R.id.textView));

        MenuItem change = menu(home).getMenu().findItem(R.id.change);
        assertTrue(change.isVisible());
        home.onMenuItemClick(change);
        select = next(home, Selectchild.class);
        assertEquals("Kiran Das\nMeera Das\n", rows((ListView) select.findViewById(R.id.list)));
    }

    @Test
    public void oneChildHidesChangeChildAndLogoutOpensLogin() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        PopupMenu popup = menu(home);
        assertFalse(popup.getMenu().findItem(R.id.change).isVisible());

        home.onMenuItemClick(popup.getMenu().findItem(R.id.logout));
        assertEquals("Logout Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
