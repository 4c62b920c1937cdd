/*
 * Base of the Robolectric tests. It launches the app the way the launcher does and offers small
 * readers for titles, toasts, texts and list rows, plus actions that click, tap rows and pick
 * drawer items. Robolectric's main looper is paused, so every action ends with idle to run the
 * work it posted before a test checks the result. Before each test the default time zone is moved
 * so that local time reads Wednesday 10:30; it is restored afterwards, because the default zone is
 * global to the JVM.
 */
package com.tornelin.himnarioadventista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as the launcher does and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The zone in force before the test, restored in restoreZone, so one test's shifted clock does
     * not leak into the next.
     */
    private TimeZone zone;

    @Before
    public void onAWednesdayMorning() {
        zone = TimeZone.getDefault();
        // Every test starts at 10:30 on a Wednesday, local time; a test can call setLocalTime
        // again to pick another moment.
        setLocalTime(DayOfWeek.WEDNESDAY, 10);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the device's clock, as Calendar reads it, to the next given day at the given hour. */
    protected static void setLocalTime(DayOfWeek day, int hour) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        // nextOrSame keeps today if it is already that weekday. So if now is Wednesday 20:00 UTC
        // and hour is 10, wanted is earlier the same day, and the offset comes out as -9.5 hours.
        LocalDateTime wanted = now.with(TemporalAdjusters.nextOrSame(day)).withHour(hour).withMinute(30);
        // The zone's raw offset is wanted minus now. For Monday 08:00 UTC to Wednesday 10:30 that
        // is 50.5 h = 181,800,000 ms, so local time reads as wanted. Offsets reach at most about
        // seven days, 604,800,000 ms, which fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(now, wanted).toMillis(), "test"));
    }

    protected static HimnarioApplication settings() {
        // A fresh HimnarioApplication over the Robolectric application, so tests can read or set
        // what the app stores.
        return new HimnarioApplication(RuntimeEnvironment.getApplication());
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher's intent, its activity (Splash) past its delay, then the activity it starts. */
    protected static MainActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is read from the manifest rather than named, so the test follows
        // whatever the app declares.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and the rest of the visible lifecycle.
        Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
        // Lets the splash's delayed start fire; the cast below fails if the started activity is
        // not MainActivity.
        idle(2000);
        return (MainActivity) follow(splash);
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    protected static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent it returns; if nothing was started it returns
        // null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // Runs work that the new activity posted during setup, such as its first fragment.
        idle(0);
        return controller.get();
    }

    protected static CharSequence title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle();
    }

    protected static String toast() {
        // The latest toast of the whole test, so an earlier toast still answers if the step under
        // test showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener at once; idle(0) then runs anything it posted, such as
        // fragment transactions.
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** Each shown row of a list as the texts of its views, joined by " | ". */
    protected static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Robolectric performs no layout pass by itself, so the list is measured and laid out at
        // 480 by 4000 px; only the rows that fit that height exist as children and are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    protected static String texts(View view) {
        // Buttons and other TextView subclasses also give their text here; views that are neither
        // text, image nor group give an empty string.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ImageView) return drawableName((ImageView) view);
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        // Nested groups are flattened by recursion, so a row reads like "title | line | 2A | 9N |
        // ic_star_gold".
        return String.join(" | ", texts);
    }

    /** The name of the drawable resource that an image view shows, or its centre colour when decoded elsewhere. */
    protected static String drawableName(ImageView view) {
        // Without a resource id, shadowOf reports 0 or less and the view is read as a bitmap; any
        // other drawable type fails the cast.
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        if (id > 0) return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        return centreColour(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    protected static String centreColour(Bitmap bitmap) {
        // toHexString is not padded: opaque red, 0xFFFF0000, gives "#ffff0000", while fully
        // transparent black gives "#0".
        return "#" + Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /** The search box that a list screen puts in the toolbar. */
    protected static SearchView searchBox(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Needs the options menu to have been created, otherwise findItem returns null.
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    /** Taps the row at the given position of a list. */
    protected static void tapRow(Activity activity, int listId, int position) {
        // Forces layout first so the child at the given position exists; the position counts shown
        // children, not adapter positions.
        rows(activity, listId);
        ((RecyclerView) activity.findViewById(listId)).getChildAt(position).performClick();
        idle(0);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks an item of the drawer, as a tap on it does. */
    protected static void open(MainActivity main, int itemId) {
        NavigationView navigation = main.findViewById(R.id.navview);
        // Runs the drawer's item-selected handling as a tap on the item would, without opening the
        // drawer.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }
}
