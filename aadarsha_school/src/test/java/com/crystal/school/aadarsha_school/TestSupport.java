package com.crystal.school.aadarsha_school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.crystal.school.aadarsha_school.ACL.Login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in, waiting for AsyncTasks, logging in, clicking list rows. */
public class TestSupport {
    /** Starts the server stand-in on R.string.url's port (once for the JVM) and reloads its seed data. */
    public static void server() throws Exception {
        stub.school.SchoolServer.start(8765);
        stub.school.SchoolServer.reset();
    }

    /** Runs the main looper (onPostExecute of the AsyncTasks) until the condition holds, at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Lets the started AsyncTasks finish: runs the main looper until no background task is left, at most 15 s. */
    public static void settle() throws Exception {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getTaskCount() == pool.getCompletedTaskCount() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Follows the intent the activity started last into a new activity of its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getName() + " but got " + next);
        return start(expected, next);
    }

    /** Users of the server stand-in's seed data: username, password. */
    public static final String[] STUDENT = {"parent1", "pass123"};
    public static final String[] TEACHER = {"teacher1", "pass123"};
    public static final String[] ADMIN = {"admin", "admin123"};

    /**
     * Opens the launcher activity, taps LOGIN in the drawer header, logs in on the Login screen and
     * comes back to the home screen as the app does (result of request 3, then onResume).
     */
    public static ActivityController<MainActivity> home(String[] user) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        if (user == null) return controller;
        MainActivity main = controller.get();
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller.pause();
        Login login = login(intent, user[0], user[1]);
        if (!login.isFinishing()) throw new AssertionError("login failed: " + dialogText());
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        settle();
        return controller;
    }

    public static Login login(String username, String password) throws Exception {
        return login(new Intent(RuntimeEnvironment.getApplication(), Login.class), username, password);
    }

    /** Logs in through the Login screen as the user types it; returns the Login activity. */
    public static Login login(Intent intent, String username, String password) throws Exception {
        final Login login = start(Login.class, intent);
        ((TextView) login.findViewById(R.id.email)).setText(username);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing() || dialogText() != null; }
        });
        return login;
    }

    /** The message of the latest dialog still showing, or null. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d instanceof android.app.ProgressDialog) return null;
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Binds row `position` of the list into a fresh holder, as the RecyclerView shows it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        return bind(list, null, position).itemView;
    }

    /** Binds row `position` into `holder` (a fresh one when null), as a scrolling list recycles its holders. */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (holder == null) holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Stops the server stand-in, so calls fail as without a reachable server; the next server() starts it again. */
    public static void serverDown() {
        stub.school.SchoolServer.start(8765).stop();
    }

    /** Rows each screen shows when it starts, online or offline as the connection is. */
    @SuppressWarnings("unchecked")
    public static java.util.List<Integer> counts(Class<?>[] screens, int[] lists) throws Exception {
        java.util.List<Integer> rows = new java.util.ArrayList<>();
        for (int i = 0; i < screens.length; i++) rows.add(count(start((Class<? extends Activity>) screens[i]), lists[i]));
        return rows;
    }

    /** Opens each screen online (its rows stored), again after `fail` (its refresh fails), then offline: it shows its first rows. */
    public static void failedRefreshKeepsRows(Callable<?> fail, Class<?>[] screens, int[] lists) throws Exception {
        java.util.List<Integer> first = counts(screens, lists);
        if (first.contains(0)) throw new AssertionError("no rows to keep: " + first);
        fail.call();
        counts(screens, lists);
        offline();
        org.junit.Assert.assertEquals(first, counts(screens, lists));
    }

    /** The server's own JSON answer to `path` as the logged-in user (token sent), GET or POST of params. */
    public static JSONObject asUser(String path, String... params) throws Exception {
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        AuthorizedWebRequest request = new AuthorizedWebRequest(RuntimeEnvironment.getApplication());
        return new JSONObject(params.length == 0 ? request.makeWebServiceCall("http://localhost:8765/" + path, WebRequest.GETRequest)
                : request.makeWebServiceCall("http://localhost:8765/" + path, WebRequest.POSTRequest, map));
    }

    /** Rows a list shows. */
    public static int count(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** The server's own JSON answer to a GET of `path`, without a token. */
    public static JSONObject get(String path) throws Exception {
        return new JSONObject(new WebRequest().makeWebServiceCall("http://localhost:8765/" + path, WebRequest.GETRequest));
    }

    /** Clicks the home grid tile of that name, as a user taps it. */
    public static void tile(Activity home, String name) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = row(grid, i);
            if (text(tile, R.id.textView).equals(name)) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The names on the home grid tiles. */
    public static java.util.List<String> tiles(Activity home) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) names.add(text(row(grid, i), R.id.textView));
        return names;
    }

    /** Picks item `position` of a spinner as a user does (the selection listener runs). */
    public static void pick(Activity activity, int spinner, int position) throws Exception {
        android.widget.Spinner view = activity.findViewById(spinner);
        view.setSelection(position);
        if (view.getOnItemSelectedListener() != null) view.getOnItemSelectedListener().onItemSelected(view, null, position, position);
        settle();
    }

    public static int items(Activity activity, int spinner) {
        return ((android.widget.Spinner) activity.findViewById(spinner)).getCount();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
