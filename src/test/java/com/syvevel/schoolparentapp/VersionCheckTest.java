/*
 * Sets the backend's version to 3 before anything runs, so both Login's launch and the later
 * HomePage show the update dialog. Later must close it, and Update must start a view intent whose
 * data carries the app's package as its id parameter.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A server version other than 2 asks for an update, on Login and on HomePage; Later closes it. */
public class VersionCheckTest extends AppTest {

    @Test
    public void otherVersionShowsTheUpdateDialogAndUpdateOpensTheStore() throws Exception {
        backend.setVersion("3");
        Activity login = launch();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("New Version 1.3", ((TextView) update.findViewById(R.id.titlename)).getText().toString());
        // Only part of the content text is matched.
        assertTrue(((TextView) update.findViewById(R.id.content)).getText().toString().contains("( version 1.2 )"));
        update.findViewById(R.id.later).performClick();
        assertFalse("Later closes the dialog", update.isShowing());

        // Update is clicked on the dialog already closed by Later; its button still starts the
        // store intent.
        update.findViewById(R.id.update).performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.syvevel.schoolparentapp", store.getData().getQueryParameter("id"));

        // The version stays 3, so HomePage shows the dialog again.
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("New Version 1.3", ((TextView) again.findViewById(R.id.titlename)).getText().toString());
        again.findViewById(R.id.later).performClick();
        assertFalse(again.isShowing());
        again.findViewById(R.id.update).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }
}
