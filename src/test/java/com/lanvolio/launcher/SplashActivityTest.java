/*
 * Robolectric tests drive SplashActivity by starting it, sending a connectivity broadcast and
 * idling the main looper. A local HttpServer serves canned JSON by request path, and its endpoints
 * are handed over through the api_splash, api_exit and app_id system properties. Static state in
 * Common is reset before each test because the activity and the parser write to it. The tests
 * cover the online fetch and caching of both lists, the offline fallback to cached splash JSON,
 * exit-grid clicks, back-press interstitials, failed or malformed input, and adapter tile
 * backgrounds.
 */
package com.lanvolio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.lanvolio.launcher.activity.SplashActivity;
import com.lanvolio.launcher.global.Common;
import com.lanvolio.launcher.model.AppList;
import com.lanvolio.launcher.receiver.AppListAdapter;
import com.lanvolio.launcher.receiver.AppListJSONParser;
import com.lumiereduciel.windowlauncher.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A complete app entry. The failure test shows that an entry with only appname makes the
     * parser return null, so all five keys are kept here.
     */
    private static final String ENTRY = "{\"appname\":\"Notes\",\"applink\":\"market://details?id=notes\",\"icon\":\"\",\"banner\":\"b\",\"package\":\"notes\"}";
    /**
     * Two entries that differ only in name, Notes then Clock, so size-2 and first-element checks
     * are possible.
     */
    private static final String APP_LIST = "\"app_list\":[" + ENTRY + "," + ENTRY.replace("Notes", "Clock") + "]";
    /**
     * app_data feeds Common fields and prefs: privacy, account, approve ("1" approved, "0" not)
     * and the admob units. app_list feeds Common.splashAppList.
     */
    private static final String SPLASH = "{\"app_data\":{\"privacy\":\"privacy-url\",\"account\":\"account-url\",\"approve\":\"1\","
            + "\"fb_banner\":\"u1\",\"fb_inter\":\"u2\",\"fb_native\":\"u3\",\"admob_inter\":\"inter-unit\","
            + "\"admob_native\":\"u5\",\"admob_banner\":\"u6\",\"admob_video\":\"video-unit\"}," + APP_LIST + "}";

    /**
     * Response bodies keyed by request path. A path with no entry gets status 500 with body
     * "error", which is how the failed-request case is produced.
     */
    private final Map<String, String> bodies = new HashMap<>();
    private HttpServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Common's lists and flags are static and outlive a test, so they are reset here to keep
        // one test's fetch out of the next test's assertions.
        Common.exitAppList = new ArrayList<>();
        Common.splashAppList = new ArrayList<>();
        Common.privacyPolicy = null;
        Common.isApproved = false;
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the OS choose a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = (body == null ? "error" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Bodies are registered at /splash/app and /exit/app, that is, at these bases with the
        // app_id value appended.
        System.setProperty("api_splash", base + "/splash");
        System.setProperty("api_exit", base + "/exit");
        System.setProperty("app_id", "app");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so the properties do not outlive the test.
        System.clearProperty("api_splash");
        System.clearProperty("api_exit");
        System.clearProperty("app_id");
    }

    /**
     * Fires CONNECTIVITY_ACTION after full startup, then idles the main looper so main-thread work
     * from the broadcast runs before the caller asserts.
     */
    private SplashActivity broadcast() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 25 ms each, about 5 s, and idles the looper each round so
        // results posted back from background fetches are delivered. The final assert fails if the
        // condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static InterstitialAd admob(SplashActivity activity) {
        // The interstitial lives in a private field, so reflection is used to inspect its loaded
        // state.
        return ReflectionHelpers.getField(activity, "mInterstitialAdMob");
    }

    @Test
    public void onlineBroadcastLoadsAdsFetchesCachesAndKeepsBothLists() throws Exception {
        bodies.put("/splash/app", SPLASH);
        // Renaming Notes to Radio makes the exit list (Radio, Clock) distinguishable from the
        // splash list (Notes, Clock).
        bodies.put("/exit/app", "{" + APP_LIST.replace("Notes", "Radio") + "}");
        // The interstitial unit id is put in prefs before the activity is created, as the
        // back-press test also does.
        Common.setPrefString(context, "admob_inter", "inter-unit");
        SplashActivity activity = broadcast();
        // The lists fill asynchronously, so the test waits until each holds both entries.
        await(() -> Common.splashAppList.size() == 2 && Common.exitAppList.size() == 2);

        assertTrue(admob(activity).isLoaded());
        assertTrue(Common.getPrefString(context, "splash_json").contains("privacy-url"));
        assertTrue(Common.getPrefString(context, "exit_json").contains("Radio"));
        assertEquals("privacy-url", Common.privacyPolicy);
        assertEquals("account-url", Common.accountLink);
        assertTrue(Common.isApproved);
        assertEquals("video-unit", Common.getPrefString(context, "admob_video"));
        assertEquals("Notes", Common.splashAppList.get(0).getAppName());
        assertEquals("Radio", Common.exitAppList.get(0).getAppName());
    }

    @Test
    public void laterBroadcastShowsExitGridWhoseTilesOpenTheirLinks() throws Exception {
        ArrayList<AppList> exitApps = new AppListJSONParser().SetAppListPropertiesFromJSONArray(new JSONArray("[" + ENTRY + "]"));
        // A non-empty exit list before startup is what makes rv_exit_apps visible in this test.
        Common.exitAppList = exitApps;
        GridView grid = broadcast().findViewById(R.id.rv_exit_apps);

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Notes", ((TextView) grid.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=notes", opened.getDataString());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so the same click now takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineBroadcastParsesTheCachedSplashJsonOnly() {
        // A null active network makes the activity run offline. This first broadcast has no cached
        // splash_json, so privacyPolicy stays null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        broadcast();
        assertNull(Common.privacyPolicy);

        // The unit is renamed to cached-unit, so a matching admob_inter proves the value came from
        // the cache and not from the network.
        Common.setPrefString(context, "splash_json", SPLASH.replace("inter-unit", "cached-unit"));
        broadcast();
        assertEquals("privacy-url", Common.privacyPolicy);
        assertEquals("account-url", Common.accountLink);
        assertTrue(Common.isApproved);
        assertEquals("cached-unit", Common.getPrefString(context, "admob_inter"));
    }

    @Test
    public void backPressShowsTheLoadedAdOnlyWhenApprovedAndReloadsIt() {
        Common.setPrefString(context, "admob_inter", "inter-unit");
        // isApproved is still false from setup, so the back press must leave the loaded ad
        // unshown.
        SplashActivity unapproved = broadcast();
        unapproved.onBackPressed();
        assertTrue(admob(unapproved).isLoaded());

        Common.isApproved = true;
        SplashActivity approved = broadcast();
        approved.onBackPressed();
        // Showing the ad clears its loaded state. Idling the looper then lets the reload finish.
        assertFalse(admob(approved).isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(admob(approved).isLoaded());
    }

    @Test
    public void failedRequestsMissingKeysAndUnapprovedValues() throws Exception {
        // A stale exit entry is planted. With no bodies registered, both requests get 500, and the
        // test waits for the list to be cleared.
        Common.exitAppList.add(new AppList());
        broadcast();
        await(() -> Common.exitAppList.isEmpty());

        AppListJSONParser parser = new AppListJSONParser();
        // One entry with missing keys makes the whole parse return null, not a partial list. An
        // empty array gives an empty list.
        assertNull(parser.SetAppListPropertiesFromJSONArray(new JSONArray("[" + ENTRY + ",{\"appname\":\"x\"}]")));
        assertTrue(parser.SetAppListPropertiesFromJSONArray(new JSONArray()).isEmpty());

        Common.isApproved = true;
        // Approve "0" must turn a flag that was true back to false.
        bodies.put("/splash/app", SPLASH.replace("\"approve\":\"1\"", "\"approve\":\"0\""));
        broadcast();
        await(() -> !Common.isApproved);
    }

    @Test
    public void adapterBackgroundsFollowTheRowAndColumnPattern() throws Exception {
        StringBuilder entries = new StringBuilder(ENTRY);
        // Twenty identical entries, so positions up to 19 exist.
        for (int i = 1; i < 20; i++) {
            entries.append(",").append(ENTRY);
        }
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        AppListAdapter adapter = new AppListAdapter(activity, new AppListJSONParser()
                .SetAppListPropertiesFromJSONArray(new JSONArray("[" + entries + "]")), true);
        GridView parent = new GridView(activity);
        // Each pair is a position and the drawable that the tile's main_layout background must be
        // created from, with the adapter's third argument set to true.
        int[][] expected = {{0, R.drawable.xml2}, {2, R.drawable.xml4}, {3, R.drawable.xml4}, {7, R.drawable.xml4}, {19, R.drawable.xml3}};
        for (int[] positionAndBackground : expected) {
            View tile = adapter.getView(positionAndBackground[0], null, parent);
            assertEquals(positionAndBackground[1], shadowOf(tile.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
        }
    }
}
