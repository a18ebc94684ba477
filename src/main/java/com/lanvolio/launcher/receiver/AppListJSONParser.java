/*
 * Fetches the promoted-app list with Volley, caches the raw JSON in preferences and hands the
 * parsed list back to the calling context. SelectAllApps picks the splash or the exit endpoint. On
 * the splash path the response handler also reads app_data to fill Common's static fields and the
 * ad-id preferences, then parses app_list through SetAppListPropertiesFromJSONArray. Every path
 * ends in OnAppListReceived on the context, so that context must implement AppListListener, and a
 * null list means failure.
 */
package com.lanvolio.launcher.receiver;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;
import com.lanvolio.launcher.global.Common;
import com.lanvolio.launcher.model.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    /**
     * isExit echoes the flag given to SelectAllApps, so one listener can tell splash results from
     * exit results.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> mAppList, boolean isExit);
    }

    /**
     * Reassigned from the context on every callback path just before it is used.
     */
    AppListListener objAppListListener;
    // One queue for every fetch, bound to the application context rather than the caller.
    private static RequestQueue queue;

    /**
     * All or nothing: an element that is not an object or lacks any of the five keys makes the
     * whole call return null rather than a partial list. An empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray mAppListarray) {
        ArrayList<AppList> mAppList = new ArrayList<>();
        try {
            for (int i = 0; i < mAppListarray.length(); i++) {
                AppList mAppListmember = new AppList();
                mAppListmember.setAppName(mAppListarray.getJSONObject(i).getString(SecureEnvironment.getString("appname")));
                mAppListmember.setAppUrl(mAppListarray.getJSONObject(i).getString(SecureEnvironment.getString("applink")));
                mAppListmember.setAppImage(mAppListarray.getJSONObject(i).getString(SecureEnvironment.getString("icon")));

                mAppListmember.setBanner(mAppListarray.getJSONObject(i).getString(SecureEnvironment.getString("banner")));

                mAppListmember.setPackagename(mAppListarray.getJSONObject(i).getString(SecureEnvironment.getString("package")));
                mAppList.add(mAppListmember);
            }
            return mAppList;
        } catch (Exception e) {
            return null;
        }
    }

    public AppListJSONParser() {

    }

    //FetchApplist
    public void SelectAllApps(final Context context, final boolean isExit) {
        // The context must implement AppListListener. Volley runs the request off the main thread
        // and delivers both callbacks on the main thread.
        try {
            // Created lazily once and kept static, so every fetch shares it; the application
            // context keeps it from holding on to an activity.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            String url = "";
            // Both endpoints are followed by a slash and the app_id value.
            if (isExit) {
                url = SecureEnvironment.getString("api_exit") + "/" + SecureEnvironment.getString("app_id");

            } else {
                url = SecureEnvironment.getString("api_splash") + "/" + SecureEnvironment.getString("app_id");

            }

            // A GET carrying an empty JSONObject as its body.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    if (isExit) {
                                        // The raw response is cached before any parsing, so it is
                                        // kept even when a later step throws.
                                        Common.setPrefString(context, "exit_json", response.toString());
                                    } else {
                                        Common.setPrefString(context, "splash_json", response.toString());
                                    }

                                    if (!isExit) {
                                        // getJSONObject throws when app_data is missing, which
                                        // jumps to the catch and reports null. The raw JSON is
                                        // already cached by then.
                                        JSONObject app_data = response.getJSONObject("app_data");
                                        if (app_data != null) {
                                            Common.privacyPolicy = app_data.getString(SecureEnvironment.getString("privacy"));
                                            Common.accountLink = app_data.getString(SecureEnvironment.getString("account"));


                                            // Only the exact string "1" sets isApproved; "0", an
                                            // empty string or any other value clears it, and a
                                            // missing key throws into the catch.
                                            if (app_data.getString(SecureEnvironment.getString("approve")) != null && !app_data.getString(SecureEnvironment.getString("approve")).equals("") && app_data.getString(SecureEnvironment.getString("approve")).equals("1")) {
                                                Common.isApproved = true;
                                            } else {
                                                Common.isApproved = false;
                                            }

                                            //getting ad ids from splash json
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_banner"), app_data.getString(SecureEnvironment.getString("fb_banner")));
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_inter"), app_data.getString(SecureEnvironment.getString("fb_inter")));
                                            Common.setPrefString(context, SecureEnvironment.getString("fb_native"), app_data.getString(SecureEnvironment.getString("fb_native")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_inter"), app_data.getString(SecureEnvironment.getString("admob_inter")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_native"), app_data.getString(SecureEnvironment.getString("admob_native")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_banner"), app_data.getString(SecureEnvironment.getString("admob_banner")));
                                            Common.setPrefString(context, SecureEnvironment.getString("admob_video"), app_data.getString(SecureEnvironment.getString("admob_video")));

                                        }
                                    }


                                    // getJSONArray throws when app_list is missing, so the catch
                                    // reports null. On the exit path this array is the only part
                                    // read apart from the cached raw JSON.
                                    JSONArray objectJsonArray = response.getJSONArray("app_list");

                                    if (objectJsonArray != null) {
                                        objAppListListener = (AppListListener) context;
                                        // The parser can return null, which the listener sees the
                                        // same way as a network failure.
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(objectJsonArray), isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parsing failure, including one after the preferences and
                                // Common fields were partly written, is reported as a null list.
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }


                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors, timeouts and HTTP error statuses arrive here and are
                            // reported as a null list.
                            Log.e("Error", "Error: " + error.getMessage());
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    });
            // The request runs asynchronously, so this method returns before any callback fires.
            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or queueing the request is reported right away, before this
            // method returns.
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }


    }
}
