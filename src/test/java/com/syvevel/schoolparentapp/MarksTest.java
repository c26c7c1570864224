/*
 * Checks that Marks first lists the class's exams under an Exams title, swaps in one exam's marks
 * under a Marks title when an exam is tapped, and goes back to the exams on back; a class with no
 * exams shows nodata.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

/** The exam list, then the marks of the tapped exam. */
public class MarksTest extends AppTest {

    static Marks open(HomePage home) {
        click(home, R.id.marks);
        return next(home, Marks.class);
    }

    @Test
    public void tappedExamShowsTheChildsMarksAndBackReturnsToTheExams() throws Exception {
        Marks screen = open(login(ONE_CHILD, ONE_CHILD_PASSWORD));
        assertEquals("Exams", screen.getSupportActionBar().getTitle());
        ListView exams = (ListView) screen.findViewById(R.id.exam_list);
        assertEquals("Quarterly\nHalf Yearly\n", rows(exams));

        // Position 1 is the second exam, Half Yearly; idle() lets its marks arrive before they are
        // read.
        exams.performItemClick(null, 1, 1);
        idle();
        assertEquals("Marks", screen.getSupportActionBar().getTitle());
        assertEquals("Maths | 88\nScience | 91\n", rows((ListView) screen.findViewById(R.id.marks_list)));

        // Back stays in the same activity and shows the exam list again.
        screen.onBackPressed();
        idle();
        assertEquals("Exams", screen.getSupportActionBar().getTitle());
        assertEquals("Quarterly\nHalf Yearly\n", rows((ListView) screen.findViewById(R.id.exam_list)));
    }

    @Test
    public void classWithNoExamsShowsNoData() throws Exception {
        assertTrue(shown(open(loginChildWithNoRows()), R.id.nodata));
    }
}
