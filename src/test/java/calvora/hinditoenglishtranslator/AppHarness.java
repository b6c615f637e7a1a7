/*
 * Gives each Robolectric test a fresh local translation server, built from the word list, and
 * points all four endpoint settings at it before the test runs. Tests can then repoint single
 * endpoints at fixed-answer servers or at a port with no listener, launch MainActivity, and drive
 * it with helpers that click and then run the main looper's queued work. AppState.adCounter is
 * static, so it is reset here to keep one test's count from leaking into the next.
 */
package calvora.hinditoenglishtranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.TranslationServer;

/** Starts MainActivity as Android does, with the endpoint settings pointing at local servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    TranslationServer server;
    /**
     * Fixed-answer servers created during a test, kept so that stopServers can stop them.
     */
    private final List<HttpServer> fixedServers = new ArrayList<>();

    @Before
    public void pointEndpointsAtLocalServer() throws IOException {
        server = new TranslationServer(new File("stubs/localserver/words.txt"));
        AppState.adCounter = 1;
        endpoints(server.address(), server.address(), server.address(), server.address());
    }

    @After
    public void stopServers() {
        server.stop();
        fixedServers.forEach(s -> s.stop(0));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE);
    }

    static void endpoints(String web, String dict, String apis, String myMemory) {
        // commit writes synchronously, so a launch or translation that follows sees the new
        // addresses.
        settings().edit().putString("url_google_web", web).putString("url_dict_api", dict)
                .putString("url_google_apis", apis).putString("url_mymemory", myMemory).commit();
    }

    /** A server answering every request with the same body. */
    String answering(String body) throws IOException {
        // Port 0 lets the system choose a free loopback port, and the returned URL is built from
        // the port actually bound.
        HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so bodies with
            // non-ASCII text are sent whole.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        fixedServers.add(fixed);
        return "http://127.0.0.1:" + fixed.getAddress().getPort();
    }

    static String closedPort() throws IOException {
        // The socket closes on return, leaving the port without a listener, so requests to it
        // fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 seconds, running queued main-thread work on each round so that
        // results posted from background threads are delivered.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Types the input, taps search and waits for the output. */
    static void translate(MainActivity activity, String input) throws InterruptedException {
        activity.inputText.setText(input);
        // Clearing the output first means the wait ends only on a new answer, not on the previous
        // one.
        activity.outputText.setText("");
        click(activity, R.id.btnSearch);
        waitFor(() -> activity.outputText.length() > 0);
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the drawer's menu row with this title. */
    static void clickDrawerItem(MainActivity activity, String title) {
        ViewGroup nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            // Only direct TextView children of nav_view are checked; every match is clicked, and
            // an unknown title clicks nothing.
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
