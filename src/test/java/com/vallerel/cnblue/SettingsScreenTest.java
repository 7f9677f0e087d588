/*
 * Exercises the splash and settings screens through their real click wiring. It checks the results
 * in the preferences file named prefs, in messages under the Flurry log tag, and in started
 * intents, toasts and dialogs. Its static helpers are also used by the credits and wallpaper
 * tests, so changing them changes those tests too. Robolectric resets the application between
 * tests, so preferences and logs start empty in each test.
 */
package com.vallerel.cnblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
    // Presses the button that shows the given word, so its android:onClick wiring is used.
    static void tap(Activity activity, String word)
    {
        // findViewsWithText matches case-insensitively on text the view contains, so a word can
        // also hit any other view whose label includes it.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Requiring exactly one match stops a test from clicking the wrong view when a second
        // label contains the same word.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    static SharedPreferences prefs()
    {
        // The assertions depend on the settings being stored in this file, opened in private mode.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    static List<String> analytics()
    {
        // Keeps only the message text of each entry under the Flurry tag, in logging order, so a
        // whole sequence of events can be compared with List.equals.
        return ShadowLog.getLogsForTag("Flurry").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static LiveWallpaperActivity settings()
    {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and are filled in when the helper returns.
        return Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
    }

    @Test
    public void splashOpensSettingsOnOptinAndFinishes()
    {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // The next activity is already recorded once setup returns, so no looper idling is needed
        // before reading it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LiveWallpaperActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void settingsShowSavedSettingsAndReportAnalytics()
    {
        // commit writes synchronously, so the values are stored before the activity reads them
        // during setup.
        prefs().edit().putBoolean("checkboxShowTime", false).putBoolean("checkboxShowDate", true)
                .putBoolean("checkboxShowWallpaperNow", false).putInt("show_time_interval", 12).commit();

        ActivityController<LiveWallpaperActivity> controller = Robolectric.buildActivity(LiveWallpaperActivity.class).setup();
        LiveWallpaperActivity activity = controller.get();
        assertFalse(((CheckBox) activity.findViewById(R.id.checkboxShowTime)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxShowDate)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkboxShowWallpaperNow)).isChecked());
        assertEquals("12", ((EditText) activity.findViewById(R.id.time_interval)).getText().toString());

        // The expected list fixes the order: both opening events are logged before the session
        // starts, and the session ends only after pause and stop.
        controller.pause().stop();
        assertEquals(List.of("event: App opened: Google", "event: First run: Google", "session started", "session ended"),
                analytics());
        // The default passed here is true, so reading false proves the activity stored first_run
        // after its first run.
        assertFalse(prefs().getBoolean("first_run", true));
    }

    @Test
    public void freshInstallChecksDateAndTimeAsTheServiceDrawsThem()
    {
        LiveWallpaperActivity activity = settings();

        // Nothing was saved beforehand, so these checked boxes are the screen's own defaults. They
        // must match the service defaults, which have date and time on.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxShowTime)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxShowDate)).isChecked());
        tap(activity, "Done");
        assertTrue(prefs().getBoolean("checkboxShowTime", false));
        assertTrue(prefs().getBoolean("checkboxShowDate", false));
    }

    @Test
    public void doneSavesSettingsOpensChooserAndTheServiceReadsThem()
    {
        LiveWallpaperActivity activity = settings();
        ((CheckBox) activity.findViewById(R.id.checkboxShowTime)).setChecked(false);
        ((EditText) activity.findViewById(R.id.time_interval)).setText("12");

        tap(activity, "Done");

        // Robolectric does not check by default that an activity exists for an intent, so starting
        // the chooser succeeds and its intent is recorded.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.toastMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(analytics().contains("event: Preferences saved: Google"));

        // onCreateEngine is where the service loads showTime, showDate and intervalMinutes from
        // the preferences, so those fields are read only after calling it.
        DemoWallpaperService service = Robolectric.buildService(DemoWallpaperService.class).create().get();
        service.onCreateEngine();
        assertFalse(service.showTime);
        assertTrue(service.showDate);
        assertEquals(12, service.intervalMinutes);
    }

    @Test
    public void doneStoresEmptyOverLongOrOutOfRangeIntervalAsFive()
    {
        LiveWallpaperActivity activity = settings();
        EditText interval = activity.findViewById(R.id.time_interval);

        // Each of the three inputs must be stored as 5: empty text, an eleven-digit number, and a
        // ten-digit number above Integer.MAX_VALUE (2147483647).
        interval.setText("");
        tap(activity, "Done");
        assertEquals(5, prefs().getInt("show_time_interval", 0));

        // Eleven digits, more than any int can hold.
        interval.setText("12345678901");
        tap(activity, "Done");
        assertEquals(5, prefs().getInt("show_time_interval", 0));

        // Ten digits like the largest int, but bigger than 2147483647.
        interval.setText("9999999999");
        tap(activity, "Done");
        assertEquals(5, prefs().getInt("show_time_interval", 0));
    }

    @Test
    public void doneWithoutChooserShowsManualSetupDialogThatFinishes()
    {
        // With activity checking on, starting an intent that no activity handles throws. The
        // chooser launch therefore fails and the manual-setup dialog is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LiveWallpaperActivity activity = settings();

        tap(activity, "Done");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.manually_set), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued button handling before the test checks whether the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithChooserUncheckedGoesHome()
    {
        LiveWallpaperActivity activity = settings();
        ((CheckBox) activity.findViewById(R.id.checkboxShowWallpaperNow)).setChecked(false);

        tap(activity, "Done");

        // With the wallpaper box unchecked, Done starts the home screen instead of the chooser,
        // and the unchecked state is saved as false.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(prefs().getBoolean("checkboxShowWallpaperNow", true));
    }
}
