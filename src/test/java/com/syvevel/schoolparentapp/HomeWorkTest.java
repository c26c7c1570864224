/*
 * Opens HomeWork from HomePage's tile and checks its paging: a first page of 20 rows, a second
 * page of 3 rows on scrolling to the end, and a No More Data toast once nothing is left. It also
 * checks the nodata view for a class with no homework, and the retry layout when the server can't
 * be reached.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The homework list, 20 a page, the next page on scrolling to the end. */
public class HomeWorkTest extends AppTest {

    static HomeWork open(HomePage home) {
        click(home, R.id.homework);
        return next(home, HomeWork.class);
    }

    static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int count = list.getAdapter().getCount();
        // Reports the last five rows as visible, so first plus visible equals total (15 + 5 = 20
        // on the first page), then an idle scroll state; idle() runs before the caller reads the
        // count.
        listener.onScroll(list, count - 5, 5, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void pagesLoadOnScrollingToTheEnd() throws Exception {
        HomeWork screen = open(login(ONE_CHILD, ONE_CHILD_PASSWORD));
        ListView list = (ListView) screen.findViewById(R.id.homework_list);
        assertEquals(20, list.getAdapter().getCount());
        // Newest first: the rows come sorted by date, descending.
        assertTrue(rows(list).startsWith("2026-11-23 | History | Homework 23: exercise 23\n2026-11-22 |"));

        scrollToEnd(list);
        // 20 + 3 = 23: the second page holds only the 3 rows that were left.
        assertEquals(23, list.getAdapter().getCount());
        assertTrue(rows(list).endsWith("2026-11-01 | Science | Homework 1: exercise 1\n"));

        scrollToEnd(list);
        assertEquals("No More Data", ShadowToast.getTextOfLatestToast());
        assertEquals(23, list.getAdapter().getCount());
    }

    @Test
    public void classWithNoneShowsNoData() throws Exception {
        HomeWork screen = open(loginChildWithNoRows());
        assertTrue(shown(screen, R.id.nodata));
    }

    @Test
    public void unreachableServerShowsRetryAndRetryLoads() throws Exception {
        HomePage home = login(ONE_CHILD, ONE_CHILD_PASSWORD);
        serverUnreachable();
        HomeWork screen = open(home);
        assertTrue(shown(screen, R.id.retry_lay));

        backend.proxyAll();
        click(screen, R.id.retry);
        assertFalse(shown(screen, R.id.retry_lay));
        assertEquals(20, ((ListView) screen.findViewById(R.id.homework_list)).getAdapter().getCount());
    }
}
