/*
 * Drives each drawer entry from a launched MainActivity. Each entry's click must start an intent
 * for the expected screen, and that intent is then used to build and run the screen itself.
 * History and favorites are checked against rows written by translating or by the favorite button.
 * Settings are checked by how a rebuilt MainActivity looks after Save, and the share, rate and
 * text-message entries by the intents and preferences they produce.
 */
package calvora.hinditoenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppHarness {

    /** Taps the drawer item and starts the screen it asks for. */
    private static <T extends Activity> T open(MainActivity main, String title, Class<T> screen) {
        clickDrawerItem(main, title);
        // Robolectric records started intents instead of launching them, so the screen is built
        // here from the recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    @Test
    public void historyShowsTheSavedTranslationsNewestFirst() throws Exception {
        MainActivity main = launch();
        // Before any translation the history is empty, so the list shows its empty view.
        assertEquals(View.VISIBLE, open(main, "History", HistoryActivity.class).findViewById(R.id.empty).getVisibility());
        translate(main, "घर");
        translate(main, "पानी");
        ListView rows = list(open(main, "History", HistoryActivity.class));
        assertEquals(2, rows.getAdapter().getCount());
        // The local server maps पानी to water; as the later translation it has the higher _id and
        // so heads the list.
        assertEquals("पानी\nwater\nhi → en", rows.getAdapter().getItem(0));
    }

    @Test
    public void favoritesShowTheSavedFavorites() {
        MainActivity main = launch();
        // The texts are set directly, so the favorite is saved without any network call.
        main.inputText.setText("घर");
        main.outputText.setText("home");
        click(main, R.id.favorite);
        ListView rows = list(open(main, "Favorites", Favoritectivity.class));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("घर\nhome\nhi → en", rows.getAdapter().getItem(0));
    }

    @Test
    public void settingsChangeTheColoursAndFontSizeOfTheMainScreen() {
        MainActivity main = launch();
        SettingsActivity settings = open(main, "Settings", SettingsActivity.class);
        ((Spinner) settings.findViewById(R.id.theme_color)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.translated_color)).setSelection(3);
        ((Spinner) settings.findViewById(R.id.font_size)).setSelection(3);
        // Positions 2, 3 and 3 are expected to hold 0xFF1565C0, 0xFF2E7D32 and "28" in the
        // resource arrays; the input colour spinner is left at its preset.
        settings.findViewById(R.id.save).performClick();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());

        // A fresh MainActivity is built from the returned intent, and its onCreate reads the saved
        // settings.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(0xFF1565C0, ((ColorDrawable) again.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFF2E7D32, again.outputText.getCurrentTextColor());
        // The expected size is 28 sp converted to pixels by multiplying by scaledDensity.
        assertEquals(28f * again.getResources().getDisplayMetrics().scaledDensity, again.inputText.getTextSize(), 0.01f);
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        TextView policy = open(launch(), "Privacy Policy", PrivacyPolicyActivity.class).findViewById(R.id.policy);
        assertTrue(policy.getText().toString().contains("translation services"));
        assertTrue(policy.getText().toString().contains("ads"));
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        MainActivity main = launch();
        clickDrawerItem(main, "Share App");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Hindi English Translator"));
        assertTrue(text.contains("details?id=calvora.hinditoenglishtranslator"));
        // Choosing the entry is also expected to close the drawer.
        assertFalse(((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
    }

    private static AlertDialog rateDialog(MainActivity main, int button) {
        clickDrawerItem(main, "Rate App");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirms that the latest dialog is the rating one before pressing a button.
        assertEquals(main.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void rateAppDialogButtons() {
        android.content.SharedPreferences rater = app().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        MainActivity main = launch();
        // Later only dismisses the dialog, leaving the stop flag unset.
        assertFalse(rateDialog(main, AlertDialog.BUTTON_NEUTRAL).isShowing());
        assertFalse(rater.getBoolean("dontshowagain", false));

        rateDialog(main, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(rater.getBoolean("dontshowagain", false));
        // With the flag set, another launch must leave launch_count as it was.
        long count = rater.getLong("launch_count", 0);
        launch();
        assertEquals(count, rater.getLong("launch_count", 0));

        rateDialog(main, AlertDialog.BUTTON_POSITIVE);
        // Rate now still works after No thanks, because the drawer entry shows the dialog whatever
        // the flag says; it opens the market: link for this package.
        assertEquals(Uri.parse("market://details?id=calvora.hinditoenglishtranslator"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void textMessageGoesToTheMessagingApp() {
        TextSmsActivity sms = open(launch(), "Text Message", TextSmsActivity.class);
        sms.findViewById(R.id.send).performClick();
        // Send with an empty field is expected to show a toast instead of sending.
        assertEquals(sms.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.message)).setText("नमस्ते");
        sms.findViewById(R.id.send).performClick();
        Intent intent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The recipient part is left empty, and the message travels in sms_body.
        assertEquals("smsto:", intent.getDataString());
        assertEquals("नमस्ते", intent.getStringExtra("sms_body"));
    }
}
