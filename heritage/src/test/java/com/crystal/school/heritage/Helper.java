package com.crystal.school.heritage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crystal.school.heritage.ACL.Login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the heritage tests: server, launch, login, waiting for the AsyncTasks, reading screens. */
final class Helper {

    static final String STUDENT = "parent1";
    static final String STUDENT_NAME = "Aarav Sharma";
    static final String PASSWORD = "pass123";
    static final String TEACHER = "teacher1";
    static final String ADMIN = "admin";
    static final String ADMIN_PASSWORD = "admin123";

    private Helper() {
    }

    /** Starts the school server stand-in once per JVM and reloads its seed data. */
    static void server() {
        try {
            stub.school.SchoolServer.ensureStarted();
        } catch (java.io.UncheckedIOException e) {
            // Another process (e.g. a second test run) already serves the port: use that one.
            System.out.println("School server stand-in not started here: " + e.getMessage());
        }
        stub.school.SchoolServer.reset();
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running AsyncTasks finish when there is nothing visible to wait for. */
    static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher activity, resolved through the package manager. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", info);
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), main).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that {@code from} started last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in from the home screen's drawer header: LOGIN -> Login screen -> back home. */
    static void login(ActivityController<? extends Activity> home, String username, String password) {
        Activity main = home.get();
        View header = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.login).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        Login login = next(main, Login.class);
        ((EditText) login.findViewById(R.id.email)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing);
        // Back home: the Login result (request 3) and onResume, as Android delivers them.
        home.pause();
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        home.resume();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Message of the latest android.app.AlertDialog (Public_Section.ShowAlert). */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof android.app.ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int which) {
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Binds row {@code position} of the list into a fresh holder, as the list does when it shows it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        return bind(list, null, position).itemView;
    }

    /** Binds row {@code position} into {@code holder} (a fresh one when null), as a scrolling list recycles holders. */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder bound = holder != null ? holder : adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(bound, position);
        return bound;
    }

    /** All texts that row {@code position} shows, in layout order. */
    static String rowText(RecyclerView list, int position) {
        List<String> out = new ArrayList<>();
        texts(row(list, position), out);
        return String.join(" | ", out);
    }

    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.add(rowText(list, i));
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the home grid's tile with this label. */
    static void tile(Activity home, String label) {
        RecyclerView grid = list(home, R.id.recyclerView);
        for (int i = 0; i < count(grid); i++) {
            if (rowText(grid, i).equals(label)) {
                row(grid, i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Opens a list screen from a tile and waits until its list {@code listId} has rows. */
    static <T extends Activity> T openList(Activity home, String label, Class<T> type, int listId) {
        tile(home, label);
        T screen = next(home, type);
        until(() -> count(list(screen, listId)) > 0);
        return screen;
    }

    /** Picks a date in the date picker that tapping {@code field} opened. */
    static void pickDate(android.support.v7.app.AppCompatActivity screen, View field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.hornet.dateconverter.DatePicker.DatePickerDialog picker = (com.hornet.dateconverter.DatePicker.DatePickerDialog)
                screen.getSupportFragmentManager().findFragmentByTag("DatePicker");
        picker.getDatePicker().updateDate(year, month - 1, day);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the spinner entry at this position, as a user's pick does (the listener runs on layout). */
    static String select(android.widget.Spinner spinner, int position) {
        until(() -> spinner.getCount() > position);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return String.valueOf(spinner.getSelectedItem());
    }

    /** The count that BadgeUtils drew on the toolbar bell, "" when none. */
    static String badge(Activity home) {
        android.support.v7.widget.Toolbar toolbar = home.findViewById(R.id.toolbar);
        android.view.MenuItem bell = toolbar.getMenu().findItem(R.id.notification);
        if (bell == null) {
            return null;
        }
        android.graphics.drawable.Drawable layer = ((android.graphics.drawable.LayerDrawable) bell.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        return layer instanceof BadgeUtils.BadgeDrawable ? ((BadgeUtils.BadgeDrawable) layer).getCount() : "";
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
