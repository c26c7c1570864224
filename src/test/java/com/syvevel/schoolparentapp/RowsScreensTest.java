/*
 * Each test logs in as the one-child parent, opens one screen and compares its list rows as text,
 * then logs in as a child with no rows and expects nodata. StudentDetail is checked field by
 * field, and an unreachable server must end in a toast with the progress layout hidden.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.syvevel.schoolparentapp.Common.Utils;

/** Attendance, TimeTable, Message, StudentDetail and Fees: each shows the stored child's rows, or the no-data text. */
public class RowsScreensTest extends AppTest {

    /** Opens the screen from HomePage's tile, or from the Others popup's entry. */
    static <T extends Activity> T open(HomePage home, int tile, Class<T> screen) {
        // Only these two Others entries are handled here; every other id is clicked as a HomePage
        // tile.
        if (tile == R.id.detail || tile == R.id.fees) {
            clickOthersEntry(home, tile);
        } else {
            click(home, tile);
        }
        return next(home, screen);
    }

    static void assertRows(int tile, Class<? extends Activity> screen, String expected) throws Exception {
        Activity shown = open(login(ONE_CHILD, ONE_CHILD_PASSWORD), tile, screen);
        assertFalse(shown(shown, R.id.nodata));
        assertEquals(expected, rows((ListView) shown.findViewById(R.id.list)));
        // This is a second login, with the child that has no rows, opening the same screen.
        assertTrue(shown(open(loginChildWithNoRows(), tile, screen), R.id.nodata));
    }

    @Test
    public void attendance() throws Exception {
        assertRows(R.id.attendance, Attendance.class, "2026-12-01 | Present\n2026-12-02 | Absent\n");
    }

    @Test
    public void timeTable() throws Exception {
        assertRows(R.id.timetable, TimeTable.class, "Monday | 1 | Maths\nMonday | 2 | Science\n");
    }

    @Test
    public void messages() throws Exception {
        assertRows(R.id.messages, Message.class, "2026-12-03 | Sports Day | Sports day is on Friday.\n");
    }

    @Test
    public void fees() throws Exception {
        assertRows(R.id.fees, Fees.class, "2026-12-31 | Term Fee | 12000 (Unpaid)\n2026-11-30 | Bus Fee | 3000 (Paid)\n");
    }

    @Test
    public void studentDetail() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        StudentDetail detail = open(home, R.id.detail, StudentDetail.class);
        assertEquals("Name : Asha Verma|Class : 5|Section : A|Gender : Female|Father's Name : Ravi Verma|Mobile : 9876543210",
                text(detail, R.id.student_name) + "|" + text(detail, R.id.class_id) + "|" + text(detail, R.id.section) + "|"
                        + text(detail, R.id.gender) + "|" + text(detail, R.id.father_name) + "|" + text(detail, R.id.mobile));

        // Saving 99 under "id" makes the next StudentDetail ask for a student that has no row, so
        // the reply has no data and nodata is shown.
        new Utils(home).savePreferences("id", "99");
        assertTrue(shown(open(home, R.id.detail, StudentDetail.class), R.id.nodata));
    }

    @Test
    public void noReplyIsToasted() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        serverUnreachable();
        Attendance screen = open(home, R.id.attendance, Attendance.class);
        assertEquals("Oops! Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
        // The progress layout must be hidden again after the failed request, not left showing.
        assertFalse(shown(screen, R.id.progress_lay));
    }
}
