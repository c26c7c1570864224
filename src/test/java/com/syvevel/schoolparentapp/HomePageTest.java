/*
 * Logs in as the one-child parent and checks, by the class name of the next started intent, that
 * each HomePage tile and each entry of the Others popup starts the matching screen.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** HomePage's tiles and its Others popup open their screens. */
public class HomePageTest extends AppTest {

    @Test
    public void tilesAndOthersPopupOpenTheirScreens() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        // Tiles and screens pair up by index, so both arrays must keep the same length and order;
        // the entries and others arrays below follow the same rule.
        int[] tiles = {R.id.homework, R.id.attendance, R.id.marks, R.id.timetable, R.id.messages};
        Class<?>[] screens = {HomeWork.class, Attendance.class, Marks.class, TimeTable.class, Message.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        int[] entries = {R.id.detail, R.id.fees, R.id.feedback};
        Class<?>[] others = {StudentDetail.class, Fees.class, Feedback.class};
        for (int i = 0; i < entries.length; i++) {
            clickOthersEntry(home, entries[i]);
            assertEquals(others[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
