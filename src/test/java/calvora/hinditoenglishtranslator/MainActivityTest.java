/*
 * Launches MainActivity under Robolectric against the local translation servers and checks each
 * main-screen control by what the user would see: labels, toasts, colours, clipboard contents,
 * started intents and saved rows. Translation tests wait with waitFor for output produced by
 * background work, and failure cases point endpoints at fixed-answer servers or at ports with no
 * listener. Stored state is read back through SharedPreferences and fresh TranslationStore
 * instances. Speech, cropping, process exit and in-app review are checked through Robolectric
 * shadows or by intercepting the call.
 */
package calvora.hinditoenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Native graphics mode draws real pixels, so the PNGs made in the camera and promo tests hold
 * actual images and text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppHarness {

    private static List<String> rows(String table) {
        // Reads through the helper's own readable connection, so no prepare call is needed.
        return new TranslationStore(app()).rows(table);
    }

    @Test
    public void startShowsDefaultPairPlainHeaderAndBanners() {
        MainActivity activity = launch();
        // With no stored pair, the labels come from AppState's defaults: Hindi on the input side
        // and English on the output side.
        assertEquals("Hindi", text(activity, R.id.tvlang1));
        assertEquals("Hindi", text(activity, R.id.headerspinner));
        assertEquals("English", text(activity, R.id.tvlang2));
        assertEquals("English", text(activity, R.id.footerspinner));
        // The first launch also stores the language and speech codes in MyApp_Settings.
        assertEquals("hi", settings().getString("lan1", null));
        assertEquals("en", settings().getString("speaklan2", null));
        assertEquals("Hindi English Translator", activity.getActionBar().getTitle());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_top_view_container)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        View header = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // Without a remote config, the plain header shows, and the promo image and app icon stay
        // hidden.
        assertEquals(View.VISIBLE, header.findViewById(R.id.hideheader).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appicon).getVisibility());
    }

    @Test
    public void firstRunDefaultsAreWrittenOnlyOnce() {
        launch();
        // Changing a stored code between launches shows that the defaults are written only when
        // absent, not reset on each launch.
        settings().edit().putString("lan1", "en").commit();
        launch();
        assertEquals("en", settings().getString("lan1", null));
    }

    @Test
    public void coloursAndFontSizeComeFromSettings() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putInt("themecolor", 0xFF1565C0).putInt("change_your_text_color", 0xFFC62828)
                .putString("fontsize", "28").commit();
        MainActivity activity = launch();
        // Ints become lowercase #rrggbb strings without alpha, so 0xFF1565C0 gives "#1565c0"; the
        // unset translated colour falls back to "#ff9800".
        assertEquals("#1565c0", AppState.themeColor);
        assertEquals("#c62828", AppState.inputColorHex);
        assertEquals("#ff9800", AppState.translatedColorHex);
        assertEquals(0xFF1565C0, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFFC62828, activity.inputText.getCurrentTextColor());
        // The font size of 28 sp is compared in pixels, as 28 times scaledDensity.
        assertEquals(28f * activity.getResources().getDisplayMetrics().scaledDensity, activity.outputText.getTextSize(), 0.01f);

        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("fontsize", "big").commit();
        launch();
        // The unparsable size "big" is expected to keep 28 from the previous launch in the static
        // field, instead of going back to 20.
        assertEquals(28, AppState.fontSize);
    }

    @Test
    public void translateShowsTheAnswerAndSavesItToHistory() throws Exception {
        MainActivity activity = launch();
        translate(activity, "लड़का स्कूल जाता है");
        // The local server translates word by word, giving the literal "boy school go is".
        assertEquals("boy school go is", activity.outputText.getText().toString());
        // The progress bar is hidden again once the answer arrives.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("लड़का स्कूल जाता है\nboy school go is\nhi → en", rows(TranslationStore.HISTORY).get(0));
    }

    @Test
    public void translateTriesTheEndpointsInOrder() throws Exception {
        // An empty sentences array counts as no answer, so the next endpoint is tried.
        String emptyWeb = answering("{\"sentences\":[]}");
        String apis = answering("[[[\"from apis\",\"x\",null,null,1]],null,\"hi\"]");
        String myMemory = answering("{\"responseData\":{\"translatedText\":\"from mymemory\"}}");
        // The expected order is web, then dictionary, then the apis endpoint, then MyMemory;
        // endpoints changed after launch apply to the next search.
        endpoints(emptyWeb, closedPort(), apis, myMemory);
        MainActivity activity = launch();
        translate(activity, "x");
        assertEquals("from apis", activity.outputText.getText().toString());

        endpoints(closedPort(), closedPort(), closedPort(), myMemory);
        translate(activity, "x");
        assertEquals("from mymemory", activity.outputText.getText().toString());

        String closed = closedPort();
        endpoints(closed, closed, closed, closed);
        translate(activity, "x");
        // When every endpoint fails, the output shows the language_not message, and the history
        // still holds only the two successful rows.
        assertEquals(activity.getString(R.string.language_not), activity.outputText.getText().toString());
        assertEquals(2, rows(TranslationStore.HISTORY).size());
    }

    @Test
    public void dictionaryTermsFollowTheSentencesUnlessAlreadyPresent() throws Exception {
        String web = answering("{\"sentences\":[{\"trans\":\"Hello\"}],\"dict\":[{\"terms\":[\"hello\",\"Hi\"]}]}");
        endpoints(web, closedPort(), closedPort(), closedPort());
        MainActivity activity = launch();
        translate(activity, "नमस्ते");
        // The dictionary term "hello" matches "Hello" apart from case and is left out, while "Hi"
        // is appended after a blank line, giving "Hello\n\nHi\n".
        assertEquals("Hello\n\nHi\n", activity.outputText.getText().toString());
        // History stores the output exactly as shown, including the blank line and the trailing
        // newline.
        assertEquals("नमस्ते\nHello\n\nHi\nhi → en", rows(TranslationStore.HISTORY).get(0));
    }

    @Test
    public void searchWithoutTextOrNetworkOnlyToasts() {
        MainActivity activity = launch();
        click(activity, R.id.btnSearch);
        // An empty input only shows the enter_text toast.
        assertEquals(activity.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        // With the active network removed, the next search stops at the connection toast and
        // leaves no progress bar showing.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.inputText.setText("घर");
        click(activity, R.id.btnSearch);
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pasteTranslatesTheClipboard() throws Exception {
        MainActivity activity = launch();
        click(activity, R.id.paste);
        // An empty clipboard gives the please_copy_text toast.
        assertEquals(activity.getString(R.string.please_copy_text), ShadowToast.getTextOfLatestToast());
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "नमस्ते दोस्त"));
        click(activity, R.id.paste);
        assertEquals("नमस्ते दोस्त", activity.inputText.getText().toString());
        // Pasting fills the input and starts a translation without pressing search.
        waitFor(() -> activity.outputText.length() > 0);
        assertEquals("hello friend", activity.outputText.getText().toString());
    }

    @Test
    public void clearEmptiesInputAndOutput() {
        MainActivity activity = launch();
        activity.inputText.setText("घर");
        activity.outputText.setText("home");
        click(activity, R.id.clear);
        assertEquals("", activity.inputText.getText().toString());
        assertEquals("", activity.outputText.getText().toString());
    }

    @Test
    public void micFillsTheInputWithTheFirstResult() {
        MainActivity activity = launch();
        click(activity, R.id.mic);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // The request uses the input side's speech code, hi by default.
        assertEquals("hi", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> results = new ArrayList<>(List.of("नमस्ते", "नमस्कार"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        // Of several recognition results, only the first is used.
        assertEquals("नमस्ते", activity.inputText.getText().toString());
    }

    private static TextToSpeech engineReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never calls onInit itself, so the test reports success to let
        // MainActivity go on.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speakUsesTheSpeechCodeOfEachSide() {
        MainActivity activity = launch();
        activity.inputText.setText("नमस्ते");
        activity.outputText.setText("hello");
        click(activity, R.id.header_hearing);
        engineReady();
        // Hindi has not been registered as available in the shadow engine, so the input side's
        // speak button gives the language_not_supported toast.
        assertEquals(activity.getString(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());

        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        click(activity, R.id.footer_hearing);
        TextToSpeech tts = engineReady();
        assertEquals("hello", shadowOf(tts).getLastSpokenText());
        // Once English is available, the output side speaks its text with the en locale.
        assertEquals(new Locale("en"), shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void copyPutsTheOutputOnTheClipboard() {
        MainActivity activity = launch();
        click(activity, R.id.copy);
        // With nothing to copy, only a toast appears.
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());
        activity.outputText.setText("home");
        click(activity, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("home", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOffersTheOutputInAChooser() {
        MainActivity activity = launch();
        activity.outputText.setText("home");
        click(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the output, wrapped in a chooser intent.
        assertEquals("home", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoriteSavesTheShownTranslation() {
        MainActivity activity = launch();
        click(activity, R.id.favorite);
        // A favorite with empty texts is refused and writes nothing.
        assertEquals(activity.getString(R.string.not_favorite_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(TranslationStore.FAVORITE).isEmpty());
        activity.inputText.setText("घर");
        activity.outputText.setText("home");
        click(activity, R.id.favorite);
        assertEquals(activity.getString(R.string.add_favorite_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("घर\nhome\nhi → en"), rows(TranslationStore.FAVORITE));
        // Saving a favorite switches the button background to the ic_favorite_black_36dp drawable.
        assertEquals(R.drawable.ic_favorite_black_36dp, shadowOf(activity.favoriteIcon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void swapExchangesTheLanguagesAndTranslatesBack() throws Exception {
        MainActivity activity = launch();
        activity.inputText.setText("boy water");
        // Swap exchanges the labels and all four stored codes, then translates the existing input
        // the other way.
        click(activity, R.id.btnSwap);
        assertEquals("English", text(activity, R.id.tvlang1));
        assertEquals("Hindi", text(activity, R.id.footerspinner));
        assertEquals("en", settings().getString("lan1", null));
        assertEquals("hi", settings().getString("lan2", null));
        assertEquals("en", settings().getString("speaklan1", null));
        assertEquals("hi", settings().getString("speaklan2", null));
        waitFor(() -> activity.outputText.length() > 0);
        // The local server maps back word by word, so "boy water" becomes "लड़का पानी".
        assertEquals("लड़का पानी", activity.outputText.getText().toString());
    }

    @Test
    public void cameraReadsThePrintedTextOfAPickedImage() throws Exception {
        File image = new File(app().getCacheDir(), "printed.png");
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        // Large dark text on a white background, saved as a PNG, gives the text reader something
        // it can read.
        canvas.drawText("GOOD MORNING", 40, 130, paint);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = launch();
        click(activity, R.id.header_camera);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The picked image leads to a crop request; the uCrop screen is run with that intent, and
        // its result is fed back to MainActivity.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropActivity = org.robolectric.Robolectric.buildActivity(
                com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        // The test waits, since the text arrives after the crop result is handled.
        waitFor(() -> activity.inputText.length() > 0);
        assertEquals("GOOD MORNING", activity.inputText.getText().toString());
    }

    @Test
    public void aCroppedFileThatCannotBeCopiedToastsFileNotFound() {
        MainActivity activity = launch();
        Intent crop = new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File("/nonexistent/cropped.png")));
        // The result is delivered directly, with the crop output pointing at a path that does not
        // exist, so MainActivity is expected to show "File not found".
        activity.onActivityResult(69, Activity.RESULT_OK, crop);
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ArrayList<View> navButton = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(navButton, activity.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The toolbar's navigation button is found by its content description, the drawer-open
        // string.
        navButton.get(0).performClick();
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
        // With the drawer open, back only closes it, and no exit dialog is shown.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // While the exit dialog shows, the bottom banner container is hidden and the dialog's ad
        // placeholder holds nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.fl_adplaceholder)).getChildCount());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Dismissing with the negative button brings both banner containers back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_top_view_container).getVisibility());

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A security manager whose checkExit throws turns System.exit into a catchable exception;
        // checkPermission allows everything else, including removing this manager later.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            fail("Exit did not end the process");
        } catch (SecurityException expected) {
            // The message carries status 0, so the positive button is expected to exit with status
            // 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is expected to be finishing as well.
        assertTrue(activity.isFinishing());
    }

    private static boolean reviewRequested() throws InterruptedException {
        // Sleeps briefly to give the review request time to be made, then checks whether a service
        // was started with the in-app review binding action.
        Thread.sleep(300);
        Intent service = shadowOf(app()).getNextStartedService();
        // getNextStartedService removes what it returns, so each check sees only requests made
        // since the previous one.
        return service != null && "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE".equals(service.getAction());
    }

    @Test
    public void ratePromptComesOnTheThirdLaunchOrAfterTwoDays() throws Exception {
        launch();
        // Launches one and two request no review; the third one does.
        assertFalse(reviewRequested());
        launch();
        MainActivity third = launch();
        assertTrue(reviewRequested());

        android.content.SharedPreferences rater = app().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // A first launch dated three days ago, 3 × 24 × 3600 × 1000 = 259,200,000 ms back, passes
        // the two-day limit, so the next launch asks again.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 3600 * 1000).commit();
        launch();
        assertTrue(reviewRequested());

        // With NOT_RATE_APP set to TRUE in the config, the prompt is skipped even though it is
        // due.
        third.appConfig = new AppConfig(app()) {
            @Override
            public String getValue(String key) {
                return "NOT_RATE_APP".equals(key) ? "TRUE" : super.getValue(key);
            }
        };
        third.showRatePromptIfDue(third);
        assertFalse(reviewRequested());

        rater.edit().putBoolean("dontshowagain", true).commit();
        long count = rater.getLong("launch_count", 0);
        launch();
        // With dontshowagain set, a launch neither counts nor asks.
        assertEquals(count, rater.getLong("launch_count", 0));
        assertFalse(reviewRequested());
    }

    @Test
    public void aDownloadedUpdateShowsTheInstallSnackbar() throws Exception {
        MainActivity activity = launch();
        // The listener field is private, so it is read by reflection and handed an install state
        // directly.
        Field field = MainActivity.class.getDeclaredField("installStateListener");
        field.setAccessible(true);
        ((InstallStateUpdatedListener) field.get(activity)).onStateUpdate(new InstallState() {
            public int installStatus() { return 11; }
            public long bytesDownloaded() { return 1; }
            public long totalBytesToDownload() { return 1; }
            public int installErrorCode() { return 0; }
            public String packageName() { return app().getPackageName(); }
        });
        // The snackbar's INSTALL button is found by walking the window's view tree.
        assertNotNull(findButton(activity.getWindow().getDecorView(), "INSTALL"));
    }

    private static Button findButton(View view, String text) {
        // Searches depth first and returns the first Button whose text matches exactly, or null.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInterstitialComesDueOnEverySeventhAction() {
        MainActivity activity = launch();
        for (int i = 0; i < 5; i++) {
            click(activity, R.id.clear);
        }
        // adCounter starts at 1 from the harness, and each clear adds one: five clears give 6, and
        // a sixth gives 7.
        assertEquals(6, AppState.adCounter);
        click(activity, R.id.clear);
        assertEquals(7, AppState.adCounter);
        click(activity, R.id.clear);
        // The seventh action wraps the counter back to 1; with no interstitial loaded, nothing is
        // shown or started.
        assertEquals(1, AppState.adCounter);
        assertNull(activity.interstitialAd);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promoHeaderLoadsRemoteImagesThatOpenTheStorePage() throws Exception {
        File picture = new File(app().getCacheDir(), "promo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File config = new File(app().getCacheDir(), "remote.properties");
        try (FileOutputStream out = new FileOutputStream(config)) {
            // A remote config file names the promo images, both pointing at the local PNG, and the
            // package whose store page the app icon opens.
            out.write(("other_appicon_tag=promo\nother_pakage_name=com.example.other\n"
                    + "other_menudrawer_link=" + Uri.fromFile(picture) + "\nother_appicon_link=" + Uri.fromFile(picture) + "\n").getBytes());
        }
        // The remoteconfig.file system property is expected to make the app read this file; it is
        // cleared afterwards so that other tests run without it.
        System.setProperty("remoteconfig.file", config.getPath());
        try {
            MainActivity activity = launch();
            View header = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
            ImageView promo = header.findViewById(R.id.imageView);
            ImageView appIcon = activity.findViewById(R.id.appicon);
            // With a remote config, the plain header is hidden.
            assertEquals(View.GONE, header.findViewById(R.id.hideheader).getVisibility());
            // The images arrive later, so the test waits until both views have a drawable.
            waitFor(() -> promo.getDrawable() != null && appIcon.getDrawable() != null);
            appIcon.performClick();
            // Clicking the app icon opens the market: link of the configured package.
            assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(activity).getNextStartedActivity().getData());
        } finally {
            System.clearProperty("remoteconfig.file");
        }
    }
}
