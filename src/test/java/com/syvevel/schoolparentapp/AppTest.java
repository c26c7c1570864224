/*
 * Base class for the app's Robolectric tests: each test gets a new BackendStandIn, and proxyAll
 * routes the app's HTTP requests to it. Helpers drive the app as a user would: start from the
 * launcher activity, type and click, then follow the intent each screen starts next, checking its
 * class on the way. AsyncTask work runs inline but main-looper tasks wait, so each click is
 * followed by idle, which lets a request's result reach the screen before the test reads it.
 */
package com.syvevel.schoolparentapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStandIn;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * What the tests share: a fresh backend stand-in for each test, with the app's requests pointed
 * at it, and the steps a user takes, from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Logins the backend accepts: the first mobile has one child, so login leads straight to
     * HomePage; the second has two, so it leads to Selectchild.
     */
    static final String ONE_CHILD = "9876543210", ONE_CHILD_PASSWORD = "asha123";
    static final String TWO_CHILDREN = "9123456789", TWO_CHILDREN_PASSWORD = "das456";

    /**
     * Recreated before every test, so state such as kept feedback or a changed password doesn't
     * carry over between tests.
     */
    BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.proxyAll();
        // Each AsyncTask's background work runs at once; its onPostExecute waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Points the app's requests at a closed port until backend.proxyAll() is called again. */
    static void serverUnreachable() throws Exception {
        // Port 0 picks a free port; the socket closes at the end of the try, leaving nothing
        // listening there, so requests sent through that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start and resume; idle then lets posted work,
        // such as an AsyncTask's onPostExecute, run.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The activity that the manifest names MAIN/LAUNCHER, started as the launcher does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager finds the MAIN/LAUNCHER activity, so tests start wherever the
        // manifest says the app starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the activity that from started last, after checking that it is of that class. */
    static <T extends Activity> T next(Activity from, Class<T> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names from the started intent; getNextStartedActivity also removes that
        // intent, so a second call returns the one started after it.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return start(activity, intent);
    }

    static Activity typeLogin(String mobile, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.username, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    static HomePage login(String mobile, String password) throws Exception {
        return next(typeLogin(mobile, password), HomePage.class);
    }

    /** HomePage of the second child of the parent with two children; that child has no rows. */
    static HomePage loginChildWithNoRows() throws Exception {
        Selectchild select = next(typeLogin(TWO_CHILDREN, TWO_CHILDREN_PASSWORD), Selectchild.class);
        ((ListView) select.findViewById(R.id.list)).performItemClick(null, 1, 1);
        return next(select, HomePage.class);
    }

    /** Taps the entry of HomePage's Others popup. */
    static void clickOthersEntry(HomePage home, int entry) {
        click(home, R.id.others);
        // The Others popup is a dialog, so its entry is found through the latest dialog rather
        // than the activity.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    /** The item of HomePage's menu, as its menu button shows it. */
    static MenuItem menuItem(HomePage home, int id) {
        click(home, R.id.mnu);
        // Clicking the menu button shows a PopupMenu; the item is read from it, and tests pass it
        // to onMenuItemClick themselves.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * idle after each click lets any request the click started finish and post its result.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of every row of the list, each row's views joined by " | ". */
    static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row that is a single TextView is read directly, and any other row as a group of
            // TextViews; a homework row with date d, subject s and message m reads "d | s | m".
            all.append(row instanceof TextView ? ((TextView) row).getText() : joined((ViewGroup) row)).append('\n');
        }
        return all.toString();
    }

    private static String joined(ViewGroup row) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child must be a TextView, or the cast throws.
            text.append(i > 0 ? " | " : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
