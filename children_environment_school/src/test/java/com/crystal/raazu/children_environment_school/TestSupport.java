package com.crystal.raazu.children_environment_school;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

import com.crystal.raazu.children_environment_school.ACL.Login;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.smarteist.autoimageslider.SliderLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import stub.school.SchoolServer;

// Shared by the tests: the school server stand-in (started once, reset before each test), waiting for
// the AsyncTasks, logging in through the Login screen, and finding rows and tiles on a screen.
final class TestSupport {

    private TestSupport() {
    }

    // Logins of the server stand-in's seed data.
    static final String STUDENT = "student2", PARENT = "parent1", TEACHER = "teacher1", PASSWORD = "pass123";
    static final String ADMIN = "admin", ADMIN_PASSWORD = "admin123", TEACHER_NAME = "Ramesh Adhikari";

    static void server() {
        SchoolServer.startInProcess(8765);
        SchoolServer.reset();
    }

    // Runs the main looper until the condition holds (AsyncTask results are posted to it from their threads).
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    // Builds the activity that `from` started last.
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    // Logs in through the drawer header's LOGIN button and the Login screen, then returns to the home screen.
    static void login(MainActivity main, String username, String password) {
        header(main).findViewById(R.id.login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        main.onResume();
    }

    static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        SliderLayout slider = main.findViewById(R.id.imageSlider);
        waitFor(() -> !slider.getSliderViews().isEmpty());
        return main;
    }

    // The texts of the home grid's tiles.
    static String tiles(MainActivity main) {
        RecyclerView grid = list(main, R.id.recyclerView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(text(grid.getChildAt(i)));
        }
        return sb.toString();
    }

    // Taps the home grid's tile with that caption.
    static void tile(MainActivity main, String caption) {
        RecyclerView grid = list(main, R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i)).equals(caption)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + caption);
    }

    static void drawer(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    static String alert() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    // Answers YES in the latest confirmation dialog.
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // True once the latest dialog (e.g. a loading dialog) is closed.
    static boolean idleDialogs() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Picks a date in the date picker that tapping `field` opens.
    static void pickDate(AppCompatActivity activity, View field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DatePicker");
        picker.getDatePicker().updateDate(year, month - 1, day);
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Selects the spinner's entry with that text.
    static void select(Activity activity, int id, String entry) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in spinner");
    }

    static String token(Context context) {
        return new Public_Section(context).getToken();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // Lays the list out tall enough to hold all its rows.
    static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    // Waits until the screen's fetch has ended: its progress bar (if any) gone and no loading dialog showing.
    static void settled(Activity screen) {
        View progress = screen.findViewById(R.id.progress);
        waitFor(() -> (progress == null || progress.getVisibility() == View.GONE) && idleDialogs());
    }

    // Binds row `position` into `holder` (a new one when null), as a scrolling list recycles its holders.
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder bound = holder != null ? holder : adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(bound, position);
        return bound;
    }

    static int rows(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    // The texts of a row's TextViews, joined by " | ".
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE) {
            if (sb.length() > 0) sb.append(" | ");
            sb.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static String row(Activity activity, int id, int position) {
        return text(list(activity, id).getChildAt(position));
    }

    // Clicks the row of the list whose text contains `label`.
    static void click(Activity activity, int id, String label) {
        RecyclerView rv = list(activity, id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i)).contains(label)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    // What the server holds, read the way the app reads it (GET, optionally as a logged-in token).
    static JSONObject get(String path, String token) {
        return post(path, token, null);
    }

    // The same with POST form parameters ("key", "value", ...).
    static JSONObject post(String path, String token, String... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8765/" + path).openConnection();
            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < params.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
