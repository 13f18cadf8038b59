/*
 * Runs a full-screen home screen that lists the user-installed apps as horizontally paged grids,
 * with a status bar fed by battery, signal, network and rotation readings and a field of random
 * binary digits that keeps refreshing in the background. onCreate binds the views, the shortcut
 * buttons and four reward-ad slots, registers the battery receiver and the signal listener, and
 * starts the digit loop. onResume works out how many rows fit on a page and runs ReadApps, whose
 * background apps() call builds the static item and page lists before the adapter is attached on
 * the main thread. Clicking an ad slot records the slot, initializes Mobile Ads and loads a
 * rewarded interstitial, and the reward callback marks that slot watched in the "launcher"
 * preferences so it stays hidden on later launches. onDestroy releases the listener and the
 * receiver.
 */
package co.sollador.hacker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Registers itself as the reward listener when an ad is shown, so onUserEarnedReward runs in this
 * activity.
 */
public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Battery gauge that mBatInfoReceiver recolours and fills; the field's name matches its class
     * name, so uses of ProgressBar below mean this view.
     */
    public static ProgressBar ProgressBar;
    /**
     * Set true in onCreate and onResume and false in onPause, so it is true only while this
     * activity is in the foreground.
     */
    public static boolean statusInApp;
    public static ImageView antenna, rotationStatus, wifi, chargeStatus;
    public static RelativeLayout firstShow;
    /**
     * Replaced with new lists on each apps() run: ItemsArray holds every listed app tagged with
     * its page index, and PagesArray holds one entry per page.
     */
    public static ArrayList<appItems> ItemsArray;
    public static ArrayList<appPages> PagesArray;
    public static pageAdapter pageAdapter;
    appItems appItem;
    appPages appPage;
    LayoutInflater li;
    TextView battery, cell, operator, randomText, adCancel;
    ImageView call, msg, contact, setting;
    TelephonyManager tManager;
    AntennaPhoneStateListener phoneStateListener;
    LinearLayout startLoading;
    RelativeLayout Content, main;
    RecyclerViewPager recyclerViewPage = null;
    SharedPreferences reader;
    SharedPreferences.Editor editor;
    String MY_PREFS_NAME = "launcher";
    /**
     * Number of the four ad slots not yet watched, counted once in onCreate; onUserEarnedReward
     * recounts into a local of the same name and leaves this field as it was.
     */
    int hasAd = 0;
    private RewardedInterstitialAd rewardedInterstitialAd;
    LinearLayout ad1, ad2, ad3, ad4, panelAdvert, loading;

    /**
     * whichAd is the slot (1 to 4) of the last ad clicked, or 0 before any click, and tells
     * onUserEarnedReward which slot to mark. screenWidth is in pixels and sets the length of the
     * random digit string.
     */
    int whichAd = 0, screenHeight = 0, screenWidth = 0;
    int page = 0, appcount = 0;
    private String TAG = "MainActivity";
    /**
     * Receives the sticky battery-changed broadcast, so it fires once at registration and again on
     * each change, updating the percentage text, the charging icon and the gauge.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a level reads as 0, which would paint the gauge red and empty.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            battery.setText(String.valueOf(level) + "% ");
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;

            Drawable drawable = null;
            if (isCharging) {
                chargeStatus.setVisibility(View.VISIBLE);
                drawable = context.getResources().getDrawable(R.drawable.green_progress);
                ProgressBar.setProgressDrawable(drawable);
            } else {
                chargeStatus.setVisibility(View.GONE);
                if (level > 20) {
                    drawable = context.getResources().getDrawable(R.drawable.white_progress);
                    ProgressBar.setProgressDrawable(drawable);
                }
                if (level <= 20) {
                    drawable = context.getResources().getDrawable(R.drawable.yellow_progress);
                    ProgressBar.setProgressDrawable(drawable);
                }
                // The thresholds are tested in order and the last match wins. At level 8 the
                // yellow drawable is set first and then replaced by red; at 15 only yellow
                // applies; at 21 only white.
                if (level <= 10) {
                    drawable = context.getResources().getDrawable(R.drawable.red_progress);
                    ProgressBar.setProgressDrawable(drawable);
                }

            }
            // The level is passed to the gauge as it is, so it lines up only with a progress range
            // of the same scale.
            ProgressBar.setProgress(level);
        }
    };
    /**
     * The only characters the random string draws from, each chosen with equal chance.
     */
    private static final String ALLOWED_CHARACTERS = "01";

    /**
     * Builds a string of the requested length from ALLOWED_CHARACTERS, drawing each character
     * independently; a size of 0 gives an empty string.
     */
    private static String getRandomString(final int sizeOfRandomString) {
        final Random random = new Random();
        final StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Converts the default display's width from pixels to density-independent pixels, rounding to
     * the nearest whole unit.
     */
    public static int getScreenWidthInDPs(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float density = dm.density;
        // The division is in float because density is a float. Example: 1080 px at density 2.625
        // gives 411.43, which rounds to 411.
        return Math.round(width / density);
    }

    public static int getScreenHeightInDPs(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        float density = dm.density;
        return Math.round(height / density);
    }

    /*
     *This method converts device specific pixels to density independent pixels.
     *
     *@param px      A value in px (pixels) unit. Which we need to convert into dp
     *@param context Context to get resources and device specific display metrics
     *@return        An int value to represent dp equivalent to px value
     */
    public static int dpFromPx(final Context context, final int px) {
        // The cast truncates instead of rounding, so 1081 px at density 2.625 gives 411.8, which
        // becomes 411.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales by the horizontal dpi over 160 from the system resources instead of by the logical
     * density. Example: an xdpi of 320 gives a factor of 2, so 250 px becomes 125.
     */
    private int convertPxToDp(int px) {
        float rawDpi = Resources.getSystem().getDisplayMetrics().xdpi;
        return Math.round(px / (rawDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Inverse of convertPxToDp using the same xdpi over 160 factor; with an xdpi of 320, 85 dp
     * becomes 170 px.
     */
    private int convertDpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Passes the current theme on API 21 and later so themed attributes in the drawable resolve;
     * older versions use the single-argument call.
     */
    Drawable readDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, getTheme());
        }
        return getResources().getDrawable(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar from the start; onResume and onWindowFocusChanged later apply
        // the fuller immersive flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_main_mobile);

        randomText = findViewById(R.id.randomText);

        firstShow = findViewById(R.id.firstShow);
        adCancel = findViewById(R.id.adCancel);
        panelAdvert = findViewById(R.id.panelAdvert);

        loading = findViewById(R.id.loading);
        loading.setVisibility(View.INVISIBLE);


        ad1 = findViewById(R.id.ad1);
        ad2 = findViewById(R.id.ad2);
        ad3 = findViewById(R.id.ad3);
        ad4 = findViewById(R.id.ad4);

        // Hiding the overlay also stops the retries scheduled in loadAd, since each retry only
        // runs while the overlay is visible.
        adCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.GONE);
            }
        });

        // Each slot's handler records its number in whichAd before loading, so the reward callback
        // can credit the right slot.
        ad1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichAd = 1;
                loading.setVisibility(View.VISIBLE);
                loadVideo();
            }
        });

        ad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                whichAd = 2;
                loadVideo();
            }
        });

        ad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                whichAd = 3;
                loadVideo();
            }
        });

        ad4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                whichAd = 4;
                loadVideo();
            }
        });

        // Reader and editor share the same "launcher" file, so flags committed by
        // onUserEarnedReward can be read back through reader.
        reader = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        // A key holds 1 once its ad has been rewarded; a missing key reads as 0, meaning not yet
        // watched.
        int ad1Watched = reader.getInt("ad1", 0);
        int ad2Watched = reader.getInt("ad2", 0);
        int ad3Watched = reader.getInt("ad3", 0);
        int ad4Watched = reader.getInt("ad4", 0);

        // Watched slots are made INVISIBLE instead of GONE, so they keep their place in the layout
        // and the remaining slots do not move.
        if (ad1Watched == 0) {
            hasAd++;
            ad1.setVisibility(View.VISIBLE);
        } else {
            ad1.setVisibility(View.INVISIBLE);
        }

        if (ad2Watched == 0) {
            hasAd++;
            ad2.setVisibility(View.VISIBLE);
        } else {
            ad2.setVisibility(View.INVISIBLE);
        }

        if (ad3Watched == 0) {
            hasAd++;
            ad3.setVisibility(View.VISIBLE);
        } else {
            ad3.setVisibility(View.INVISIBLE);
        }

        if (ad4Watched == 0) {
            hasAd++;
            ad4.setVisibility(View.VISIBLE);
        } else {
            ad4.setVisibility(View.INVISIBLE);
        }


        // The panel is removed only when all four slots have been watched.
        if (hasAd != 0) {
            panelAdvert.setVisibility(View.VISIBLE);
        } else {
            panelAdvert.setVisibility(View.GONE);
        }

        startLoading = findViewById(R.id.startLoading);
        statusInApp = true;
        EmojiManager.install(new IosEmojiProvider());

        main = findViewById(R.id.main);

        cell = findViewById(R.id.cell);
        battery = findViewById(R.id.battery);
        Content = findViewById(R.id.Content);

        wifi = findViewById(R.id.wifi);
        rotationStatus = findViewById(R.id.rotationStatus);
        antenna = findViewById(R.id.antenna);
        chargeStatus = findViewById(R.id.chargeStatus);

        ProgressBar = findViewById(R.id.ProgressBar);

        operator = findViewById(R.id.operator);

        call = findViewById(R.id.call);
        contact = findViewById(R.id.contact);
        msg = findViewById(R.id.msg);
        setting = findViewById(R.id.setting);

        // Each shortcut opens a system screen. The catch swallows failures such as no app handling
        // the intent, so a tap then does nothing.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Appending an empty segment leaves the contacts content URI as the viewed
                    // data.
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ""));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent2, 0);
                } catch (Exception e) {

                }
            }
        });

        // Signal updates go to AntennaPhoneStateListener, which updates the antenna icon;
        // onDestroy sets the listener to LISTEN_NONE.
        tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new AntennaPhoneStateListener(this);
        tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Registration failures are swallowed, leaving the battery text and gauge as laid out.
        try {
            this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {

        }

        // The operator name is read once here and is not refreshed later.
        String op = tManager.getNetworkOperatorName();
        operator.setText(op);

        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // Only the Wi-Fi icon is set here: shown for a Wi-Fi network and hidden when there is no
        // network. onWindowFocusChanged also sets the cell icon.
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifi.setVisibility(View.VISIBLE);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            }
        } else {
            wifi.setVisibility(View.GONE);
        }

        // Raw pixel sizes; screenWidth feeds the digit string length in LongOperation.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Starts the self-repeating digit loop: each LongOperation starts a new one when it
        // finishes.
        new LongOperation().execute("");
    }

    /**
     * Runs on a background thread from ReadApps and depends on calcRowInOnePage, which onResume
     * sets before starting ReadApps. It assigns apps to pages four per row and calcRowInOnePage
     * rows per page, then builds pageAdapter from the page list.
     */
    void apps() {
        final List<ApplicationInfo> packages = getPackageManager().
                getInstalledApplications(PackageManager.GET_META_DATA);
        PagesArray = new ArrayList<>();
        ItemsArray = new ArrayList<>();
        int column = 0;
        int count = 0;
        page = 0;
        for (ApplicationInfo packageInfo : packages) {
            // Skips any app carrying either the system flag or the updated-system flag, so only
            // user-installed apps are listed.
            if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                    (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // this tells us it is not system application
                List<PackageInfo> packList = getPackageManager().getInstalledPackages(0);
                // Scans the full installed-package list for the entry whose name matches this
                // application and takes its label and icon from it, so each kept app adds one
                // item.
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo packInfo = packList.get(i);
                    String curPack = packInfo.packageName;

                    if (curPack.equals(packageInfo.packageName)) {

                        // The current page holds calcRowInOnePage full rows, so its entry is
                        // appended and row counting restarts on the next page.
                        if (count == calcRowInOnePage) {
                            count = 0;
                            appPage = new appPages();
                            appPage.setName(page);
                            PagesArray.add(appPage);
                            page++;
                        }

                        // Labels are resolved through the package manager, which falls back to the
                        // package name when an app has no label.
                        String applicationName = packInfo.applicationInfo.loadLabel(
                                getPackageManager()).toString();
                        String packageName = packageInfo.packageName;
                        Drawable icon = null;
                        appItem = new appItems();
                        // If loading the icon throws, the unknown mipmap is used instead, so every
                        // item gets an icon.
                        try {
                            icon = packInfo.applicationInfo.loadIcon(getPackageManager());
                            appItem.setImgIcon(icon);
                        } catch (Exception e) {
                            icon = getResources().getDrawable(R.mipmap.unknown);
                        }
                        appItem.setImgIcon(icon);
                        appItem.setName(applicationName);
                        appItem.setPackageName(packageName);
                        Log.d("items", "" + appItem.getPackageName());
                        appItem.setPageName(page);
                        ItemsArray.add(appItem);
                        // four apps fill one row
                        column++;
                        if (column == 4) {
                            count++;
                            column = 0;
                        }
                    }
                }
            }
        }


        // Adds the entry for the last page when it holds any app. Example: 4 rows per page and 21
        // apps gives 5 full rows on page 0, with the 17th app starting page 1. A page that exactly
        // fills also gets its entry here, because count is then non-zero; with no apps, no page is
        // added.
        if (column != 0 || count != 0) {
            appPage = new appPages();
            appPage.setName(page);
            PagesArray.add(appPage);
        }

        Log.d("item page", "" + page);
        Log.d("App Count", "" + appcount);

        // Built here but attached only in ReadApps.onPostExecute on the main thread.
        pageAdapter = new pageAdapter(this, PagesArray);
    }

    /**
     * Requests a rewarded interstitial and shows it as soon as it loads; failures are retried
     * until the user cancels the loading overlay.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(MainActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        loading.setVisibility(View.GONE);
                        rewardedInterstitialAd = ad;
                        // Passing this activity as the reward listener sends the earned reward to
                        // onUserEarnedReward.
                        rewardedInterstitialAd.show(MainActivity.this, MainActivity.this);
                        Log.e(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // On failure the load is retried a second later for as long as the
                        // loading overlay shows; adCancel hides it and so ends the retries.
                        loading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loading.getVisibility() == View.VISIBLE) {
                                    loadAd();
                                }
                            }
                        }, 1000);
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                });
    }

    /**
     * Initializes Mobile Ads on every ad click and loads the ad only once initialization
     * completes, so loadAd never runs before the SDK is ready.
     */
    void loadVideo() {
        loading.setVisibility(View.VISIBLE);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                loadAd();
            }
        });
    }

    /**
     * Credits the slot recorded in whichAd, then recounts the unwatched slots to decide whether
     * the panel stays.
     */
    @Override
    public void onUserEarnedReward(RewardItem item) {
        // Handle the reward

        if (whichAd == 1) {
            ad1.setVisibility(View.INVISIBLE);
            // commit writes synchronously, so the rereads below already see the new flag.
            editor.putInt("ad1", 1);
            editor.commit();
        }

        if (whichAd == 2) {
            ad2.setVisibility(View.INVISIBLE);
            editor.putInt("ad2", 1);
            editor.commit();
        }

        if (whichAd == 3) {
            ad3.setVisibility(View.INVISIBLE);
            editor.putInt("ad3", 1);
            editor.commit();
        }

        if (whichAd == 4) {
            ad4.setVisibility(View.INVISIBLE);
            editor.putInt("ad4", 1);
            editor.commit();
        }

        // Counts are rebuilt from stored preferences instead of the views, so they cover slots
        // watched in earlier sessions too.
        int ad1Watched = reader.getInt("ad1", 0);
        int ad2Watched = reader.getInt("ad2", 0);
        int ad3Watched = reader.getInt("ad3", 0);
        int ad4Watched = reader.getInt("ad4", 0);

        // Local count that shadows the field; only the panel visibility depends on it.
        int hasAd = 0;
        if (ad1Watched == 0) {
            hasAd = hasAd + 1;
        }

        if (ad2Watched == 0) {
            hasAd = hasAd + 1;
        }

        if (ad3Watched == 0) {
            hasAd = hasAd + 1;
        }

        if (ad4Watched == 0) {
            hasAd = hasAd + 1;
        }

        // Once all four stored flags are 1 the panel is removed, and onCreate keeps it removed on
        // later launches.
        if (hasAd != 0) {
            panelAdvert.setVisibility(View.VISIBLE);
        } else {
            panelAdvert.setVisibility(View.GONE);
        }
    }

    /**
     * Applies sticky immersive mode: the status and navigation bars stay hidden, reappear briefly
     * on a swipe and hide again, while the stable layout flags keep the content from resizing.
     */
    private void hideNavBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on, so the rotation icon shows only
        // while rotation is locked; a missing setting counts as locked.
        int lockRotation = Settings.System.getInt(
                getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (lockRotation == 1) {
            rotationStatus.setVisibility(View.INVISIBLE);
        } else {
            rotationStatus.setVisibility(View.VISIBLE);
        }

        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // Shows whichever of the Wi-Fi or cell icons matches the active network type; other types
        // change neither, and no network hides only Wi-Fi.
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifi.setVisibility(View.VISIBLE);
                cell.setVisibility(View.GONE);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                cell.setVisibility(View.VISIBLE);
                wifi.setVisibility(View.GONE);
            }
        } else {
            wifi.setVisibility(View.GONE);
        }
    }

    /**
     * Rows of apps per page, set in onResume before ReadApps runs. While it is 0, apps() starts a
     * new page before each row, so every row gets its own page.
     */
    int calcRowInOnePage = 0;

    boolean newsLoad = false;

    @Override
    protected void onResume() {
        super.onResume();
        hideNavBar();
        statusInApp = true;
        // The null check limits grid setup and the app scan to the first onResume of this activity
        // instance; later resumes keep the grid already built.
        if (recyclerViewPage == null) {
            recyclerViewPage = findViewById(R.id.gridAppsHorizontal);

            recyclerViewPage.setHasFixedSize(true);
            recyclerViewPage.setItemViewCacheSize(200);
            recyclerViewPage.setDrawingCacheEnabled(true);
            recyclerViewPage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            int spanCount = 1;

            // Works in dp: screen height less about 125 dp for the top area, divided by about 85
            // dp per row. Example: at 800 dp, (800 - 125) / 85 = 7 rows after integer division.
            int screenHeight = getScreenHeightInDPs(this);
            Log.d("height", "" + screenHeight);

            // The round trip through pixels and back returns about the same dp value, give or take
            // rounding.
            int spacingSearchBar = convertPxToDp(convertDpToPx(125));
            int availableHeight = screenHeight - spacingSearchBar;

            calcRowInOnePage = availableHeight / convertPxToDp(convertDpToPx(85));

            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
            layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            recyclerViewPage.setLayoutManager(layoutManager);

                startLoading.setVisibility(View.VISIBLE);
                // The loading view stays visible until ReadApps attaches the adapter.
                new ReadApps("").execute("");



        }

        try {
            // Hides the bars again whenever the soft keyboard opens or closes; a failure to
            // register the listener is ignored.
            KeyboardVisibilityEvent.setEventListener(
                    this,
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
                            hideNavBar();
                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        // Cleared so statusInApp reads false while the activity is not in the foreground.
        super.onPause();
        statusInApp = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the signal listener and the battery receiver registered in onCreate.
        tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            this.unregisterReceiver(this.mBatInfoReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Runs apps() off the main thread and then hands its result to the grid on the main thread;
     * the id argument and the result string are not used.
     */
    public class ReadApps extends AsyncTask<String, Void, String> {

        public ReadApps(String id) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                apps();
            } catch (Exception k) {
                k.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Views may only be touched on the main thread, so the pages are shown here.
            recyclerViewPage.setAdapter(pageAdapter);
            startLoading.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the LTE RSRP reading to one of five antenna icons on each signal-strength change.
     */
    public class AntennaPhoneStateListener extends PhoneStateListener {
        Context mContext;

        public AntennaPhoneStateListener(Context con) {
            mContext = con;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                // Searches the public methods of SignalStrength by name and invokes the match
                // through reflection, so nothing is shown when no method of that name exists.
                for (final Method m : SignalStrength.class.getMethods()) {
                    if (m.getName().equals("getLteRsrp")) {
                        // RSRP runs from -140 dBm (weakest) to -44 dBm (strongest), so 140 less
                        // its absolute value grows with the signal, from 0 to 96. Example: -75
                        // gives 65, which shows antenna3.
                        final int value = 140 - Math.abs(
                                Integer.parseInt(m.invoke(signalStrength).toString()));

                        // Values from 11 to 29 (-129 to -111 dBm) match no branch and leave the
                        // current icon unchanged.
                        if (value <= 10) {
                            antenna.setImageResource(R.mipmap.antenna1);
                        } else if (value >= 90) {
                            antenna.setImageResource(R.mipmap.antenna5);
                        } else if (value >= 70) {
                            antenna.setImageResource(R.mipmap.antenna4);
                        } else if (value >= 50) {
                            antenna.setImageResource(R.mipmap.antenna3);
                        } else if (value >= 30) {
                            antenna.setImageResource(R.mipmap.antenna2);
                        }
                    }
                }
            } catch (SecurityException e) {
                // A non-numeric reading makes parseInt throw NumberFormatException, which the
                // IllegalArgumentException catch handles; each catch prints the error and leaves
                // the icon as it was.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One pass of the digit loop: it pauses briefly off the main thread, builds a new digit string
     * and shows it, then starts the next pass.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The 50 ms pause sets the pace of the refresh; an interrupt only clears the flag
                // and the pass carries on.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.interrupted();
            }

            // Three characters per horizontal pixel, for example 3240 digits on a 1080-pixel-wide
            // screen, which is enough to fill the view.
            return getRandomString(screenWidth * 3);
        }

        @Override
        protected void onProgressUpdate(Void... voids) {


        }

        @Override
        protected void onPostExecute(String result) {
            randomText.setText(result);
            // Starting a new task on each completion keeps the digits changing for as long as the
            // activity runs, with no stop condition in this class.
            new LongOperation().execute("");
        }

    }
}
