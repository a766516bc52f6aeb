/*
 * Runs a Facebook-only sign-in screen for Parse users and gates journal and baseline syncs behind
 * a stored subscription flag. One button calls Login or LogOut depending on whether the current
 * user is Facebook-linked. Login's callback sets the purchase and ads preferences differently for
 * new and returning users. onActivityResult passes request code 999 back to ParseFacebookUtils to
 * finish authentication. When a Facebook session is already open at creation, a Graph "me" request
 * saves the profile JSON on the user and refreshes the picture and name. Sync completion updates
 * the record counts through the ParseProxy listener.
 */
package com.beldato.fitness.wodbox.grid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.PowerUpActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.util.Analytics;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.flurry.android.FlurryAgent;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridUserDetailActivity extends BaseNavigationActivity {
    /**
     * Set to this in onCreate and used only to build the progress dialog; other calls use the
     * inherited mContext.
     */
    private Context context;

    private Button loginButton;
    private ProfilePictureView userProfilePictureView;
    private TextView userNameView, localCountView, gridCountView;
    private ProgressDialog mDialog;
    private ParseProxy mParseProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the isLinked and getSession calls further down in onCreate.
        ParseFacebookUtils.initialize("YOUR_FACEBOOK_APP_ID");
        setContentView(R.layout.grid_user_details);

        getActionBar().setTitle("USER DETAILS");

        context = this;
        userProfilePictureView = (ProfilePictureView) findViewById(R.id.userProfilePicture);
        userNameView = (TextView) findViewById(R.id.userName);

        gridCountView = (TextView) findViewById(R.id.gridCount);
        localCountView = (TextView) findViewById(R.id.localRecordCount);

        // Shown when a sync starts; the listener below dismisses it and shows its toast only while
        // it is still showing.
        mDialog = new ProgressDialog(context);
        mParseProxy = new ParseProxy();
        mParseProxy.SetOnSyncListener(new ParseProxy.OnSyncCompleted() {
            @Override
            public void SyncCompleted() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    ShowCustomToast("Your data has been in synced with the GRID");
                }

                //update the views in the current screen

                gridCountView.setText(Integer.toString(mParseProxy.GridRecordCount));
                localCountView.setText(Integer.toString(mParseProxy.LocalRecordCount));
            }
        });


        loginButton = (Button) findViewById(R.id.loginButton);

        try {
            ParseUser currentParseUser = ParseUser.getCurrentUser();
            // The button text is set once at creation. "Log Out" appears only for a
            // Facebook-linked user, so an email-only Parse session shows "Login".
            if (currentParseUser != null && ParseFacebookUtils.isLinked(currentParseUser)) {
                loginButton.setText("Log Out");
            } else {
                loginButton.setText("Login");
            }
        } catch (Exception ex) {
            Log.d("ParseUserActivity", "User login error: " + ex);
        }


        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the live session on each click; a Parse user not linked to Facebook gets
                // Login, which starts Facebook sign-in.
                ParseUser currentUser = ParseUser.getCurrentUser();

                // Check if there is current user info
                if (currentUser != null && ParseFacebookUtils.isLinked(currentUser)) {
                    LogOut();
                } else {
                    Login();
                }
            }
        });

        Button syncJournalButton = (Button) findViewById(R.id.syncJournalButton);
        syncJournalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AppPreferences mAppPreferences = new AppPreferences(mContext);
                // Order of checks: the purchase flag first, then a Facebook-linked user. Without
                // the flag, PowerUpActivity opens with request code 1, and onActivityResult takes
                // no action for that code.
                boolean hasPurchasedSub = mAppPreferences.hasPurchasedGridSubIAP();
                if (hasPurchasedSub) {
                    ParseUser user = ParseUser.getCurrentUser();

                    if (user != null && ParseFacebookUtils.isLinked(user)) {
                        mDialog.setMessage("Connecting to the Grid...");
                        // Showing the dialog first lets the sync listener find it showing and post
                        // the success toast.
                        mDialog.show();
                        mParseProxy.SyncJournal(mContext);
                        FlurryAgent.logEvent("Grid.Sync.Journal");
                        Analytics.logEvent(mContext, "Grid", "Sync", "Journal", 1L);

                    } else {
                        ShowCustomToast("Please login to sync your journal.");
                    }
                } else {
                    Intent i = new Intent(mContext, PowerUpActivity.class);
                    startActivityForResult(i, 1);
                }
            }
        });


        Button syncBaselinesButton = (Button) findViewById(R.id.syncBaselinesButton);

        syncBaselinesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPreferences mAppPreferences = new AppPreferences(mContext);
                // Same gating as the journal button: the purchase flag, then a Facebook-linked
                // session, otherwise PowerUpActivity.
                boolean hasPurchasedSub = mAppPreferences.hasPurchasedGridSubIAP();
                if (hasPurchasedSub) {
                    ParseUser user = ParseUser.getCurrentUser();

                    if (user != null && ParseFacebookUtils.isLinked(user)) {
                        mDialog.setMessage("Connecting to the Grid...");
                        mDialog.show();
                        mParseProxy.SyncBaseline(mContext);
                        Analytics.logEvent(mContext, "Grid", "Sync", "Baseline", 1L);
                    } else {
                        ShowCustomToast("Please login to sync your baselines.");
                    }
                } else {
                    Intent i = new Intent(mContext, PowerUpActivity.class);
                    startActivityForResult(i, 1);
                }

            }
        });


        // Fetch the Facebook profile if the session is open
        Session currentSession = ParseFacebookUtils.getSession();
        // The Graph profile is fetched only when a Facebook session is already open here. After a
        // fresh Login the callback shows only what is already stored under "profile".
        if (currentSession != null && currentSession.isOpened()) {
            // Make an API call to get user data and define a
            // new callback to handle the response.
            makeMeRequest();

        }
    }


    @Override
    public void onDestroy() {
        // A sync still running then finds the dialog gone and shows no toast over a closed screen.
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check authentication state

        AppPreferences mAppPreferences = new AppPreferences(mContext);
        boolean hasPurchasedSub = mAppPreferences.hasPurchasedGridSubIAP();
        if (hasPurchasedSub) {
            try {
                ParseUser currentParseUser = ParseUser.getCurrentUser();
                if (currentParseUser != null) {
                    updateViewsWithProfileInfo();
                } else {
                    ShowCustomToast("Please login to sync your data.");

                }
            } catch (Exception ex) {
                Log.d("ParseUserActivity", "User login error: " + ex);
            }
        }
    }

    /**
     * Starts Facebook login through Parse with two permissions and request code 999, so the result
     * must pass through onActivityResult. In the callback, an error shows a toast and a null user
     * is logged as a cancel. A new user stays unlocked if the stored flag is set; otherwise they
     * are sent to PowerUpActivity, with the flag cleared and ads on. A returning user always gets
     * purchase=true and ads=false.
     */
    private void Login() {
        List<String> permissions = Arrays.asList("basic_info", "user_about_me");

        ParseFacebookUtils.logIn(permissions, this, 999, new LogInCallback() {

            @Override
            public void done(ParseUser user, ParseException err) {
                AppPreferences mAppPreferences = new AppPreferences(mContext);


                if (err != null) {
                    ShowCustomToast("Login failed: " + err.getMessage());
                } else if (user == null) {
                    Log.d("ParseFacebookLogin", "Uh oh. The user cancelled the Facebook login.");
                } else if (user.isNew()) {
                    Log.d("ParseFacebookLogin", "User signed up and logged in through Facebook!");


                    // For a new account the flag comes from this device's stored preferences, not
                    // from anything on the Parse user.
                    boolean hasPurchasedSub = mAppPreferences.hasPurchasedGridSubIAP();
                    if (hasPurchasedSub) {
                        updateViewsWithProfileInfo();
                        loginButton.setText("Log Out");
                    } else {
                        Intent i = new Intent(mContext, PowerUpActivity.class);
                        startActivityForResult(i, 1);
                        mAppPreferences.sethasPurchasedGridSubIAP(false);//Lock out pro content for new users.
                        mAppPreferences.setShowAds(true);
                        updateViewsWithProfileInfo();
                        loginButton.setText("Log Out");

                    }


                } else {
                    Log.d("ParseFacebookLogin", "User logged in through Facebook!");
                    mAppPreferences.sethasPurchasedGridSubIAP(true);
                    mAppPreferences.setShowAds(false);
                    updateViewsWithProfileInfo();
                    loginButton.setText("Log Out");
                }
            }

        });
    }

    /**
     * Only a successful result for code 999 is forwarded; every other code and result, including a
     * cancelled login, is dropped.
     */
    @Override
    public synchronized void onActivityResult(final int requestCode, int resultCode,
                                              final Intent data) {
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
        }
    }

    /**
     * Same Graph request and profile save as on the grid screen. Here, auth-retry or
     * reopen-session errors log the user out, other errors are only logged, and no toasts are
     * shown.
     */
    private void makeMeRequest() {
        Request request = Request.newMeRequest(ParseFacebookUtils.getSession(),
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null) {
                            JSONObject userProfile = new JSONObject();
                            try {
                                userProfile.put("facebookId", user.getId());
                                userProfile.put("name", user.getName());
                                // this saves the facebook id and name on the user object
                                ParseUser userObject = ParseUser.getCurrentUser();

                                userObject.put("profile", userProfile);
                                userObject.saveInBackground();

                                // Show the user info
                                updateViewsWithProfileInfo();
                            } catch (JSONException e) {
                                Log.d("ParseUserDetails", "Error parsing returned user data.");
                            }

                        } else if (response.getError() != null) {
                            if ((response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_RETRY)
                                    || (response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION)) {
                                Log.d("ParseUserDetails", "The facebook session was invalidated.");
                                LogOut();
                            } else {
                                Log.d("ParseUserDetails", "Some other error: " + response.getError().getErrorMessage());
                            }
                        }
                    }
                });
        request.executeAsync();

    }

    /**
     * Shows the object id in gridUserName, which is looked up on every call. Then it sets the
     * picture from facebookId (or clears it) and the name from "name" (or empties it). Nothing
     * changes when "profile" is absent.
     */
    private void updateViewsWithProfileInfo() {
        // Set the new info in the Views
        ParseUser userObject = ParseUser.getCurrentUser();
        if (userObject.get("profile") != null) {
            TextView gridUserNameView;
            gridUserNameView = (TextView) findViewById(R.id.gridUserName);
            gridUserNameView.setText(userObject.getObjectId());


            JSONObject userProfile = userObject.getJSONObject("profile");
            try {

                // optString with a null fallback is null only for a missing key, which picks
                // between the real picture and the blank default.
                if (userProfile.optString("facebookId", null) != null) {
                    String facebookId = userProfile.get("facebookId").toString();
                    userProfilePictureView.setProfileId(facebookId);
                } else {
                    // Show the default, blank user profile picture
                    userProfilePictureView.setProfileId(null);
                }

                // Show the profile name in the name field (the user object has the name field from facebook)
                if (userProfile.optString("name", null) != null) {
                    userNameView.setText(userProfile.getString("name"));
                } else {
                    userNameView.setText("");
                }
            } catch (JSONException e) {
                Log.d("ParseUserDetails", "Error parsing saved user data.");
            }
        }
    }

    /**
     * Ends the Parse session and resets the name, picture and button text. The count views and
     * gridUserName keep their last values.
     */
    private void LogOut() {

        ParseUser.logOut();
        userNameView.setText("");
        userProfilePictureView.setProfileId(null);
        ShowCustomToast("You have been logged out");
        loginButton.setText("Login");
    }

}
