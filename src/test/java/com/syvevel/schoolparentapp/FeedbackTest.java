/*
 * Sends feedback from HomePage's Others popup and checks the form's required fields, the values
 * the backend keeps, and the toast for a refused request.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syvevel.schoolparentapp.Common.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Send feedback from HomePage's Others popup. */
public class FeedbackTest extends AppTest {

    static Feedback open(HomePage home) {
        clickOthersEntry(home, R.id.feedback);
        return next(home, Feedback.class);
    }

    @Test
    public void subjectAndMessageAreRequired() throws Exception {
        Feedback screen = open(login(ONE_CHILD, ONE_CHILD_PASSWORD));
        click(screen, R.id.send);
        assertEquals("Please Enter Subject", ((EditText) screen.findViewById(R.id.sub)).getError().toString());
        assertEquals("Please Enter Message", ((EditText) screen.findViewById(R.id.mess)).getError().toString());
        // Both missing fields stopped the send, so the backend kept nothing.
        assertTrue(backend.feedback.isEmpty());
    }

    @Test
    public void sentFeedbackIsKeptWithTheChildsIds() throws Exception {
        Feedback screen = open(login(ONE_CHILD, ONE_CHILD_PASSWORD));
        type(screen, R.id.sub, "Bus");
        type(screen, R.id.mess, "The bus was late.");
        click(screen, R.id.send);

        assertEquals("Your Feedback sent Successfully.", ShadowToast.getTextOfLatestToast());
        // A successful send returns to HomePage.
        next(screen, HomePage.class);
        JsonObject kept = backend.feedback.get(0);
        // Joined so one assert checks all five: the one-child login's id 11, class 5 and section
        // A, followed by the typed subject and message.
        assertEquals("11|5|A|Bus|The bus was late.", kept.get("id").getAsString() + "|" + kept.get("class_id").getAsString() + "|"
                + kept.get("section").getAsString() + "|" + kept.get("subject").getAsString() + "|" + kept.get("message").getAsString());
    }

    @Test
    public void failedReplyIsToasted() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        // Overwrites the stored id before the feedback screen opens, so the post carries an id
        // that gets a failure reply, as the toast checked below shows.
        new Utils(home).savePreferences("id", "99");
        Feedback screen = open(home);
        type(screen, R.id.sub, "Bus");
        type(screen, R.id.mess, "Late");
        click(screen, R.id.send);
        assertEquals("Failed to send Feedback.", ShadowToast.getTextOfLatestToast());
        // A failed send stays on the feedback screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
