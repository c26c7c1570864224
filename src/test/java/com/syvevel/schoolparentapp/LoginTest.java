/*
 * Drives the launcher activity's login form: field errors for empty and short usernames, a
 * one-child login that stores the child's id and opens HomePage with the child's name, and a
 * refused password. Both logins also check that the typed password is not kept in the default
 * shared preferences.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.syvevel.schoolparentapp.Common.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in from the launcher activity. Also the README's start command. */
public class LoginTest extends AppTest {

    @Test
    public void fieldChecks() throws Exception {
        Activity login = typeLogin("", "");
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.username)).getError().toString());
        // The expected password error ends in a space, and the match is exact.
        assertEquals("Enter password ", ((EditText) login.findViewById(R.id.password)).getError().toString());

        type(login, R.id.username, "98765");
        click(login, R.id.login);
        assertEquals("Enter Valid Username", ((EditText) login.findViewById(R.id.username)).getError().toString());
        // The five-digit username fails the valid-username check, so nothing is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void oneChildOpensHomePageWithTheChildsName() throws Exception {
        Activity login = launch();
        // No update dialog appears with the backend's starting version; VersionCheckTest sets
        // another version to see one.
        assertNull("version 2 needs no update", ShadowDialog.getLatestDialog());
        type(login, R.id.username, ONE_CHILD);
        type(login, R.id.password, ONE_CHILD_PASSWORD);
        click(login, R.id.login);

        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("11", new Utils(login).loadId());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getAll().containsValue(ONE_CHILD_PASSWORD));
        HomePage home = next(login, HomePage.class);
        assertEquals("Asha Verma", text(home, R.id.textView));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = typeLogin(ONE_CHILD, "wrong");
        // The expected toast is not the backend's Failed message, so the screen shows its own text
        // for a refused login.
        assertEquals("Bad Credentials.", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNull(next);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getAll().containsValue("wrong"));
    }
}
