/*
 * Runs the athlete profile screen. It signs the user in or out through the Parse login UI, shows
 * their profile and record statistics, and starts journal or baseline syncs. onResume reads the
 * current Parse user and picks the logged-in or logged-out layout. The logged-in path does several
 * things: for Facebook-linked accounts it fires an async Graph "me" request that stores a profile
 * JSON on the user and then fills the name and picture, and it sets the purchase and ads
 * preferences by comparing the account's creation time with proCutOff. It also shows local counts
 * and starts two background queries for the newest journal and baseline. onCreate binds every view
 * that these later callbacks write to, so it must run before them.
 */
package com.beldato.fitness.wodbox.grid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.flurry.android.FlurryAgent;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ui.ParseLoginBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound once in onCreate and written from click handlers, the sync listener
 * and Parse or Facebook callbacks, so they stay valid for the activity's lifetime.
 */
public class GridActivity extends BaseNavigationActivity {
    // CONSTANTS FOR REQUEST CODES
    private static final int LOGIN_REQUEST = 0;
    /**
     * Accounts created strictly after this moment are treated as new Facebook users: their
     * purchase flag is cleared and ads are switched on.
     */
    private Date proCutOff;
    private TextView emailTextView, nameTextView, gridIdView, localCountView, gridCountView,
            lastBaseline, lastJournalEntry, totalJournalEntries, totalbaselineEntries;

    private BootstrapButton loginOrLogoutButton;
    private ProfilePictureView userProfilePictureView;
    /**
     * Cached in onResume and cleared on logout; the login/logout button branches on this field,
     * not on a fresh ParseUser.getCurrentUser() call.
     */
    private ParseUser currentUser;
    /**
     * The instance whose sync listener refreshes the count views; showProfileLoggedIn uses a
     * separate local instance only to read counts.
     */
    private ParseProxy mParseProxy;
    /**
     * Shown when a sync starts; the listener dismisses it and shows its toast only while it is
     * still showing.
     */
    private ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_profile);

        getActionBar().setTitle("GRID");

        emailTextView = (TextView) findViewById(R.id.profile_email);
        nameTextView = (TextView) findViewById(R.id.profile_name);
        gridCountView = (TextView) findViewById(R.id.gridCount);
        localCountView = (TextView) findViewById(R.id.localRecordCount);
        loginOrLogoutButton = (BootstrapButton) findViewById(R.id.login_or_logout_button);
        userProfilePictureView = (ProfilePictureView) findViewById(R.id.userProfilePicture);
        gridIdView = (TextView) findViewById(R.id.profile_title);

        totalJournalEntries = (TextView) findViewById(R.id.totaljournals);
        totalbaselineEntries = (TextView) findViewById(R.id.totalbaselines);
        lastBaseline = (TextView) findViewById(R.id.lastbaseline);
        lastJournalEntry = (TextView) findViewById(R.id.lastjournal);


        // SimpleDateFormat uses the device's default time zone, so the cut-off is midnight local
        // time. If parsing throws, the empty catch leaves proCutOff at the time onCreate ran, and
        // any account created earlier than that then counts as existing.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        proCutOff = new Date();
        try {
            proCutOff = df.parse("03-01-2015");
        } catch (Exception e) {
        }


        loginOrLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out clears both the Parse session and the cached field, so the next
                // click goes to the login branch.
                if (currentUser != null) {
                    ParseUser.logOut();
                    currentUser = null;
                    showProfileLoggedOut();
                } else {
                    // Builds the Parse login UI with email as the username, Facebook login with
                    // the listed permissions, and Twitter login turned off.
                    ParseLoginBuilder builder = new ParseLoginBuilder(GridActivity.this);
                    Intent parseLoginIntent = builder.setParseLoginEnabled(true).setParseLoginButtonText("Go")
                            .setParseSignupButtonText("Register").setParseLoginHelpText("Forgot password?")
                            .setParseLoginInvalidCredentialsToastText("You email and/or password is not correct")
                            .setParseLoginEmailAsUsername(true).setParseSignupSubmitButtonText("Submit registration")
                            .setFacebookLoginEnabled(true).setFacebookLoginButtonText("Facebook")
                            .setFacebookLoginPermissions(Arrays.asList("user_status", "read_stream"))
                            .setTwitterLoginEnabled(false).setTwitterLoginButtontext("Twitter")
                            .build();
                    // When the login screen closes this activity resumes, and onResume re-reads
                    // the current user. That is how the profile appears after a successful login.
                    startActivityForResult(parseLoginIntent, LOGIN_REQUEST);
                }
            }
        });

        mDialog = new ProgressDialog(mContext);
        mParseProxy = new ParseProxy();
        // Called when ParseProxy reports a finished sync; GridRecordCount and LocalRecordCount are
        // read only here, after completion.
        mParseProxy.SetOnSyncListener(new ParseProxy.OnSyncCompleted() {
            @Override
            public void SyncCompleted() {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    ShowCustomToast("Your data has been in synced with the GRID");
                }

                //update the views in the current screen

                gridCountView.setText(Integer.toString(mParseProxy.GridRecordCount));
                // The counts go into the views unconditionally, so they refresh even when the
                // dialog was already gone.
                localCountView.setText(Integer.toString(mParseProxy.LocalRecordCount));

            }
        });

        BootstrapButton syncJournalButton = (BootstrapButton) findViewById(R.id.syncJournalButton);
        syncJournalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks the live Parse session rather than the cached currentUser field.
                ParseUser user = ParseUser.getCurrentUser();

                if (user != null) {
                    mDialog.setMessage("Connecting to the Grid...");
                    // The dialog must be showing before the sync starts, or the listener's
                    // isShowing check skips the dismiss and the toast.
                    mDialog.show();
                    mParseProxy.SyncJournal(mContext);
                    FlurryAgent.logEvent("Grid.Sync.Journal");
                    Analytics.logEvent(mContext, "Grid", "Sync", "Journal", 1L);
                } else {
                    ShowCustomToast("Please login to sync your journal.");
                }
            }
        });

        BootstrapButton syncBaselinesButton = (BootstrapButton) findViewById(R.id.syncBaselinesButton);
        syncBaselinesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ParseUser user = ParseUser.getCurrentUser();

                if (user != null) {
                    mDialog.setMessage("Connecting to the Grid...");
                    mDialog.show();
                    mParseProxy.SyncBaseline(mContext);
                    Analytics.logEvent(mContext, "Grid", "Sync", "Baseline", 1L);

                } else {
                    ShowCustomToast("Please login to sync your baselines.");
                }
            }
        });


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

        currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            showProfileLoggedIn();
        } else {
            showProfileLoggedOut();
        }
    }

    private void showProfileLoggedIn() {

        // Facebook-linked accounts fetch their Graph profile and get purchase and ads flags; email
        // accounts only show the email and a top-level "name" field.
        if (ParseFacebookUtils.isLinked(currentUser)) {
            makeMeRequest();
            Analytics.logEvent(mContext, "GirdLogin", "Facebook", "", 1L);
            AppPreferences appPreferences = new AppPreferences(mContext);
            // Date.after is strict. An account created after the cut-off gets purchase=false and
            // ads=true; one created at or before it gets purchase=true and ads=false. These flags
            // are rewritten on every resume.
            if (currentUser.getCreatedAt().after(proCutOff)) {
                appPreferences.sethasPurchasedGridSubIAP(false);//Lock out pro content for new users.
                appPreferences.setShowAds(true);
                Analytics.logEvent(mContext, "GirdLogin", "FacebookNewUser", "", 1L);
            } else {
                Analytics.logEvent(mContext, "GirdLogin", "FacebookExistingUser", "", 1L);
                appPreferences.sethasPurchasedGridSubIAP(true);
                appPreferences.setShowAds(false);
            }
        } else {
            Analytics.logEvent(mContext, "GirdLogin", "Email", "", 1L);
            emailTextView.setText(currentUser.getEmail());
            // Reads a top-level "name" key on the user; the Facebook path stores the name inside
            // the "profile" JSON instead.
            String fbName = currentUser.getString("name");

            if (fbName != null) {
                nameTextView.setText(fbName);
            }
        }

        gridIdView.setText("Athlete Profile - " + currentUser.getObjectId());
        findViewById(R.id.profile_data).setVisibility(View.VISIBLE);
        loginOrLogoutButton.setText("LOG OUT");

        // This local instance shadows the mParseProxy field; both counts are read synchronously
        // before the two background queries start.
        ParseProxy mParseProxy = new ParseProxy();
        int journalCount = mParseProxy.GetJournalCount();
        int baselineCount = mParseProxy.GetBaselineCount();

        totalbaselineEntries.setText("Total Baseline Entries: " + baselineCount);
        totalJournalEntries.setText("Total Journal Entries: " + journalCount);

        // Both calls return immediately. The last-entry texts change later, when each query's
        // callback runs on completion.
        GetLastBaseline();
        GetLastJournalEntry();
    }

    /**
     * Asks Parse for at most one JournalEntry owned by the current user, newest journalDate first.
     * The row is turned into a JournalEntry through ParseProxy and its log_date is shown. An empty
     * result shows "No journal entries", and a query error shows a load-failure message. The outer
     * catch only covers exceptions thrown while building or starting the query, not those thrown
     * inside the callback.
     */
    public void GetLastJournalEntry() {
        try {
            final ParseProxy parseProxy = new ParseProxy();
            ParseUser currentUser = ParseUser.getCurrentUser();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("JournalEntry");
            query.setLimit(1);
            query.whereEqualTo("athlete", currentUser);
            query.orderByDescending("journalDate");

            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        int lCount = objects.size();
                        if (lCount > 0) {
                            JournalEntry LastJournalEntry = parseProxy.BuildJournalEntryFromParseObject(objects.get(0));
                            lastJournalEntry.setText("Last journal entered on " + LastJournalEntry.log_date);
                        } else {
                            lastJournalEntry.setText("No journal entries");
                        }
                    } else {
                        Log.d("ParseSyncError", "Last journal query failed: " + e);
                        lastJournalEntry.setText("Last journal entry could not be loaded");
                    }
                }

            });

        } catch (Exception ex) {
            Log.d("ParseSyncError", ex.getMessage());
        }
    }

    /**
     * Same pattern as GetLastJournalEntry but for the Baseline class, ordered by baselineDate. It
     * shows the newest record's date and name joined by a space, and uses the same messages for
     * empty and failed results.
     */
    private void GetLastBaseline() {
        try {
            final ParseProxy parseProxy = new ParseProxy();
            ParseUser currentUser = ParseUser.getCurrentUser();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Baseline");
            query.setLimit(1);
            query.whereEqualTo("athlete", currentUser);
            query.orderByDescending("baselineDate");

            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        int lCount = objects.size();
                        if (lCount > 0) {
                            BaselineRecord LastBaseline = parseProxy.BuildBaselineFromParseObject(objects.get(0));
                            lastBaseline.setText("Last baseline entered on " + LastBaseline.baselineDate + " " + LastBaseline.baselineName);
                        } else {
                            lastBaseline.setText("No baseline entries");
                        }
                    } else {
                        Log.d("ParseSyncError", "Last baseline query failed: " + e);
                        lastBaseline.setText("Last baseline could not be loaded");
                    }
                }

            });

        } catch (Exception ex) {
            Log.d("ParseSyncError", ex.getMessage());
        }
    }

    /**
     * Only the email and name texts are cleared; the picture, counts and last-entry texts keep
     * their values while the profile container is hidden.
     */
    private void showProfileLoggedOut() {
        emailTextView.setText("");
        nameTextView.setText("");
        // Hide the profile views
        findViewById(R.id.profile_data).setVisibility(View.INVISIBLE);
        loginOrLogoutButton.setText("LOG IN");
    }

    /**
     * Sends an async Graph "me" request on the Facebook session held by ParseFacebookUtils. On
     * success it writes facebookId and name into a "profile" JSON on the Parse user, saves it in
     * the background and refreshes the views. Auth-retry and reopen-session errors get a
     * session-invalidated toast, and other errors show Facebook's message. A null user with no
     * error does nothing.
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

                                // put replaces the whole "profile" object, so any other keys
                                // stored there earlier are dropped.
                                userObject.put("profile", userProfile);
                                userObject.saveInBackground();

                                // Show the user info
                                updateViewsWithProfileInfo();
                            } catch (JSONException e) {
                                Log.d("ParseUserDetails", "Error parsing returned user data.");
                                ShowCustomToast("Could not get profile data from Facebook");
                            }

                        } else if (response.getError() != null) {
                            if ((response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_RETRY)
                                    || (response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION)) {
                                Log.d("ParseUserDetails", "The facebook session was invalidated.");
                                ShowCustomToast("The facebook session was invalidated.");
                            } else {
                                Log.d("ParseUserDetails", "Some other error: " + response.getError().getErrorMessage());
                                ShowCustomToast("The facebook error= " + response.getError().getErrorMessage());
                            }
                        }
                    }
                });
        request.executeAsync();

    }

    /**
     * Does nothing when the user has no "profile". Otherwise it shows the object id, sets the
     * picture from facebookId (or clears it when the key is missing) and fills the name field from
     * "name" (or empties it).
     */
    private void updateViewsWithProfileInfo() {
        // Set the new info in the Views
        ParseUser userObject = ParseUser.getCurrentUser();
        if (userObject.get("profile") != null) {
            gridIdView.setText("Athlete Profile - " + userObject.getObjectId());

            JSONObject userProfile = userObject.getJSONObject("profile");
            try {

                // optString with a null fallback returns null only when the key is absent, which
                // picks between the real picture and the blank default.
                if (userProfile.optString("facebookId", null) != null) {
                    String facebookId = userProfile.get("facebookId").toString();
                    userProfilePictureView.setProfileId(facebookId);
                } else {
                    // Show the default, blank user profile picture
                    userProfilePictureView.setProfileId(null);
                }

                // Show the profile name in the name field (the user object has the name field from facebook)
                if (userProfile.optString("name", null) != null) {
                    nameTextView.setText(userProfile.getString("name"));
                } else {
                    nameTextView.setText("");
                }
            } catch (JSONException e) {
                Log.d("ParseUserDetails", "Error parsing saved user data.");
            }
        }
    }
}
