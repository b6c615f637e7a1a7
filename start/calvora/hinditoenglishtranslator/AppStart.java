/*
 * Runs the single test through JUnit and exits with its result, so the app is started as a command
 * rather than a test suite. The test starts a local translation server from a word list and points
 * four URL settings at it. It then launches the launcher activity, prints the visible text and
 * renders the whole window to a PNG. The settings are committed first because the activity reads
 * its state as it is created.
 */
package calvora.hinditoenglishtranslator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localserver.TranslationServer;

/**
 * The start: launches the manifest's launcher activity under Robolectric, the app's host here, with
 * the local translation server standing in for the online ones, prints the texts on the main
 * screen and writes target/main-screen.png. Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // The exit status is 0 only when every test in the class passed and 1 otherwise, so a
        // calling script can check it.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TranslationServer server = new TranslationServer(new File("stubs/localserver/words.txt"));
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, unlike apply(), so the four addresses are already stored
        // when the activity starts below.
        context.getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE).edit()
                .putString("url_google_web", server.address())
                .putString("url_dict_api", server.address())
                .putString("url_google_apis", server.address())
                .putString("url_mymemory", server.address())
                .commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class name is read from the launch intent built from the manifest;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible. The window is
        // then attached and laid out, so the root view has a nonzero size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws IllegalArgumentException for a zero width or height, which is why
        // the activity must already be visible and laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown() also requires every ancestor to be visible, so text inside a GONE drawer is
        // skipped. The walk is depth-first, parent before children, so texts print in layout tree
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
