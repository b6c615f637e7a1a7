/*
 * Runs the main translation screen. The user enters text by typing, pasting, speaking, or running
 * text recognition on a cropped photo, and the text is translated over HTTP on worker threads
 * through a chain of fallback endpoints. Each result travels from the worker thread to a
 * main-thread Handler through the static AppState.translatedText, and a successful result is shown
 * and written to history through TranslationStore. SharedPreferences hold the language pair, which
 * swapLanguages exchanges and each request reads afresh. Around this the screen runs banner,
 * native and interstitial ads, Play in-app updates and review prompts, text-to-speech, and the
 * colors and font size read in onCreate.
 */
package calvora.hinditoenglishtranslator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionCloudTextRecognizerOptions;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import fileutil.FileCopier;
import rating.RateDialog;

/**
 * Registers itself in onCreate as the navigation drawer's item listener, so
 * onNavigationItemSelected receives each drawer tap.
 */
public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * When non-null, onConfigurationChanged writes this locale into each new configuration and
     * into Locale.getDefault().
     */
    public Locale locale;
    ImageView favoriteIcon;
    /**
     * Created in onCreate. History writes call prepare(), saveHistory and finish() in that order,
     * while the favorite button calls prepare() and then saveFavorite.
     */
    TranslationStore translationStore;
    ImageView swapButton;
    EditText inputText;
    ProgressBar progressBar;
    TextView outputText;
    TextView headerLanguageText;
    TextView footerLanguageText;
    TextView lang1Text;
    TextView lang2Text;
    LinearLayout pasteButton;
    LinearLayout clearButton;
    LinearLayout micButton;
    LinearLayout headerSpeakButton;
    LinearLayout copyButton;
    LinearLayout shareButton;
    LinearLayout favoriteButton;
    LinearLayout footerSpeakButton;
    LinearLayout headerColorLayout;
    FloatingActionButton searchButton;
    LinearLayout headerCameraButton;
    /**
     * Set from the image picker's result and read by cropImage to name the crop output file; it
     * keeps the last picked image until the next pick.
     */
    Image pickedImage;
    /**
     * Private "MyApp_Settings" file holding the language pair. lan1 and lan2 are the source and
     * target codes used in the request URLs, speaklan1 and speaklan2 are the speech and TTS
     * locales, and str1 and str2 are the names shown on the labels. Each read falls back to "1"
     * when a key is absent; initFirstRunDefaults writes all six keys on the first launch.
     */
    SharedPreferences settingsPrefs;
    /**
     * App-wide default preferences, read in onCreate for the two text colors, the theme color and
     * the font size, under keys held in string resources.
     */
    public SharedPreferences defaultPrefs;
    /**
     * Speaks the input text in the speaklan1 locale; it is rebuilt on each tap of the header speak
     * button and shut down in onDestroy.
     */
    private TextToSpeech inputTts;
    /**
     * Speaks the translated text in the speaklan2 locale; it is rebuilt on each tap of the footer
     * speak button and shut down in onDestroy.
     */
    private TextToSpeech outputTts;
    private AppUpdateManager updateManager;
    /**
     * Holds the first update query from onCreate; its success listener may start the flexible
     * update flow.
     */
    private Task<AppUpdateInfo> updateInfoTask;
    private InstallStateUpdatedListener installStateListener;
    /**
     * Set to AppUpdateType.FLEXIBLE in onCreate before registerUpdateListener and onResume read
     * it, so an accepted update downloads in the background and installs through completeUpdate.
     */
    private int updateType;
    /**
     * Kept so RateDialog.show receives the Bundle given to onCreate; it is null on a fresh start.
     */
    Bundle savedInstanceState;
    /**
     * Must exist before showRatePromptIfDue runs, since that method reads NOT_RATE_APP from it.
     */
    AppConfig appConfig;
    /**
     * General interstitial, loaded by loadInterstitialAd when the action counter reaches six and
     * shown at seven; it is null when no load has succeeded or the last load failed.
     */
    InterstitialAd interstitialAd;

    /**
     * Holds topBannerView; showExitDialog hides it and the Cancel button shows it again.
     */
    private FrameLayout topAdContainer;
    private AdView topBannerView;

    /**
     * Interstitial shown before the camera flow; its dismiss callback clears this field and opens
     * the image picker.
     */
    InterstitialAd secondInterstitialAd;

    /**
     * Holds bottomBannerView and is hidden and restored together with the top container.
     */
    private FrameLayout bottomAdContainer;
    private AdView bottomBannerView;
    /**
     * Supplies the promo values other_appicon_tag, other_menudrawer_link, other_appicon_link and
     * other_pakage_name.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Application context, used for the default preferences lookup.
     */
    public Context appContext;

    /**
     * Builds the exit confirmation with a native ad placeholder and hides both banners while the
     * dialog is up.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure you want to exit ?");
        // Inflated before the ad request so the load callback can find fl_adplaceholder inside
        // this view once the ad arrives.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_custom_dialog, null);
        builder.setView(dialogView);


        // With back presses and outside taps disabled, the dialog closes only through Cancel or
        // Exit, and Cancel is the only path that shows the banners again.
        builder.setCancelable(false);

        bottomAdContainer.setVisibility(View.GONE);
        topAdContainer.setVisibility(View.GONE);

        // Requests one native ad; the callback usually runs after the dialog is already shown and
        // swaps the filled ad view into the placeholder.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.admob_nativeid));
        AdLoader adLoader = adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                FrameLayout frameLayout = dialogView.findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                // Assets are filled before the view is added to the dialog.
                populateNativeAdView(unifiedNativeAd, adView);
                // Emptying the placeholder first means it holds only this ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        }).build();
        adLoader
                .loadAd(new AdRequest.Builder().build());


        // Cancel makes both banner containers visible again before closing the dialog.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {


                bottomAdContainer.setVisibility(View.VISIBLE);
                topAdContainer.setVisibility(View.VISIBLE);
                dialogInterface.cancel();

            }
        });

        // Exit closes the dialog, sends the task to the back, finishes the activity and then ends
        // the process, in that order.
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                moveTaskToBack(true);
                finish();

                // killing the process forcefully
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Maps each asset view of the ad_unified layout onto the NativeAdView, fills it from nativeAd,
     * and binds the ad last with setNativeAd. The headline and media are set without checks. Each
     * other asset is hidden when the ad lacks it: INVISIBLE keeps its layout space, but the icon
     * uses GONE and collapses.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when missing.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Each optional asset follows the same pattern: null hides the view, and otherwise the
        // view is made visible and its text, image or rating is set.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after all asset views are assigned and filled, so the ad is bound to the
        // populated view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Wires the whole screen, and the order matters where later steps read earlier state.
     * settingsPrefs is opened before initFirstRunDefaults writes to it, appConfig is built before
     * showRatePromptIfDue, defaultPrefs is read before the colors are applied, and updateManager,
     * its listener and updateType are set before registerUpdateListener. Several click listeners
     * are set before inputText, outputText and progressBar are looked up; this works because the
     * listeners read those fields only when clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar becomes the action bar so the drawer toggle below can attach its icon to it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        settingsPrefs = getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE);
        initFirstRunDefaults();
        this.savedInstanceState = savedInstanceState;
        translationStore = new TranslationStore(this);
        appContext = getApplicationContext();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // syncState draws the toggle icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Starts the Mobile Ads SDK. The completion callback does nothing, and the ad loads below
        // are issued without waiting for it.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        appConfig = new AppConfig(getApplicationContext());

        // Called once per onCreate, and launch_count tallies these calls.
        showRatePromptIfDue(this);


        //second interstitial ad initialize

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the field on dismissal sends later camera taps straight to the picker;
                // in this case the picker opens only after the ad is closed.
                secondInterstitialAd = null;
                openImagePicker();
            }
        };


        // Loads the camera-flow interstitial. A failed load leaves secondInterstitialAd null, so
        // the camera button opens the picker directly.
        InterstitialAd.load(this, getResources().getString(R.string.admob_canerainterid), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        // The dismiss callback is attached as soon as the ad arrives, so closing
                        // the ad leads to the picker.
                        secondInterstitialAd = ad;
                        secondInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);


                    }
                });

        // Header view 0 is the drawer header; it supplies hideheader, the promo image and the
        // headercolor layout that takes the theme color.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Allows at most one fetch per 3600 seconds, an hour; the defaults come from
        // remote_config_defaults.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // fetchAndActivate runs asynchronously, so the getString calls below see the values
        // already active from an earlier run, or the defaults, rather than this fetch.
        remoteConfig.fetchAndActivate();

        LinearLayout hideheader = headerView.findViewById(R.id.hideheader);
        ImageView imageViewAd = headerView.findViewById(R.id.imageView);

        ImageView appiconAd = findViewById(R.id.appicon);

        // A tag of "test" in any letter case shows the plain header and hides both promo images.
        // Any other value loads both images from the remote links with Glide, and tapping either
        // opens a store page.
        if (remoteConfig.getString("other_appicon_tag").equalsIgnoreCase("test")) {
            hideheader.setVisibility(View.VISIBLE);
            imageViewAd.setVisibility(View.GONE);
            appiconAd.setVisibility(View.GONE);
        } else {
            hideheader.setVisibility(View.GONE);
            imageViewAd.setVisibility(View.VISIBLE);
            appiconAd.setVisibility(View.VISIBLE);

            Glide.with(MainActivity.this).load(remoteConfig.getString("other_menudrawer_link")).into(imageViewAd);

            imageViewAd.setOnClickListener(v -> {
                openDeveloperAppPage(v);
            });

            Glide.with(MainActivity.this).load(remoteConfig.getString("other_appicon_link")).into(appiconAd);


            // Both promo images open the same other_pakage_name listing.
            appiconAd.setOnClickListener(v -> {
                openPromoAppPage(v);
            });
        }


        headerCameraButton = findViewById(R.id.header_camera);

        favoriteIcon = findViewById(R.id.favimage);
        swapButton = findViewById(R.id.btnSwap);
        // Starts as the outlined heart; the favorite button switches it to filled or back.
        favoriteIcon.setBackgroundResource(R.drawable.ic_favorite_border_black_36dp);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);

//loadTopBannerAd
        topAdContainer = findViewById(R.id.ad_top_view_container);

        // Each banner is created in code with its own unit id and added to its container;
        // loadTopBanner and loadBottomBanner set the adaptive size before loadAd.
        topBannerView = new AdView(this);
        topBannerView.setAdUnitId(getString(R.string.admob_bannertopid));
        topAdContainer.addView(topBannerView);
        loadTopBanner();

        // loadBottomBannerAd
        bottomAdContainer = findViewById(R.id.ad_view_container);

        bottomBannerView = new AdView(this);
        bottomBannerView.setAdUnitId(getString(R.string.admob_bannerbottomid));
        bottomAdContainer.addView(bottomBannerView);
        loadBottomBanner();

        //Capture button clicks
        headerCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the camera ad is loaded, showing it is all this tap does, because the ad's
                // dismiss callback opens the picker.
                if (secondInterstitialAd != null) {
                    secondInterstitialAd.show(MainActivity.this);
                } else {
                    openImagePicker(); // no ad loaded, open the image picker directly
                }

            }
        });

        headerLanguageText = findViewById(R.id.headerspinner);
        footerLanguageText = findViewById(R.id.footerspinner);
        lang1Text = findViewById(R.id.tvlang1);
        lang2Text = findViewById(R.id.tvlang2);
        pasteButton = findViewById(R.id.paste);
        clearButton = findViewById(R.id.clear);
        micButton = findViewById(R.id.mic);
        headerSpeakButton = findViewById(R.id.header_hearing);
        copyButton = findViewById(R.id.copy);
        shareButton = findViewById(R.id.share);
        favoriteButton = findViewById(R.id.favorite);
        footerSpeakButton = findViewById(R.id.footer_hearing);
        searchButton = findViewById(R.id.btnSearch);


        // lang1Text and the header label show str2, and lang2Text and the footer label show str1;
        // swapLanguages keeps this pairing when it relabels them.
        lang1Text.setText(settingsPrefs.getString("str2", "1"));
        headerLanguageText.setText(settingsPrefs.getString("str2", "1"));

        lang2Text.setText(settingsPrefs.getString("str1", "1"));
        footerLanguageText.setText(settingsPrefs.getString("str1", "1"));

        // Created before the install listener is registered and before onResume queries it.
        updateManager = AppUpdateManagerFactory.create(MainActivity.this);

        // This task is fetched once and used by registerUpdateListener. onResume queries again
        // with new calls to updateManager.getAppUpdateInfo().
        updateInfoTask = updateManager.getAppUpdateInfo();

        // Each install state change is forwarded; only DOWNLOADED leads to the restart snackbar.
        installStateListener = state -> {
            handleInstallState(state);

        };

        // Unregistered in onDestroy.
        updateManager.registerListener(installStateListener);

        updateType = AppUpdateType.FLEXIBLE;

        registerUpdateListener();
        // Translates the input when it is non-empty and the device is online. After either branch,
        // including empty input or no network, the tap counts toward the interstitial.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Length is checked on the untrimmed text, so whitespace-only input passes
                    // this check and is sent as an empty string after trim.
                    if (inputText.getText().toString().length() > 0) {
                        if (isNetworkAvailable(MainActivity.this)) {
                            try {
                                translateWithGoogleWeb(inputText.getText().toString().trim());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
                    }
                    showInterstitialIfDue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These lookups run after the click listeners above are set; those listeners read the
        // fields only on click, by which time onCreate has finished.
        inputText = findViewById(R.id.edittInput);
        progressBar = findViewById(R.id.progressBar1);
        outputText = findViewById(R.id.tvOutput);

        // Integer.toHexString(-26624) is "ffff9800", and dropping the first two characters removes
        // the alpha byte, which leaves "#ff9800" for Color.parseColor.
        int defaultColor = -26624;

        int translated_language_color = defaultPrefs.
                getInt(getString(R.string.sp_key_translated_language_color), defaultColor);

        // substring(2) relies on the stored color printing as eight hex digits, that is, an alpha
        // byte of 0x10 or more, so that only the alpha pair is removed.
        AppState.translatedColorHex = "#" + Integer.toHexString(translated_language_color).substring(2);
        outputText.setTextColor(Color.parseColor(AppState.translatedColorHex));

        int defaultinputtextColor = Color.BLACK;

        int input_language_color = defaultPrefs.
                getInt(getString(R.string.sp_key_change_your_text_color), defaultinputtextColor);

        // Color.BLACK prints as "ff000000" and becomes "#000000".
        AppState.inputColorHex = "#" + Integer.toHexString(input_language_color).substring(2);
        inputText.setTextColor(Color.parseColor(AppState.inputColorHex));


        // Uses the same default as the translated text color, so an unset theme matches an unset
        // translation color.
        int defaultthemeColor = -26624;

        int theme_color = defaultPrefs.
                getInt(getString(R.string.sp_key_themecolor), defaultthemeColor);

        // cropImage also reads AppState.themeColor for the crop screen's toolbar and status bar.
        AppState.themeColor = "#" + Integer.toHexString(theme_color).substring(2);


        // Status and navigation bar colors can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.parseColor(AppState.themeColor));
            window.setStatusBarColor(Color.parseColor(AppState.themeColor));
        }

        toolbar.setBackgroundColor(Color.parseColor(AppState.themeColor));
        headerColorLayout = headerView.findViewById(R.id.headercolor);


        headerColorLayout.setBackgroundColor(Color.parseColor(AppState.themeColor));
        searchButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppState.themeColor)));
        // mutate() gives the input's background drawable its own state, so the tint does not
        // spread to other views that share that drawable.
        inputText.getBackground().mutate().setColorFilter(Color.parseColor(AppState.themeColor),
                PorterDuff.Mode.SRC_ATOP);
        // Uses the raw int, alpha included, unlike the hex strings used above.
        progressBar.getIndeterminateDrawable().setColorFilter(theme_color, PorterDuff.Mode.MULTIPLY);
        // Font size is stored as a string. If it cannot be parsed, the error is logged and
        // AppState.fontSize keeps whatever value it held.
        String fontSize = defaultPrefs.getString(getString(R.string.sp_key_fontsize), "20");

        try {
            AppState.fontSize = Integer.parseInt(fontSize);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.fontSize); // default is 20sp
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.fontSize); // default is 20sp

        // Copies the first clipboard item into the input and translates it the way the search
        // button does. An empty clipboard, a null primary clip or an item without text throws
        // inside the try; the catch then shows the please-copy-text toast, and the tap is not
        // counted toward the interstitial.
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    inputText.setText(item.getText().toString());
                    if (inputText.getText().toString().length() > 0) {
                        if (isNetworkAvailable(MainActivity.this)) {
                            try {
                                translateWithGoogleWeb(inputText.getText().toString().trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.check_internet_connnection),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
                    }
                    showInterstitialIfDue();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.please_copy_text),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Clears both text views; nothing is removed from history.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText.setText("");
                outputText.setText("");
                showInterstitialIfDue();
            }
        });

        // The input is cleared before recognition starts, and a spoken result later replaces it
        // through the speechLauncher callback.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText.setText("");
                try {
                    startVoiceInput();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showInterstitialIfDue();
            }
        });

        // Builds a new input TTS engine, which speaks once it has initialized, and counts the tap
        // toward the interstitial.
        headerSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.initInputTts();

                    showInterstitialIfDue();


            }
        });

        // Copies the translation only when there is one; the toast text shows which branch ran.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text;
                if (!outputText.getText().toString().isEmpty()) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("key", outputText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    text = getResources().getString(R.string.text_copied);
                } else {
                    text = "No text to be copied";
                }
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                showInterstitialIfDue();

            }
        });

        // Shares the output as plain text through a chooser, even when the output is empty.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_transllate));
                shareIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());
                startActivity(Intent.createChooser(
                        shareIntent, getResources().getString(R.string.app_name)));
                showInterstitialIfDue();
            }
        });

        // With output present, saves the trimmed input and output pair with lan1, lan2 and a flag
        // of "1", and shows the filled heart. With empty output nothing is saved and the outlined
        // heart is restored.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translationStore.prepare();
                String text;
                if (outputText.getText().toString().length() > 0) {
                    translationStore.saveFavorite(inputText.getText().toString().trim(),
                            outputText.getText().toString().trim(), settingsPrefs.getString("lan1", "1"), settingsPrefs.getString("lan2", "1"), "1");
                    favoriteIcon.setBackgroundResource(R.drawable.ic_favorite_black_36dp);
                    text = MainActivity.this.getResources().getString(R.string.add_favorite_succ);
                } else {
                    favoriteIcon.setBackgroundResource(R.drawable.ic_favorite_border_black_36dp);
                    text = MainActivity.this.getResources().getString(R.string.not_favorite_succ);
                }
                Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
                showInterstitialIfDue();
            }
        });
        // Builds a new output TTS engine, which speaks the translation once it has initialized,
        // and counts the tap toward the interstitial.
        footerSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.initOutputTts();


                    showInterstitialIfDue();


            }
        });
        // Spins the swap icon with R.anim.rotate; swapLanguages then exchanges the pair and
        // translates again.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                swapButton.startAnimation(rotation);
                swapLanguages();

            }
        });
    }

    /**
     * Registered in an instance initializer, which runs during construction, because the Activity
     * Result API requires launchers to be registered before the activity reaches STARTED.
     */
    ActivityResultLauncher<Intent> speechLauncher;

    {
        speechLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK with a non-null results list changes the input, and the
                        // first entry becomes the text.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            ArrayList<String> matches = null;
                            if (data != null) {
                                matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            }
                            if (matches != null) {
                                inputText.setText(matches.get(0));
                            }
                        }
                    }
                });
    }

    /**
     * Starts free-form speech recognition in the speaklan1 locale through speechLauncher, whose
     * callback writes the result into inputText.
     */
    private void startVoiceInput() {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, settingsPrefs.getString("speaklan1", "1"));
        i.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        speechLauncher.launch(i);
    }

    // Stores the default languages on the very first launch.
    private void initFirstRunDefaults() {
        // The flag lives in its own "firstRun" file, so clearing MyApp_Settings alone does not
        // bring the defaults back.
        SharedPreferences firstRunPrefs = getApplicationContext().getSharedPreferences("firstRun", Context.MODE_PRIVATE);
        SharedPreferences.Editor firstRunEditor = firstRunPrefs.edit();
        // A missing flag counts as a first run. The flag is set to false only after the six
        // defaults have been applied.
        if (firstRunPrefs.getBoolean("firstRun", true)) {
            SharedPreferences.Editor editor = settingsPrefs.edit();
            editor.putString("lan1", AppState.defaultLan1);
            editor.putString("lan2", AppState.defaultLan2);
            editor.putString("speaklan1", AppState.defaultSpeakLan1);
            editor.putString("speaklan2", AppState.defaultSpeakLan2);
            editor.putString("str1", AppState.defaultStr1);
            editor.putString("str2", AppState.defaultStr2);
            editor.apply();
            firstRunEditor.putBoolean("firstRun", false);
            firstRunEditor.apply();
        }
    }

    //destroy TTS
    @Override
    public void onDestroy() {
        // stop() and then shutdown() release each engine; an engine may still be null if its speak
        // button was never tapped.
        if (inputTts != null) {
            inputTts.stop();
            inputTts.shutdown();
        }
        if (outputTts != null) {
            outputTts.stop();
            outputTts.shutdown();
        }

        // Matches the registerListener call in onCreate.
        if (updateManager != null) {
            updateManager.unregisterListener(installStateListener);
        }
        super.onDestroy();
    }

    //Update Listener
    private void registerUpdateListener() {

        try {
            updateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo result) {
                    if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && result.isUpdateTypeAllowed(updateType)
                    ) {
                        try {
                            updateManager.startUpdateFlowForResult(result, updateType, MainActivity.this, 999);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {

        // Both queries are asynchronous, so their listeners run after super.onResume() has
        // returned.
        try {
            // Two separate queries. The first may restart the update flow. The second shows the
            // install snackbar when onUpdateStatus sees DOWNLOADED, the same status handleInstallState
            // treats as a downloaded update.
            updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                startUpdateFlow(appUpdateInfo);
            });

            updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                onUpdateStatus(appUpdateInfo);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * check that any server can be reached.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    private void loadBottomBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Both banners take the same adaptive size from computeAdSize, and the size is set before
        // loadAd.
        AdSize adSize = computeAdSize();
        bottomBannerView.setAdSize(adSize);

        // Start loading the ad in the background.
        bottomBannerView.loadAd(adRequest);
    }

    private void loadTopBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = computeAdSize();
        topBannerView.setAdSize(adSize);

        // Start loading the ad in the background.
        topBannerView.loadAd(adRequest);
    }

    // Use the screen width in dp as the ad width.
    private AdSize computeAdSize() {
        // The width in dp is the pixel width divided by density, truncated: 1080 px at density
        // 2.625 gives 411 dp. The SDK then returns an anchored adaptive banner of that width for
        // the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Handles the results that arrive through this callback: speech under code 100, the update
     * flow under 999, and, in the default branch, the image picker followed by the UCrop step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:

                // RESULT_OK without matches shows a toast asking the user to speak again; other
                // result codes change nothing.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> matches = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (matches != null) {
                        inputText.setText(matches.get(0));
                    } else {

                        Toast.makeText(MainActivity.this, "PLease Speak Again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Result of startUpdateFlowForResult; any code other than RESULT_OK is reported as a
            // failed flow.
            case 999:
                if (resultCode != RESULT_OK) {
                    Toast.makeText(MainActivity.this, "Update flow failed! Try Again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "Update Successfully", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Image flow: the picker result arrives here and goes to cropImage. The crop
                // result comes back on a later call, and with RESULT_OK and UCrop.REQUEST_CROP the
                // cropped file is copied and passed to text recognition.
                if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                    pickedImage = ImagePicker.getFirstImageOrNull(data);

                    // The picked file's path becomes a file Uri, which is passed to cropImage.
                    cropImage(Uri.fromFile(new File(pickedImage.getPath())));
                } else {
                    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                        Uri croppedUri = UCrop.getOutput(data);
                        try {
                            if (croppedUri != null) {
                                // FileCopier copies the cropped file and recognition runs on the
                                // copy; an IOException during the copy shows the same not-found
                                // toast as a null output.
                                File src = new File(Objects.requireNonNull(croppedUri.getPath()));
                                FileCopier copierUtil = new FileCopier(this);
                                File dest = copierUtil.copy(src);
                                recognizeTextFromImage(Uri.fromFile(dest));
                            } else {
                                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {

                            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        // A crop error is only logged; the user sees no message.
                        final Throwable cropError = UCrop.getError(data);
                        cropError.printStackTrace();

                    }

                }
        }


    }

    /**
     * Back first closes an open drawer, and only with the drawer closed does it open the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Starts the chosen screen with FLAG_ACTIVITY_CLEAR_TOP. History, favorites, settings, share
     * and text-message count toward the interstitial, while privacy policy and rate do not. An
     * unknown id just closes the drawer, and every path returns true so the tap counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent;
        if (id == R.id.nav_hist) {
            intent = new Intent(MainActivity.this, HistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showInterstitialIfDue();

        } else if (id == R.id.nav_fav) {
            intent = new Intent(MainActivity.this, Favoritectivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showInterstitialIfDue();

        } else if (id == R.id.nav_settings) {
            intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showInterstitialIfDue();

        } else if (id == R.id.nav_privacy_policy) {
            Intent intentPolicy = new Intent(this, PrivacyPolicyActivity.class);
            intentPolicy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentPolicy);

        } else if (id == R.id.nav_share_app) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The shared text is the app name followed by the Play Store listing address built
            // from getPackageName().
            String shareBody = "-" + getApplicationContext().getResources().getString(R.string.app_name) +
                    "\n(https://play.google.com/store/apps/details?id" +
                    "=" + getPackageName() + "\n)";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent = Intent.createChooser(sharingIntent,
                    getApplicationContext().getResources().getString(R.string.app_name));
            startActivity(intent);
            showInterstitialIfDue();

        } else if (id == R.id.nav_rate_app) {
            // Opens RateDialog directly, not the Play review flow.
            RateDialog.show(MainActivity.this, savedInstanceState);

        } else if (id == R.id.text_massage) {
            intent = new Intent(MainActivity.this, TextSmsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showInterstitialIfDue();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Initialize input TTS
    protected void initInputTts() {
        // A new engine is created on each tap, once the previous one is shut down. Speech starts
        // only from onInit, once the engine reports SUCCESS and the language is accepted, and any
        // other init status does nothing.
        if (inputTts != null) {
            inputTts.shutdown();
        }
        inputTts = new TextToSpeech(MainActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // new Locale uses the stored speaklan1 value as the language. A missing-data
                    // or unsupported result shows a toast and nothing is spoken.
                    int result = inputTts.setLanguage(
                            new Locale(settingsPrefs.getString("speaklan1", "1")));

                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.language_not_supported),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        speakInputText();
                    }
                }
            }
        });
    }

    /**
     * Mirrors initInputTts for the translated text with the speaklan2 locale: each tap shuts down
     * the previous engine and builds a new one, which speaks only after a SUCCESS init with a
     * supported language.
     */
    protected void initOutputTts() {
        if (outputTts != null) {
            outputTts.shutdown();
        }
        outputTts = new TextToSpeech(MainActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = outputTts.setLanguage(
                            new Locale(settingsPrefs.getString("speaklan2", "1")));

                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.language_not_supported),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        speakOutputText();
                    }
                }
            }
        });
    }


    //Speak Inputs Text
    private void speakInputText() {
        String text = inputText.getText().toString();
        // QUEUE_FLUSH drops any speech still pending on this engine before speaking the current
        // text.
        inputTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    //Speak Output Text
    protected void speakOutputText() {
        String text = outputText.getText().toString();
        outputTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Runs cloud text recognition on the file Uri with lan1 and lan2 as language hints, behind a
     * progress dialog that each outcome dismisses. Success fills the input through
     * onTextRecognized, failure only closes the dialog, and an IOException while reading the file
     * is logged and also closes it.
     */
    private void recognizeTextFromImage(Uri uri) {

        ProgressDialog dialog = ProgressDialog.show(this, "",
                "Recognizing text from the Image. This may take a while...");
        dialog.show();
        try {
            FirebaseVisionImage image = FirebaseVisionImage.fromFilePath(MainActivity.this, uri);
            FirebaseVisionCloudTextRecognizerOptions options = new FirebaseVisionCloudTextRecognizerOptions.Builder().setLanguageHints(Arrays.asList(settingsPrefs.getString("lan1", "1"), settingsPrefs.getString("lan2", "1"))).build();
            FirebaseVision.getInstance().getCloudTextRecognizer(options).processImage(image)
                    .addOnSuccessListener(text -> onTextRecognized(dialog, text))
                    .addOnFailureListener(e -> onRecognitionFailed(dialog, e));
        } catch (IOException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Opens a single-choice picker with folder browsing and a camera tile; the result reaches
     * onActivityResult, where ImagePicker.shouldHandle sends it on to cropImage.
     */
    private void openImagePicker() {
        ImagePicker.create(this)
                .folderMode(true)
                .showCamera(true)
                .returnMode(ReturnMode.ALL)
                .toolbarFolderTitle(getString(R.string.text_select_image))
                .toolbarImageTitle(getString(R.string.text_tap_to_select))
                .single()
                .start();


    }

    private void cropImage(Uri uri) {
        // Each crop writes to a new file in getFilesDir() named from a random UUID, an underscore
        // and pickedImage.getName(). With pickedImage null the name ends in "_null", because string
        // concatenation turns null into "null".
        UCrop uCropWrapper = UCrop.of(uri, Uri.fromFile(new File(getFilesDir(), UUID.randomUUID() + "_" + (pickedImage != null ? pickedImage.getName() : null))));
        // Free-style cropping lets the crop frame take any aspect ratio; the toolbar and status
        // bar use the theme color.
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.setToolbarColor(Color.parseColor(AppState.themeColor));
        options.setStatusBarColor(Color.parseColor(AppState.themeColor));
        uCropWrapper.withOptions(options);
        uCropWrapper.start(this);
    }

    //show recognized text to textInput

    private void setRecognizedText(FirebaseVisionText result) {

        // Each recognized line becomes one paragraph: newlines inside it become spaces and a blank
        // line follows it, and trim removes the trailing blank line. Lines "A" and "B" give
        // "A\n\nB"; block boundaries get no extra mark.
        StringBuilder res = new StringBuilder();

        for (FirebaseVisionText.TextBlock block : result.getTextBlocks()) {
            for (FirebaseVisionText.Line line : block.getLines()) {
                res.append(line.getText().replace("\n", " "));
                res.append("\n\n");
            }
        }
        String recognizedText = res.toString().trim();

        // Clears any existing text first and then replaces it with the recognized text, which is
        // empty when nothing was found.
        if (inputText.getText().toString().length() != 0) {
            inputText.getText().clear();
        }
        inputText.setText(recognizedText);
    }


    //check if activity changes configuration
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When locale is set, it is written into the new configuration and the default locale, so
        // resources keep resolving in that locale after a configuration change.
        super.onConfigurationChanged(newConfig);
        if (locale != null) {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Called for each install state change; only DOWNLOADED acts, by offering the restart
     * snackbar.
     */
    private void handleInstallState(InstallState state) {
        // The flexible update has been downloaded
        if (state.installStatus() == InstallStatus.DOWNLOADED
        ) {

            showUpdateSnackbar();

        }


    }

    private void startUpdateFlow(AppUpdateInfo result) {
        // Restarts the flow only when result.updateAvailability() is
        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS, with the same request code 999 as the first
        // attempt.
        if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        ) {
            try {
                updateManager.startUpdateFlowForResult(result, updateType, this, 999);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each resume, shows the restart snackbar when the status query reports an update that has
     * already been downloaded.
     */
    private void onUpdateStatus(AppUpdateInfo result) {
        if (result.installStatus() == InstallStatus.DOWNLOADED
        ) {

            showUpdateSnackbar();

        }
    }


    private void completeUpdate(View view) {

        // Installs the downloaded flexible update; the snackbar's INSTALL action is the caller in
        // this file.
        if (updateManager != null) {
            updateManager.completeUpdate();
        }


    }

    /**
     * Completion listener for the in-app review; the Play review flow does not report whether the
     * user left a review, so there is nothing to act on.
     */
    private static void ignoreReviewResult(Task<Void> ignored) {
        // no-op
    }


    /**
     * Exchanges the three stored pairs (str1/str2, speaklan1/speaklan2 and lan1/lan2), relabels
     * the four language labels with a short slide animation, and translates the current input in
     * the new direction. apply() updates the in-memory preferences at once, so the reads just
     * after each write already see the swapped values.
     */
    private void swapLanguages() {
        SharedPreferences.Editor editor = settingsPrefs.edit();


        // The slide distance comes from an existing dimension resource: label 1 moves right and
        // label 2 moves left by that many pixels over 150 ms.
        float pixels = getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        TranslateAnimation lang1SlideOut = new TranslateAnimation(0.0f, pixels, 0.0f, 0.0f);
        lang1SlideOut.setDuration(150);
        lang1SlideOut.setFillAfter(true);
        lang1Text.startAnimation(lang1SlideOut);

        TranslateAnimation lang2SlideOut = new TranslateAnimation(0.0f, -pixels, 0.0f, 0.0f);
        lang2SlideOut.setDuration(150);
        lang2SlideOut.setFillAfter(true);
        lang2Text.startAnimation(lang2SlideOut);
        //swap string arrays
        String joinedNames = settingsPrefs.getString("str1", "1") + settingsPrefs.getString("str2", "1");
        // The swap splits the concatenated string. With str1 "Hindi" and str2 "English",
        // joinedNames is "HindiEnglish" (12 chars); the first 12 - 7 = 5 chars, "Hindi", become
        // the new str2, and the rest, "English", becomes the new str1.
        String str2_swap = joinedNames.substring(0, joinedNames.length() - settingsPrefs.getString("str2", "1").length());
        String str1_swap = joinedNames.substring(str2_swap.length());
        editor.putString("str1", str1_swap);
        editor.putString("str2", str2_swap);
        editor.apply();
        lang1Text.setText(settingsPrefs.getString("str2", "1"));
        headerLanguageText.setText(settingsPrefs.getString("str2", "1"));
        lang2Text.setText(settingsPrefs.getString("str1", "1"));
        footerLanguageText.setText(settingsPrefs.getString("str1", "1"));

        // Slides each label back from the offset to its resting position, over the same distance
        // and duration as the slide out.
        TranslateAnimation lang1SlideBack = new TranslateAnimation(pixels, 0.0f, 0.0f, 0.0f);
        lang1SlideBack.setDuration(150);
        lang1SlideBack.setFillAfter(true);
        lang1Text.startAnimation(lang1SlideBack);

        TranslateAnimation lang2SlideBack = new TranslateAnimation(-pixels, 0.0f, 0.0f, 0.0f);
        lang2SlideBack.setDuration(150);
        lang2SlideBack.setFillAfter(true);
        lang2Text.startAnimation(lang2SlideBack);
        //swap speak strings
        String joinedSpeakCodes = settingsPrefs.getString("speaklan1", "1") + settingsPrefs.getString("speaklan2", "1");
        // Uses the same split as the names, so the old speaklan1 becomes speaklan2 and the old
        // speaklan2 becomes speaklan1.
        String speak2_swap = joinedSpeakCodes.substring(0, joinedSpeakCodes.length() - settingsPrefs.getString("speaklan2", "1").length());
        String speak1_swap = joinedSpeakCodes.substring(speak2_swap.length());
        editor.putString("speaklan1", speak1_swap);
        editor.putString("speaklan2", speak2_swap);
        editor.apply();
        //swap language codes
        String joinedLanCodes = settingsPrefs.getString("lan1", "1") + settingsPrefs.getString("lan2", "1");
        // Uses the same split for the translation codes that the request URLs read, so the
        // translation below runs in the new direction.
        String lan2_code_swap = joinedLanCodes.substring(0, joinedLanCodes.length() - settingsPrefs.getString("lan2", "1").length());
        String lan1_code_swap = joinedLanCodes.substring(lan2_code_swap.length());
        editor.putString("lan1", lan1_code_swap);
        editor.putString("lan2", lan2_code_swap);
        editor.apply();
        // Translation after a swap uses the same checks and toasts as the search button.
        if (inputText.getText().toString().length() > 0) {
            if (isNetworkAvailable(MainActivity.this)) {
                try {
                    translateWithGoogleWeb(inputText.getText().toString().trim());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();

            }

        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
        }
        showInterstitialIfDue();
    }

    //region Method to show 7th Ad Every time

    private void showInterstitialIfDue() {
        // Counts user actions in AppState.adCounter. At 6 the counter moves to 7 and an ad load
        // starts; at 7 it resets to 1 and shows the ad if one is ready, otherwise it starts a
        // load. Starting from 1, the fifth call reaches 6, the sixth loads, and the seventh shows.
        if (AppState.adCounter == 7) {
            AppState.adCounter = 1;
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // Returning here skips the reload, so after an ad is shown the next one is
                // requested only when the counter reaches 6 again.
                return;
            }
            // When no ad is ready at 7, a load starts now, and the ad can be shown at the next
            // count of 7.
            loadInterstitialAd();

        } else if (AppState.adCounter == 6) {
            AppState.adCounter += 1;
            loadInterstitialAd();

        } else {
            AppState.adCounter += 1;
        }
    }

    /**
     * Each call starts a new load; success replaces interstitialAd and failure sets it to null.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_interid), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                    }
                });
    }

    /**
     * Opens the other_pakage_name listing in the Play Store app through a market: Uri, and falls
     * back to the web listing when no app handles that scheme.
     */
    private void openPromoAppPage(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + remoteConfig.getString("other_pakage_name"))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + remoteConfig.getString("other_pakage_name"))));
        }
    }

    /**
     * Targets the same listing as openPromoAppPage; the drawer header image uses this one.
     */
    private void openDeveloperAppPage(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + remoteConfig.getString("other_pakage_name"))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + remoteConfig.getString("other_pakage_name"))));
        }
    }

    /**
     * Asks Play for a ReviewInfo and passes the finished task to launchReviewFlow, which chooses
     * between the in-app review and RateDialog.
     */
    private void requestReviewFlow() {

        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReviewFlow(reviewManager, task));

    }
//endregion

    // Snackbar to notify user

    private void showUpdateSnackbar() {

        // The indefinite snackbar stays until the user taps INSTALL, which calls completeUpdate.
        // If the white color resource is missing, the exception is logged and no snackbar appears.
        try {
            Snackbar
                    .make(
                            findViewById(android.R.id.content),
                            "An update has just been downloaded.\nRestart to update",
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction("INSTALL", view -> {
                        completeUpdate(view);
                    })
                    .setActionTextColor(getResources().getColor(R.color.white))
                    .show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }


    private void launchReviewFlow(ReviewManager manager, Task<ReviewInfo> task) {

        // When task.isSuccessful() is false, RateDialog is shown instead of the review flow.
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, since a failed task has no ReviewInfo.
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(result -> ignoreReviewResult(result));
        } else {
            RateDialog.show(MainActivity.this, savedInstanceState);
        }

    }

    private void onTextRecognized(ProgressDialog dialog, FirebaseVisionText text) {
        // Dismisses the progress dialog and then writes the recognized text into the input.
        dialog.dismiss();

        setRecognizedText(text);
    }

    private static void onRecognitionFailed(ProgressDialog dialog, Exception e) {
        // Failure only dismisses the dialog; the exception is not shown to the user.
        dialog.dismiss();
    }

    /**
     * Last step of the fallback chain. Sends a GET to the configurable url_mymemory base with the
     * text and the lan1|lan2 pair URL-encoded. HTTP 200 stores responseData.translatedText in
     * AppState.translatedText and posts 0, while any other status or an exception posts 1. Unlike
     * the other three steps, it does not show the progress bar.
     */
    private void translateWithMyMemory(String textToTranslate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pipe is encoded together with the codes, so a pair "a|b" goes out as
                    // "a%7Cb".
                    String url = settingsPrefs.getString("url_mymemory", "http://mymemory.translated.net") + "/api/get?q=" + URLEncoder.encode(textToTranslate, "UTF-8") +
                            "&langpair=" + URLEncoder.encode(settingsPrefs.getString("lan1", "1") +
                            "|" + settingsPrefs.getString("lan2", "1"), "UTF-8");

                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);

                    if (response.getStatusLine().getStatusCode() == 200) {
                        String jsonResponse = EntityUtils.toString(response.getEntity());
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        String translatedText = jsonObject.getJSONObject("responseData").getString("translatedText");

                        // Handle the translation result
                        AppState.translatedText = translatedText;
                        myMemoryHandler.sendMessage(myMemoryHandler.obtainMessage(0)); // Notify success
                    } else {
                        myMemoryHandler.sendMessage(myMemoryHandler.obtainMessage(1)); // Notify failure
                    }
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    myMemoryHandler.sendMessage(myMemoryHandler.obtainMessage(1)); // Notify failure
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with the looper of the thread that constructs the activity, the main thread, so
     * these view updates run there. A 0 with text shows it and writes history, while a 0 with
     * empty text or a 1 shows the language_not message, and the chain ends.
     */
    private final Handler myMemoryHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // Translation success
                    progressBar.setVisibility(View.GONE);
                    if (AppState.translatedText != null && !TextUtils.isEmpty(AppState.translatedText)) {
                        outputText.setText(AppState.translatedText); // Update UI
                        translationStore.prepare();
                        translationStore.saveHistory(inputText.getText().toString().trim(), AppState.translatedText.trim(),
                                settingsPrefs.getString("lan1", "1"),
                                settingsPrefs.getString("lan2", "1"));
                        translationStore.finish();
                    } else {
                        outputText.setText(getResources().getString(R.string.language_not));
                    }

                    break;
                case 1: // Translation failed
                    progressBar.setVisibility(View.GONE);
                    outputText.setText(getResources().getString(R.string.language_not));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * First step of the fallback chain: this web endpoint, then translateWithDictApi, then
     * translateWithGoogleApis, then translateWithMyMemory. Each handler moves on to the next step
     * when the result is empty or the request failed. This step shows the progress bar and runs
     * one POST on a worker thread with 10-second connect and read timeouts, then reports to
     * googleWebHandler with 0 for a non-empty result and 1 otherwise.
     */
    private void translateWithGoogleWeb(String line) {

        progressBar.setVisibility(View.VISIBLE);
        // Initialize a new thread to handle translation:
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clear any old translation result:
                AppState.translatedText = "";

                try {
                    // Initialize an HttpClient instance:
                    org.apache.http.client.HttpClient client =
                            new org.apache.http.impl.client.DefaultHttpClient();

                    // Set the client's parameters:
                    org.apache.http.params.HttpParams params = client.getParams();

                    // Set the timeout in milliseconds until a connection has to be established:
                    org.apache.http.params.HttpConnectionParams.
                            setConnectionTimeout(params, 10000);

                    // Set the default socket timeout in milliseconds:
                    org.apache.http.params.HttpConnectionParams.
                            setSoTimeout(params, 10000);

                    // Set the default charset:
                    params.setParameter("http.protocol.content-charset", "UTF-8");

                    // Set the user agent:
                    org.apache.http.params.HttpProtocolParams.setUserAgent(params,
                            "AndroidTranslate/2.5.3 2.5.3 (gzip)");

                    // Instantiate a HttpPost object:
                    org.apache.http.client.methods.HttpPost post = new
                            org.apache.http.client.methods.
                                    HttpPost(settingsPrefs.getString("url_google_web", "https://translate.google.com") + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + settingsPrefs.getString("lan1", "1") + "&tl=" + settingsPrefs.getString("lan2", "1") + "&ie=" +
                                    "UTF-8" + "&oe=" + "UTF-8" + "&text=" +
                                    java.net.URLEncoder.encode(line.trim(), "UTF-8"));

                    // Instantiate an HttpResponse object:
                    int count = 0;
                    org.apache.http.HttpResponse response = null;
                    BufferedReader reader;
                    String jsonLine;

                    // Try to connect to google:
                    response = client.execute(post);

                    // Get the response:
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),
                            StandardCharsets.UTF_8), 8);
                    // Only the first line of the body is read, so the JSON has to arrive on a
                    // single line.
                    jsonLine = reader.readLine();
                    // The connection manager is shut down right after that line is read, before
                    // parsing starts.
                    client.getConnectionManager().shutdown();

                    // Check if there is data in jsonLine:
                    if (jsonLine != null && jsonLine.length() > 0) {
                        // If there is then create a new JSON object:
                        JSONObject jsonObject = new JSONObject(jsonLine);
                        AppState.translatedText = "";

                        // getJSONArray throws JSONException when "sentences" is missing, so such a
                        // reply ends in the catch and posts 1.
                        if (jsonObject.getJSONArray("sentences") != null) {
                            // Iterate trough the "sentences" objects and append them to the string
                            // builder:
                            StringBuilder stringBuilder = new StringBuilder(AppState.translatedText);
                            // Sentences are joined in order, and only entries that carry a "trans"
                            // field contribute.
                            for (count = 0; count < jsonObject.getJSONArray("sentences").length(); count++) {
                                if (jsonObject.getJSONArray("sentences").getJSONObject(count).has("trans")) {
                                    stringBuilder.append(jsonObject.
                                            getJSONArray("sentences").getJSONObject(count).
                                            getString("trans"));
                                }
                            }
                            AppState.translatedText = stringBuilder.toString();
                        }

                        // Dictionary terms follow after a blank line, one per line. A term is
                        // skipped when the text so far already contains it, ignoring case: "Hello"
                        // with terms ["hello", "hi"] gives "Hello\n\nhi\n". Matching is by
                        // substring, so a term found inside a longer word is skipped as well.
                        if (jsonObject.has("dict")) {
                            // Iterate trough the "dict" objects and append them to the string
                            // builder:

                            AppState.translatedText += "\n\n";

                            for (count = 0; count < jsonObject.getJSONArray("dict").length(); count++) {
                                if (jsonObject.getJSONArray("dict").getJSONObject(count).
                                        getJSONArray("terms") != null) {

                                    StringBuilder stringBuilder = new StringBuilder(AppState.translatedText);

                                    for (int j = 0; j < jsonObject.getJSONArray("dict").
                                            getJSONObject(count).
                                            getJSONArray("terms").length(); j++) {
                                        String term = jsonObject.getJSONArray("dict").
                                                getJSONObject(count).
                                                getJSONArray("terms").getString(j);

                                        if (!stringBuilder.toString().toLowerCase(Locale.getDefault()).contains(term.toLowerCase(Locale.getDefault()))) {
                                            stringBuilder.append(term);
                                            stringBuilder.append("\n");
                                        }
                                    }

                                    AppState.translatedText = stringBuilder.toString();
                                }

                            }
                        }

                        // Check if the response is longer than zero:
                        if (AppState.translatedText.length() > 0) {
                            // If it is...then notify googleWebHandler:
                            googleWebHandler.sendMessage(googleWebHandler.obtainMessage(0));
                        } else {
                            // Else notify googleWebHandler:
                            googleWebHandler.sendMessage(googleWebHandler.obtainMessage(1));
                        }
                    } else {
                        // No data returned:
                        googleWebHandler.sendMessage(googleWebHandler.obtainMessage(1));
                    }
                } catch (Exception e) {
                    // Notify the handler about the error:
                    googleWebHandler.sendMessage(googleWebHandler.obtainMessage(1));

                    e.printStackTrace();
                }
            }
        });

        // Start the thread:
        thread.start();

    }

    /**
     * Runs on the main thread. A 0 with text shows the result and writes history. Otherwise it
     * clears the shared result and passes the current, trimmed input to translateWithDictApi; this
     * is the input's text at that moment, not necessarily the text originally sent.
     */
    private final Handler googleWebHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // Translation success
                    progressBar.setVisibility(View.GONE);
                    if (AppState.translatedText != null && !TextUtils.isEmpty(AppState.translatedText)) {
                        outputText.setText(AppState.translatedText); // Update UI

                        translationStore.prepare();
                        translationStore.saveHistory(inputText.getText().toString().trim(), AppState.translatedText.trim(),
                                settingsPrefs.getString("lan1", "1"),
                                settingsPrefs.getString("lan2", "1"));
                        translationStore.finish();
                    } else {
                        try {
                            AppState.translatedText = "";
                            translateWithDictApi(inputText.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The bar is hidden here and shown again at once by translateWithDictApi.
                case 1: // Translation failed, try the dictionary endpoint
                    try {
                        progressBar.setVisibility(View.GONE);
                        AppState.translatedText = "";
                        translateWithDictApi(inputText.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Third step of the chain. It uses the same client settings, but the gtx endpoint returns a
     * nested JSON array, which is cut by string position rather than parsed.
     */
    private void translateWithGoogleApis(String line) {

        progressBar.setVisibility(View.VISIBLE);
        // Initialize a new thread to handle translation:
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clear any old translation result:
                AppState.translatedText = "";

                try {
                    // Initialize an HttpClient instance:
                    org.apache.http.client.HttpClient client =
                            new org.apache.http.impl.client.DefaultHttpClient();

                    // Set the client's parameters:
                    HttpParams params = client.getParams();

                    // Set the timeout in milliseconds until a connection has to be established:
                    org.apache.http.params.HttpConnectionParams.
                            setConnectionTimeout(params, 10000);

                    // Set the default socket timeout in milliseconds:
                    org.apache.http.params.HttpConnectionParams.
                            setSoTimeout(params, 10000);

                    // Set the default charset:
                    params.setParameter("http.protocol.content-charset", "UTF-8");

                    // Set the user agent:
                    org.apache.http.params.HttpProtocolParams.setUserAgent(params,
                            "AndroidTranslate/2.5.3 2.5.3 (gzip)");

                    // Instantiate a HttpPost object:
                    org.apache.http.client.methods.HttpPost post = new
                            org.apache.http.client.methods.
                                    HttpPost(settingsPrefs.getString("url_google_apis", "https://translate.googleapis.com") + "/translate_a/single?client=gtx&sl=" + settingsPrefs.getString("lan1", "1") + "&tl=" + settingsPrefs.getString("lan2", "1") + "&dt=t&q=" +
                                    URLEncoder.encode(line.trim(), "UTF-8"));

                    // Instantiate an HttpResponse object:
                    org.apache.http.HttpResponse response;
                    BufferedReader reader;
                    String jsonLine;

                    // Try to connect to google:
                    response = client.execute(post);

                    // Get the response:
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),
                            StandardCharsets.UTF_8), 8);
                    // The first four characters, three brackets and a quote, are then dropped and
                    // the text up to the first "," sequence is kept: a reply beginning
                    // [[["Hello","Hallo" yields Hello. A line of four characters or fewer posts 1,
                    // and a line without "," makes substring throw, which the catch also turns
                    // into 1. Only the segment before that first separator is kept.
                    jsonLine = reader.readLine();
                    client.getConnectionManager().shutdown();

                    // Check if there is data in jsonLine:
                    if (jsonLine != null && jsonLine.length() > 4) {
                        // Skip the leading array brackets and quote:
                        jsonLine = jsonLine.substring(4);

                        // And set the translation result based on the end of the string:
                        AppState.translatedText = jsonLine.substring(0, jsonLine.indexOf("\",\""));

                        // Check if the response is longer than zero:
                        if (AppState.translatedText.length() > 0) {
                            // If it is...then notify googleApisHandler:
                            googleApisHandler.sendMessage(googleApisHandler.obtainMessage(0));
                        } else {
                            // Else notify googleApisHandler:
                            googleApisHandler.sendMessage(googleApisHandler.obtainMessage(1));
                        }
                    } else {
                        // No data returned:
                        googleApisHandler.sendMessage(googleApisHandler.obtainMessage(1));
                    }
                } catch (Exception e) {
                    // Notify the handler about the error:
                    googleApisHandler.sendMessage(googleApisHandler.obtainMessage(1));

                    e.printStackTrace();
                }
            }
        });

        // Start the thread:
        thread.start();

    }

    /**
     * A 0 with text shows and stores it. An empty result or a 1 hides the progress bar and passes
     * the current input to translateWithMyMemory, which does not show the bar again.
     */
    private final Handler googleApisHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // Translation success
                    progressBar.setVisibility(View.GONE);
                    if (AppState.translatedText != null && !TextUtils.isEmpty(AppState.translatedText)) {
                        outputText.setText(AppState.translatedText); // Update UI
                        translationStore.prepare();
                        translationStore.saveHistory(inputText.getText().toString().trim(),
                                AppState.translatedText.trim(),
                                settingsPrefs.getString("lan1", "1"),
                                settingsPrefs.getString("lan2", "1"));
                        translationStore.finish();
                    } else {
                        AppState.translatedText = "";
                        translateWithMyMemory(inputText.getText().toString().trim());
                    }
                    break;
                case 1: // Translation failed, try MyMemory
                    progressBar.setVisibility(View.GONE);
                    AppState.translatedText = "";
                    translateWithMyMemory(inputText.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Second step of the chain. It sends the same request shape and parses the reply like
     * translateWithGoogleWeb, but against the url_dict_api base with the dict-chrome-ex client,
     * and reports to dictApiHandler.
     */
    private void translateWithDictApi(String line) {

        progressBar.setVisibility(View.VISIBLE);
        // Initialize a new thread to handle translation:
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clear any old translation result:
                AppState.translatedText = "";

                try {



                    // Initialize an HttpClient instance:
                    org.apache.http.client.HttpClient client =
                            new org.apache.http.impl.client.DefaultHttpClient();

                    // Set the client's parameters:
                    org.apache.http.params.HttpParams params = client.getParams();

                    // Set the timeout in milliseconds until a connection has to be established:
                    org.apache.http.params.HttpConnectionParams.
                            setConnectionTimeout(params, 10000);

                    // Set the default socket timeout in milliseconds:
                    org.apache.http.params.HttpConnectionParams.
                            setSoTimeout(params, 10000);

                    // Set the default charset:
                    params.setParameter("http.protocol.content-charset", "UTF-8");

                    // Set the user agent:
                    org.apache.http.params.HttpProtocolParams.setUserAgent(params,
                            "AndroidTranslate/2.5.3 2.5.3 (gzip)");

                    // Instantiate a HttpPost object:
                    org.apache.http.client.methods.HttpPost post = new
                            org.apache.http.client.methods.
                                    HttpPost(settingsPrefs.getString("url_dict_api", "https://clients5.google.com") + "/translate_a/t?client=" +
                                    "dict-chrome-ex" + "&sl=" + settingsPrefs.getString("lan1", "1") +
                                    "&tl=" + settingsPrefs.getString("lan2", "1") + "&ie=" + "UTF-8" + "&oe=" +
                                    "UTF-8" + "&q=" +
                                    java.net.URLEncoder.encode(line.trim(), "UTF-8"));

                    // Instantiate an HttpResponse object:
                    int count = 0;
                    org.apache.http.HttpResponse response = null;
                    BufferedReader reader;
                    String jsonLine;

                    // Try to connect to google:
                    response = client.execute(post);

                    // Get the response:
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(),
                            StandardCharsets.UTF_8), 8);
                    jsonLine = reader.readLine();
                    client.getConnectionManager().shutdown();

                    // Check if there is data in jsonLine:
                    if (jsonLine != null && jsonLine.length() > 0) {
                        // If there is then create a new JSON object:
                        JSONObject jsonObject = new JSONObject(jsonLine);
                        AppState.translatedText = "";

                        // As in translateWithGoogleWeb, a missing sentences array throws and the
                        // catch posts 1.
                        if (jsonObject.getJSONArray("sentences") != null) {
                            // Iterate trough the "sentences" objects and append them to the string
                            // builder:
                            StringBuilder stringBuilder = new StringBuilder(AppState.translatedText);
                            for (count = 0; count < jsonObject.getJSONArray("sentences").length(); count++) {
                                if (jsonObject.getJSONArray("sentences").getJSONObject(count).has("trans")) {
                                    stringBuilder.append(jsonObject.
                                            getJSONArray("sentences").getJSONObject(count).
                                            getString("trans"));
                                }
                            }
                            AppState.translatedText = stringBuilder.toString();
                        }

                        if (jsonObject.has("dict")) {
                            // Iterate trough the "dict" objects and append them to the string
                            // builder:

                            AppState.translatedText += "\n\n";

                            // Terms are added one per line, skipping any already contained in the
                            // text regardless of case.
                            for (count = 0; count < jsonObject.getJSONArray("dict").length(); count++) {
                                if (jsonObject.getJSONArray("dict").getJSONObject(count).
                                        getJSONArray("terms") != null) {

                                    StringBuilder stringBuilder = new StringBuilder(AppState.translatedText);

                                    for (int j = 0; j < jsonObject.getJSONArray("dict").
                                            getJSONObject(count).
                                            getJSONArray("terms").length(); j++) {
                                        String term = jsonObject.getJSONArray("dict").
                                                getJSONObject(count).
                                                getJSONArray("terms").getString(j);

                                        if (!stringBuilder.toString().toLowerCase(Locale.getDefault())
                                                .contains(term.toLowerCase(Locale.getDefault()))) {
                                            stringBuilder.append(term);
                                            stringBuilder.append("\n");
                                        }
                                    }

                                    AppState.translatedText = stringBuilder.toString();
                                }

                            }
                        }

                        // Check if the response is longer than zero:
                        if (AppState.translatedText.length() > 0) {
                            // If it is...then notify dictApiHandler:
                            dictApiHandler.sendMessage(dictApiHandler.obtainMessage(0));
                        } else {
                            // Else notify dictApiHandler:
                            dictApiHandler.sendMessage(dictApiHandler.obtainMessage(1));
                        }
                    } else {
                        // No data returned:
                        dictApiHandler.sendMessage(dictApiHandler.obtainMessage(1));
                    }
                } catch (Exception e) {
                    // Notify the handler about the error:
                    dictApiHandler.sendMessage(dictApiHandler.obtainMessage(1));

                    e.printStackTrace();
                }
            }
        });

        // Start the thread:
        thread.start();

    }


    /**
     * A 0 with text ends the chain with the result shown and a history entry; otherwise it moves
     * on to translateWithGoogleApis with the current input.
     */
    private final Handler dictApiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // Translation success
                    progressBar.setVisibility(View.GONE);
                    if (AppState.translatedText != null && !TextUtils.isEmpty(AppState.translatedText)) {
                        outputText.setText(AppState.translatedText); // Update UI
                        translationStore.prepare();
                        translationStore.saveHistory(inputText.getText().toString().trim(), AppState.translatedText.trim(),
                                settingsPrefs.getString("lan1", "1"),
                                settingsPrefs.getString("lan2", "1"));
                        translationStore.finish();
                    } else {
                        AppState.translatedText = "";
                        translateWithGoogleApis(inputText.getText().toString().trim());
                    }
                    break;
                case 1: // Translation failed, try the Google APIs endpoint
                    progressBar.setVisibility(View.GONE);
                    AppState.translatedText = "";
                    translateWithGoogleApis(inputText.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts launches in the private "apprater" file. It requests a review on every third launch,
     * or on any other launch once two days have passed since the first, unless dontshowagain is
     * set or AppConfig's NOT_RATE_APP is "TRUE". One apply at the end saves the counters, so a
     * launch that requests a review is still counted.
     */
    public void showRatePromptIfDue(final MainActivity callingActivity) {
        final SharedPreferences prefs =
                callingActivity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // When dontshowagain is set, the method returns before anything is counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Increase launch count
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        // Get date of first launch
        long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time has been stored yet, so the current time is stored once.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }


        // Launches 3, 6, 9 and so on request a review whatever the elapsed time. 172800000 ms is 2
        // × 24 × 60 × 60 × 1000, two days; after that, launches that are not multiples of 3
        // request one too.
        if (launchCount % 3 == 0) {


            if (!appConfig.getValue("NOT_RATE_APP").equals("TRUE")) {
                requestReviewFlow();
            }

        } else if (System.currentTimeMillis() >= dateFirstLaunch + 172800000) {

            // two days after the first launch
            if (!appConfig.getValue("NOT_RATE_APP").equals("TRUE")) {
                requestReviewFlow();
            }


        }


        // Written last, so the count and any first-launch time are saved in a single apply.
        editor.apply();
    }


}
