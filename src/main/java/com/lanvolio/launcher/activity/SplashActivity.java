/*
 * Splash screen that, depending on connectivity, either loads interstitial ads and requests the
 * app lists, or restores settings and an app list from a JSON string cached in preferences. State
 * is shared through static fields on Common (exitAppList, splashAppList, isApproved,
 * privacyPolicy, accountLink) and through preference strings holding ad unit ids. showMoreApps
 * writes those ids, and both interstitial setups read them back. A NetworkChangeReceiver built
 * with this activity is registered in onResume and unregistered in onPause. The parser reports
 * lists back through OnAppListReceived, which stores them in Common.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lumiereduciel.windowlauncher.R;
import com.u.securekeys.SecureEnvironment;
import com.lanvolio.launcher.global.Common;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.model.AppList;
import com.lanvolio.launcher.receiver.AppListAdapter;
import com.lanvolio.launcher.receiver.AppListJSONParser;
import com.lanvolio.launcher.receiver.NetworkChangeReceiver;
import com.lanvolio.launcher.util.PreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AppListListener lets the parser hand results back to this activity through
 * OnAppListReceived, since the activity passes itself to SelectAllApps.
 */
public class SplashActivity extends Activity implements AppListJSONParser.AppListListener {
    private GridView rv_exit_apps;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Shown as soon as it finishes loading; a new instance is made on every showFullAdGoogle call.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept loaded in the background and shown only on back press; closing it triggers a reload.
     */
    private InterstitialAd mInterstitialAdMob;

    private AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;
    private AppListAdapter objAppListAdapter;
    private GridLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);

        bindView();
    }

    private void bindView() {
        rv_exit_apps = findViewById(R.id.rv_exit_apps);
    }

    /**
     * The list is final so the click listener indexes the same list the adapter displays, with the
     * clicked position as the index.
     */
    private void setRecyclerView(final ArrayList<AppList> lstAppLists) {
        rv_exit_apps.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapter(this, lstAppLists, true);
        rv_exit_apps.setAdapter(objAppListAdapter);
        rv_exit_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Opens the item's URL with whatever activity handles ACTION_VIEW; when none
                    // exists the exception is caught and a toast is shown instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showFullAdGoogle() {
        mInterstitialAd = new InterstitialAd(this);
        // The unit id comes from preferences, so it is only set if showMoreApps or other code
        // stored it earlier.
        mInterstitialAd.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_inter")));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        Log.e("rrrrrr", "onAdLoaded: " + mInterstitialAd);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded displays the ad the moment loading completes.
                showInterstitial();
            }
        });
    }

    /*Showing google full Ad*/
    private void showInterstitial() {
        // The isLoaded check keeps show from being called before the ad has arrived.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.e("rrrrrr123", "onAdshow: " + mInterstitialAd);
        }
    }

    public void setNetworkDetail() {
        if (Globals.CheckNet(SplashActivity.this)) {
            // The field must be assigned before loadAdmobAd, which dereferences it directly.
            mInterstitialAdMob = createAdmobFullAd();
            loadAdmobAd();
            showFullAdGoogle();

            requestAppList(false);

            // The grid is filled only if an exit list is already cached in Common at this moment;
            // a list that arrives later through OnAppListReceived updates Common but does not
            // redraw the grid.
            if (Common.exitAppList.size() > 0) {
                setRecyclerView(Common.exitAppList);
            }

            // The second request runs only when no splash list is held, so an earlier non-empty
            // result is reused.
            if (Common.splashAppList.size() <= 0) {
                requestAppList(true);
            }
        } else {
            showMoreApps();
        }
    }

    /**
     * Forwards the flag unchanged to SelectAllApps, with this activity as the callback target.
     */
    private void requestAppList(boolean type) {
        if (type) {
            objAppListJSONParser.SelectAllApps(this, type);
        } else {
            objAppListJSONParser.SelectAllApps(this, type);
        }
    }

    /*Showing more app data*/
    private void showMoreApps() {
        // get json data from preferences and then parse and use its data
        String json_data = Common.getPrefString(this, "splash_json");

        // isEmpty is true for both null and an empty string, so nothing is parsed when no cache
        // was stored.
        if (!TextUtils.isEmpty(json_data)) {
            // parse json data and use its app data
            try {
                JSONObject obj_app_data = new JSONObject(json_data);

                // getJSONObject throws JSONException when the key is missing, and the catch below
                // then skips every later step.
                JSONObject data_object = obj_app_data.getJSONObject("app_data");
                if (data_object != null) {
                    Common.privacyPolicy = data_object.getString(SecureEnvironment.getString("privacy"));
                    Common.accountLink = data_object.getString(SecureEnvironment.getString("account"));

                    // Approval is true only for the exact string "1". For example, "0" or "" sets
                    // it to false, and a missing key throws before either branch.
                    if (data_object.getString(SecureEnvironment.getString("approve")) != null && !data_object.getString(SecureEnvironment.getString("approve")).equals("") && data_object.getString(SecureEnvironment.getString("approve")).equals("1")) {
                        Common.isApproved = true;
                    } else {
                        Common.isApproved = false;
                    }
                    // Each ad unit id is copied into preferences under the same key it has in the
                    // JSON. The ad setup methods later read the admob_inter entry.
                    Common.setPrefString(this, SecureEnvironment.getString("fb_banner"), data_object.getString(SecureEnvironment.getString("fb_banner")));
                    Common.setPrefString(this, SecureEnvironment.getString("fb_inter"), data_object.getString(SecureEnvironment.getString("fb_inter")));
                    Common.setPrefString(this, SecureEnvironment.getString("fb_native"), data_object.getString(SecureEnvironment.getString("fb_native")));
                    Common.setPrefString(this, SecureEnvironment.getString("admob_inter"), data_object.getString(SecureEnvironment.getString("admob_inter")));
                    Common.setPrefString(this, SecureEnvironment.getString("admob_native"), data_object.getString(SecureEnvironment.getString("admob_native")));
                    Common.setPrefString(this, SecureEnvironment.getString("admob_banner"), data_object.getString(SecureEnvironment.getString("admob_banner")));
                    Common.setPrefString(this, SecureEnvironment.getString("admob_video"), data_object.getString(SecureEnvironment.getString("admob_video")));
                }

                // read the list of apps from the json data
                JSONArray appList = obj_app_data.getJSONArray("app_list");

                // send json data to parser for parsing
                if (appList.length() != 0) {
                    // An empty array is not passed to the parser.
                    objAppListJSONParser.SetAppListPropertiesFromJSONArray(appList);
                }

            } catch (JSONException e) {
                // On a parse failure, any fields already assigned above stay as they are.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume, and this activity is passed to it.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This unregisters the same instance registered in onResume, so every pause matches the
        // registration made by the preceding resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the ad is shown afterwards.
        super.onBackPressed();
        showAdmobInterstitial();
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_inter")));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close means a fresh ad can be ready for the next back press.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });

        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        // Nothing is shown unless the approval flag was set, for example from the cached JSON in
        // showMoreApps.
        if (!Common.isApproved) {
            return;
        }
        // The field stays null if setNetworkDetail never took its online branch.
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    /**
     * Null becomes an empty list, so the size() checks in setNetworkDetail never see null.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        // isExit selects which Common list is replaced; the other list is left unchanged.
        if (isExit) {
            if (arrayList != null) {
                Common.exitAppList = arrayList;
            } else {
                Common.exitAppList = new ArrayList<AppList>();
            }

        } else {
            if (arrayList != null) {
                Common.splashAppList = arrayList;
            } else {
                Common.splashAppList = new ArrayList<AppList>();
            }
        }
    }
}
