/*
 * Drives MainActivity under Robolectric and checks what the user sees: the loading screen and its
 * binary text, the paged app grid and launching from it, the battery, signal, operator, network
 * and rotation icons, the dock's intents, the rewarded-ad slots and their saved counts, and
 * immersive full screen. AsyncTask work is held in a paused executor and the main looper is idled
 * by hand, so each test decides when background results land. Several checks read static fields of
 * MainActivity such as ProgressBar, antenna, wifi and PagesArray, which belong to the class, not
 * to the instance a test built.
 */
package co.sollador.hacker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test object per test method, so each test gets its own queue of held
     * tasks.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundWork() {
        // The AsyncTasks' background work runs only when a test calls runTasks().
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Background work runs first, then the main looper is idled so onPostExecute and what it posts
     * are delivered; in the other order the looper would idle with nothing to deliver yet.
     */
    private void runTasks() {
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned activity is
     * resumed and laid out.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Home screen

    @Test
    public void homeScreenFillsRandomTextAndReadsApps() {
        MainActivity activity = start();
        // No background work has run yet, so the loading view must still show.
        assertEquals(View.VISIBLE, activity.startLoading.getVisibility());

        runTasks();
        assertEquals(View.GONE, activity.startLoading.getVisibility());
        String first = activity.randomText.getText().toString();
        // The text is expected to hold three binary digits per pixel of screen width, e.g. a
        // 320-pixel-wide display gives 960 characters of 0 and 1.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(first.matches("[01]{" + width * 3 + "}"));

        // Another round of held work must give a string of the same length that differs from the
        // first.
        runTasks();
        String second = activity.randomText.getText().toString();
        assertTrue(second.matches("[01]{" + width * 3 + "}"));
        assertNotEquals(first, second);
    }

    // App pages

    private static void install(Context context, String name, int flags) {
        // Registers a package with the shadow package manager; loadLabel returns
        // nonLocalizedLabel, and the test below expects FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP
        // packages to stay off the pages.
        PackageInfo info = new PackageInfo();
        info.packageName = "app." + name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * scrollToPosition only requests a layout; idling the looper runs it, so the holder for that
     * position exists instead of findViewHolderForAdapterPosition returning null.
     */
    private static ViewGroup page(RecyclerView pager, int page) {
        pager.scrollToPosition(page);
        shadowOf(getMainLooper()).idle();
        return (ViewGroup) pager.findViewHolderForAdapterPosition(page).itemView;
    }

    /**
     * Reads each cell's label in child order, which is the order pageAdapter added them.
     */
    private static List<String> names(ViewGroup page) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            names.add(((TextView) page.getChildAt(i).findViewById(R.id.appName)).getText().toString());
        }
        return names;
    }

    @Test
    public void appPagesShowUserAppsAndOpenThem() {
        MainActivity activity = start();
        // Page capacity is four columns times the activity's row count, e.g. 5 rows hold 20 apps.
        int perPage = activity.calcRowInOnePage * 4;
        PackageManager pm = activity.getPackageManager();
        install(activity, "system", ApplicationInfo.FLAG_SYSTEM);
        install(activity, "updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        // perPage + 2 installed user apps plus the launcher make perPage + 3, e.g. 23 with 20 per
        // page: 20 on page 0 and 3 on page 1.
        for (int i = 0; i < perPage + 2; i++) {
            install(activity, "user" + i, 0);
        }
        // The launcher itself is a user app too; the rest keep the package manager's order.
        List<String> expected = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.startsWith("app.user") || info.packageName.equals(activity.getPackageName())) {
                expected.add(info.loadLabel(pm).toString());
                packages.add(info.packageName);
            }
        }
        assertEquals(perPage + 3, expected.size());
        runTasks();

        RecyclerView pager = activity.findViewById(R.id.gridAppsHorizontal);
        // Only two pages: the first full, the rest on the second.
        assertEquals(2, pager.getAdapter().getItemCount());
        // Page 0 is fetched last, so its grid is the one laid out when its first cell is clicked
        // below.
        assertEquals(expected.subList(perPage, expected.size()), names(page(pager, 1)));
        ViewGroup first = page(pager, 0);
        assertEquals(expected.subList(0, perPage), names(first));

        // getLaunchIntentForPackage finds only a MAIN activity in the LAUNCHER category, so one is
        // registered for the first listed package; without it the click would start nothing.
        ComponentName main = new ComponentName(packages.get(0), packages.get(0) + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
        // The first cell of page 0 is expected[0]'s app, so its click must start that component.
        first.getChildAt(0).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aNewPageStartsOnlyWhenTheFullOneIsPassed() {
        MainActivity activity = start();
        int perPage = activity.calcRowInOnePage * 4;
        // The launcher itself is one installed user app.
        for (int i = 1; i < perPage; i++) {
            install(activity, "user" + i, 0);
        }
        // apps() is called directly, outside the held task, to rebuild PagesArray: exactly perPage
        // user apps still fit one page.
        activity.apps();
        assertEquals(1, MainActivity.PagesArray.size());

        // The app numbered perPage + 1 is the first that needs a second page.
        install(activity, "last", 0);
        activity.apps();
        assertEquals(2, MainActivity.PagesArray.size());
    }

    // Status bar: battery, signal, operator and network, rotation lock

    private static int drawableId(android.graphics.drawable.Drawable drawable) {
        // Robolectric records the resource a drawable was loaded from, so drawables are compared
        // by that id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * A level, checked below as a percent, and a BatteryManager status.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryShowsLevelColourAndCharging() {
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        Context app = RuntimeEnvironment.getApplication();
        // Sent before the start: the receiver gets it as soon as onCreate registers it.
        app.sendStickyBroadcast(battery(21, discharging));
        MainActivity activity = start();
        assertEquals("21% ", activity.battery.getText().toString());
        assertEquals(21, MainActivity.ProgressBar.getProgress());
        assertEquals(R.drawable.white_progress, drawableId(MainActivity.ProgressBar.getProgressDrawable()));

        // Each row: level, status, progress drawable, charge icon visibility. With the 21 case
        // above: 21 gives white, 20 yellow and 10 red, and a charging or full status gives green
        // with the charge icon, even at 5.
        int[][] cases = {
                {20, discharging, R.drawable.yellow_progress, View.GONE},
                {10, discharging, R.drawable.red_progress, View.GONE},
                {5, BatteryManager.BATTERY_STATUS_CHARGING, R.drawable.green_progress, View.VISIBLE},
                {100, BatteryManager.BATTERY_STATUS_FULL, R.drawable.green_progress, View.VISIBLE},
        };
        for (int[] c : cases) {
            // The broadcast reaches the registered receiver through the main looper, hence the
            // idle before each check.
            app.sendStickyBroadcast(battery(c[0], c[1]));
            shadowOf(getMainLooper()).idle();
            assertEquals(c[0] + "% ", activity.battery.getText().toString());
            assertEquals(c[0], MainActivity.ProgressBar.getProgress());
            assertEquals("level " + c[0], c[2], drawableId(MainActivity.ProgressBar.getProgressDrawable()));
            assertEquals("level " + c[0], c[3], MainActivity.chargeStatus.getVisibility());
        }
    }

    /**
     * Sets the LTE RSRP, in dBm, by writing the mRsrp field of the object in SignalStrength's mLte
     * field.
     */
    private static SignalStrength rsrp(int dbm) {
        SignalStrength signal = new SignalStrength();
        ReflectionHelpers.setField(ReflectionHelpers.getField(signal, "mLte"), "mRsrp", dbm);
        return signal;
    }

    @Test
    public void antennaFollowsLteRsrpUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TelephonyManager telephony = controller.get().getSystemService(TelephonyManager.class);
        // Each row is an RSRP and its icon, out of order so every step must change it: -45 gives
        // antenna5, -65 antenna4, -75 antenna3, -105 antenna2, and -120 and -135 antenna1.
        int[][] cases = {
                {-75, R.mipmap.antenna3}, {-45, R.mipmap.antenna5}, {-65, R.mipmap.antenna4},
                {-105, R.mipmap.antenna2}, {-135, R.mipmap.antenna1}, {-120, R.mipmap.antenna1},
        };
        for (int[] c : cases) {
            shadowOf(telephony).setSignalStrength(rsrp(c[0]));
            assertEquals("rsrp " + c[0], c[1], drawableId(MainActivity.antenna.getDrawable()));
        }

        // The loop ends on antenna1 and -45 would give antenna5, so an unchanged icon shows the
        // activity stopped following the signal once destroyed.
        controller.pause().stop().destroy();
        shadowOf(telephony).setSignalStrength(rsrp(-45));
        assertEquals(R.mipmap.antenna1, drawableId(MainActivity.antenna.getDrawable()));
    }

    /**
     * A connected network of the given ConnectivityManager type, with subtype 0 and marked
     * available.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void operatorAndNetworkIndicators() {
        // Operator name and Wi-Fi are set before setup so that onCreate already sees them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Hacknet");
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        MainActivity activity = controller.setup().get();
        assertEquals("Hacknet", activity.operator.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.wifi.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // Each network change is followed by a focus gain, the moment the indicators are expected
        // to refresh.
        controller.windowFocusChanged(true);
        assertEquals(View.VISIBLE, activity.cell.getVisibility());
        assertEquals(View.GONE, MainActivity.wifi.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        controller.windowFocusChanged(true);
        assertEquals(View.GONE, activity.cell.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.wifi.getVisibility());

        // With no active network Wi-Fi must hide; the cell icon is not checked for this case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.windowFocusChanged(true);
        assertEquals(View.GONE, MainActivity.wifi.getVisibility());
    }

    @Test
    public void rotationIconShowsWhileAutoRotateIsOff() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        android.content.ContentResolver resolver = controller.get().getContentResolver();
        // ACCELEROMETER_ROTATION 0 means auto-rotate off, so the icon shows; 1 makes it INVISIBLE,
        // which keeps its space in the layout.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        controller.windowFocusChanged(true);
        assertEquals(View.VISIBLE, MainActivity.rotationStatus.getVisibility());

        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        controller.windowFocusChanged(true);
        assertEquals(View.INVISIBLE, MainActivity.rotationStatus.getVisibility());
    }

    // Dock

    private static Intent tap(MainActivity activity, ImageView icon, String word) {
        // The dock icon must show and its label, the second child of the icon's parent, must read
        // word; the intent its click started is returned.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(word, ((TextView) ((ViewGroup) icon.getParent()).getChildAt(1)).getText().toString());
        icon.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dockOpensDialerContactsMessagesAndSettings() {
        MainActivity activity = start();
        assertEquals(Intent.ACTION_DIAL, tap(activity, activity.call, "Call").getAction());

        Intent contacts = tap(activity, activity.contact, "Contacts");
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        // The expected contacts URI ends in a slash after the content URI.
        assertEquals(ContactsContract.Contacts.CONTENT_URI.toString() + "/", contacts.getData().toString());

        Intent messages = tap(activity, activity.msg, "Messages");
        assertEquals(Intent.ACTION_VIEW, messages.getAction());
        assertEquals("vnd.android-dir/mms-sms", messages.getType());

        // Settings is started for a result, so it is read from that queue, not from
        // getNextStartedActivity.
        activity.setting.performClick();
        assertEquals(Settings.ACTION_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    // Rewarded-ad slots

    @Test
    public void rewardedAdsHideTheirSlotsUntilThePanelGoes() {
        MainActivity activity = start();
        // Slots are clicked in the order 2, 1, 3, 4 with matching keys, so the panel must stay up
        // until the fourth click, not just until ad4.
        LinearLayout[] slots = {activity.ad2, activity.ad1, activity.ad3, activity.ad4};
        String[] keys = {"ad2", "ad1", "ad3", "ad4"};
        for (LinearLayout slot : slots) {
            assertEquals(View.VISIBLE, slot.getVisibility());
        }
        for (int i = 0; i < slots.length; i++) {
            assertEquals(View.VISIBLE, activity.panelAdvert.getVisibility());
            slots[i].performClick();
            // The ad load posts its result to the main looper, so loading shows until the idle;
            // the network Robolectric starts with is connected, so the load succeeds, the reward
            // comes at once, the slot hides and its count becomes 1.
            assertEquals(View.VISIBLE, activity.loading.getVisibility());
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, activity.loading.getVisibility());
            assertEquals(View.INVISIBLE, slots[i].getVisibility());
            assertEquals(1, activity.getSharedPreferences("launcher", Context.MODE_PRIVATE).getInt(keys[i], 0));
        }
        assertEquals(View.GONE, activity.panelAdvert.getVisibility());

        // A second activity reads the stored counts, so all four slots start hidden and the panel
        // gone.
        MainActivity again = start();
        for (View slot : new View[] {again.ad1, again.ad2, again.ad3, again.ad4}) {
            assertEquals(View.INVISIBLE, slot.getVisibility());
        }
        assertEquals(View.GONE, again.panelAdvert.getVisibility());
    }

    // Runs what is due now, as idle() does, but stops after a few tasks instead of spinning.
    private static boolean settles(ShadowLooper looper) {
        // Ten tasks is the cap: work that keeps re-posting itself at once would leave the looper
        // busy and make this return false.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    @Test
    public void failedAdLoadIsRetriedLaterUntilAdCancelHidesTheOverlay() {
        MainActivity activity = start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowLooper looper = shadowOf(getMainLooper());

        // With no network the load fails, settles shows no retry runs at once, and the overlay
        // stays up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.ad1.performClick();
        assertTrue(settles(looper));
        assertEquals(View.VISIBLE, activity.loading.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a retry within one second of looper time succeeds: loading hides
        // and ad1 is rewarded.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.loading.getVisibility());
        assertEquals(View.INVISIBLE, activity.ad1.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.ad2.performClick();
        assertTrue(settles(looper));
        assertEquals(View.VISIBLE, activity.loading.getVisibility());
        // After cancelling, restoring the network must bring no reward: ad2 stays visible and its
        // count stays 0.
        activity.adCancel.performClick();
        assertEquals(View.GONE, activity.loading.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.ad2.getVisibility());
        assertEquals(0, activity.getSharedPreferences("launcher", Context.MODE_PRIVATE).getInt("ad2", 0));
    }

    // Full screen

    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    @Test
    public void barsStayHiddenOnResumeFocusAndKeyboard() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View decor = controller.get().getWindow().getDecorView();
        // assertEquals compares the whole mask, so setup must set exactly these six flags.
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        // The flags are cleared, then a focus gain must set them again.
        decor.setSystemUiVisibility(0);
        controller.windowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        // The keyboard takes the lower half of the screen, then closes again.
        ShadowDisplay display = shadowOf(controller.get().getWindowManager().getDefaultDisplay());
        // Halving the display height and dispatching a global layout acts as a keyboard opening,
        // the full height as it closing; after each layout the flags must be back.
        int height = decor.getHeight();
        for (int visibleHeight : new int[] {height / 2, height}) {
            decor.setSystemUiVisibility(0);
            display.setHeight(visibleHeight);
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        }
    }
}
