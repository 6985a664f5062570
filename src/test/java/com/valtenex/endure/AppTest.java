package com.valtenex.endure;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.valtenex.endure.activity.TopActivity;
import com.valtenex.endure.fragment.BoardFragment;
import com.valtenex.endure.fragment.ChartFragment;
import com.valtenex.endure.fragment.DegreeFragment;
import com.valtenex.endure.fragment.HistoryFragment;
import com.valtenex.endure.fragment.RankingFragment;
import com.valtenex.endure.storage.HistoryDao;
import com.valtenex.endure.storage.NGWordDao;
import com.valtenex.endure.storage.QuoteDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: each test starts with none of the app's shared instances, as a new
 * process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    /**
     * A new server replacement for each test, on one port for the whole run: the app's URLs reach
     * it through the JVM's proxy settings, and twitter4j, which reads its settings once, through
     * its OAuth URL settings.
     */
    @Before
    public void startServer() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
            }
            String oauth = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/oauth/";
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("twitter4j.oauth.requestTokenURL", oauth + "request_token");
            System.setProperty("twitter4j.oauth.authorizationURL", oauth + "authorize");
            System.setProperty("twitter4j.oauth.accessTokenURL", oauth + "access_token");
            System.setProperty("twitter4j.oauth.consumerKey", "test-key");
            System.setProperty("twitter4j.oauth.consumerSecret", "test-secret");
        }
        server = new StubServer(Integer.parseInt(System.getProperty("http.proxyPort")));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Before
    public void clearSharedInstances() throws Exception {
        clear(BoardFragment.class, "boardFragment");
        clear(ChartFragment.class, "chartFragment");
        clear(DegreeFragment.class, "degreeFragment");
        clear(HistoryFragment.class, "historyFragment");
        clear(RankingFragment.class, "rankingFragment");
        clear(HistoryDao.class, "dao");
        clear(NGWordDao.class, "dao");
        clear(QuoteDao.class, "dao");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static TopActivity startTop() {
        return Robolectric.buildActivity(TopActivity.class).setup().get();
    }

    /** Posts JSON to the app's server, through the same proxy settings as the app, and reads the answer. */
    protected static JSONObject postJson(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a dialog button and runs what it posts. */
    protected static void press(AlertDialog dialog, int whichButton) {
        dialog.getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
