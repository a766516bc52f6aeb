/*
 * Makes blocking HTTP calls with Apache HttpClient to fetch workouts, post a user name, search
 * feeds, scrape announcements and read a leaderboard. The WOD and announcement fetches parse the
 * response, save records through DataHelper and call the Notifications helpers for new items; the
 * other calls return or discard the raw text. Each request method catches Exception itself and
 * either logs it or returns a fallback, and each opens a new DefaultHttpClient. Android rejects
 * network I/O on the main thread, so callers must run these methods on a background thread.
 */
package com.beldato.fitness.wodbox.util;

import android.content.Context;
import android.util.Log;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.Notifications;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.Announcement;
import com.beldato.fitness.wodbox.objects.User;
import com.beldato.fitness.wodbox.objects.WOD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class WODWebRequest {
    public static final String GETWODURL = "http://app-backend.example/wods/latest_all.json";
    /**
     * #boxName# and #entryCount# are placeholders that GetWODBackfillAndSaveToDB replaces before
     * sending the request.
     */
    public static final String GETWODURLBACKFILL = "http://www.workout-feed.example/wods/index.json?host_box_name=#boxName#&entries=#entryCount#";
    public static final String SENDUSERINFOURL = "http://app-backend.example/user/register.json";
    /**
     * SearchForBoxRss appends the encoded search text and a userip parameter to this.
     */
    public static final String GETRSSURL = "https://ajax.googleapis.com/ajax/services/feed/find?v=1.0&q=";
    public static final String LEADERBOARD = "http://games.crossfit.com/scores/leaderboard.php?stage=6&sort=0&did=101&rid=0&npp=80&p=0&dd=1&comp=2&frontpage=0";
    public static final String GETANNOUNCEMENTSURL = "http://games.crossfit.com/announcements";


    public static final String WODString = "{\"created_at\":\"2012-01-09T19:59:50Z\",\"forum_url\":\"http://www.crossfit.com/mt-archive2/008093.html\",\"date\":\"2012-01-01\",\"details\":\"Tabata This5 Tabata Row Rest 1 minute Tabata Squat Rest 1 minute Tabata Pull-up Rest 1 minute Tabata Push-up Rest 1 minute Tabata Sit-up\",\"id\":\"3\",\"updated_at\":\"2012-01-09T19:59:50Z\"}";

    //use our API to get the WOD and save to DB
    public static void GetWODAndSaveToDB(Context context) {
        // Declared outside the try so the catch can log whatever body text had been read when the
        // failure happened.
        String wodResponse = "";

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(GETWODURL);
            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();

            AppPreferences appPreferences = new AppPreferences(context);
            String homeBoxName = appPreferences.getProfileHomeBox();


            // With no entity, nothing is saved and no notification helper is called.
            if (resEntityGet != null) {
                wodResponse = EntityUtils.toString(resEntityGet);

                Gson gsonG = new Gson();
                Type collectionTypeG = new TypeToken<ArrayList<WOD>>() {}.getType();
                ArrayList<WOD> wods = gsonG.fromJson(wodResponse, collectionTypeG);

                //insert or update if it exists in our db
                DataHelper dh = new DataHelper(context);
                // Any exception in this loop, such as a null details field, skips the remaining
                // records. Records already saved stay saved.
                for (WOD wod : wods) {
                    //trim the details in case they put in an extra line
                    wod.details = wod.details.trim();
                    // NotifyNewWOD is called only for records whose save returns true and whose
                    // host box equals the profile's home box. It runs once per such record, so
                    // several new home-box WODs lead to several calls.
                    if (dh.SaveUpdateWODRecord(wod)) {
                        if (wod.host_box_name.equals(homeBoxName))
                            Notifications.NotifyNewWOD(context, homeBoxName);
                    }
                }
            }

        } catch (Exception e) {
            Log.i("WEBRequest", "Error GetWODBackfill:", e);
            Log.i("WEBRequest", "WODResponse: " + wodResponse);
        }
    }

    /**
     * Returns how many fetched records the save call reported as true. It returns 0 when there is
     * no entity or the request fails, and the count reached so far if a record throws midway.
     */
    public static int GetWODBackfillAndSaveToDB(Context context, String hostBoxName, String entries) {
        int backfillCount = 0;
        String wodResponse = "";

        try {
            HttpClient client = new DefaultHttpClient();

            //append the host box and desired entries
            String updateRequest = GETWODURLBACKFILL.replace("#boxName#", URLEncoder.encode(hostBoxName, "utf-8"));
            updateRequest = updateRequest.replace("#entryCount#", entries);
            HttpGet get = new HttpGet(updateRequest);
            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();

            if (resEntityGet != null) {
                wodResponse = EntityUtils.toString(resEntityGet);

                Gson gsonG = new Gson();
                Type collectionTypeG = new TypeToken<ArrayList<WOD>>() {}.getType();
                ArrayList<WOD> wods = gsonG.fromJson(wodResponse, collectionTypeG);

                //insert or update db
                DataHelper dh = new DataHelper(context);
                for (WOD wod : wods) {
                    //trim the details in case they put in an extra line
                    wod.details = wod.details.trim();
                    if (dh.SaveUpdateWODRecord(wod)) {
                        backfillCount++;
                    }
                }

            }
        } catch (Exception e) {
            Log.i("WEBRequest", "Error GetLatestWODService:", e);
            Log.i("WEBRequest", "WODResponse: " + wodResponse);
        }

        return backfillCount;
    }


    /**
     * Builds the request body from a fixed single-quoted JSON template, which Gson's lenient
     * parsing accepts. It then overwrites username and serializes the User back to JSON. The
     * server's response is never read, and failures are only logged.
     */
    public static void SendUserInfo(Context context, String userName) {
        String wodResponse = "";


        try {
            Gson gsonG = new Gson();
            Type userType = new TypeToken<User>() {}.getType();
            User user = gsonG.fromJson("{ 'user' : { 'username' : ''} }", userType);

            AppPreferences appPrefs = new AppPreferences(context);
            user.username = userName;


            String gsonRequest = gsonG.toJson(user);

            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httpost = new HttpPost(SENDUSERINFOURL);

            StringEntity se = new StringEntity(gsonRequest);
            httpost.setEntity(se);
            httpost.setHeader("Accept", "application/json");
            httpost.setHeader("Content-type", "application/json");
            HttpResponse response = httpclient.execute(httpost);


        } catch (Exception e) {
            Log.i("WEBRequest", "Error SendUserInfo:", e);
            Log.i("WEBRequest", "WODResponse: " + wodResponse);
        }


    }





    /**
     * Returns the response body, null when there is no entity, or the text ERROR followed by the
     * exception message on failure. Callers must check for that prefix before parsing.
     */
    public static String SearchForBoxRss(String searchTxt){
        String response = null;

        try {
            HttpClient client = new DefaultHttpClient();
            String searchEncoded = URLEncoder.encode(searchTxt, "utf-8");
            // When no non-loopback IPv4 address is found, this is null, and string concatenation
            // then sends the word null as the userip value.
            String userIp = getLocalIpAddress();
            HttpGet get = new HttpGet(GETRSSURL  + searchEncoded + "&userip=" + userIp);
            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();


            if (resEntityGet != null) {
                response = EntityUtils.toString(resEntityGet);
            }

        } catch (Exception e) {
            response = "ERROR " + e.getMessage() ;
        }

        return response;
    }


    /**
     * Scrapes the announcements page and passes each announcement not already stored to
     * SaveAnnouncement, calling the news notification once per new item. It returns nothing and
     * logs any failure.
     */
    public static void GetAnnouncements(Context context){

        ArrayList<Announcement> announcements = new ArrayList<Announcement>();

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(GETANNOUNCEMENTSURL);
            HttpResponse responseGet = client.execute(get);
            HttpEntity resEntityGet = responseGet.getEntity();
            if (resEntityGet != null) {
                String response = EntityUtils.toString(resEntityGet);

                // These options accept markup and several words inside attribute values, turn
                // character entities into characters, and drop HTML comments before the tree is
                // searched.
                HtmlCleaner cleaner = new HtmlCleaner();
                CleanerProperties props = cleaner.getProperties();
                props.setAllowHtmlInsideAttributes(true);
                props.setAllowMultiWordAttributes(true);
                props.setRecognizeUnicodeChars(true);
                props.setOmitComments(true);
                TagNode root = cleaner.clean(response);

                // Matches elements whose class attribute equals this full string, searching
                // recursively with case-sensitive comparison.
                Object info_nodes[] = root.getElementsByAttValue("class", "views-field views-field-title", true, true);
                for(int i = 0; i < info_nodes.length; i++) {
                    TagNode row = (TagNode) info_nodes[i];
                    // Get date from the element with class 'date'
                    Object[] dt = row.getElementsByAttValue("class", "date", true, true);
                    Object[] link = row.getElementsHavingAttribute("href", true);
                    Announcement announcement = new Announcement();

                    // The message is the whole text of the row, date included, while the date and
                    // link come from the first matching descendant. A row without either makes the
                    // index throw, which ends the pass in the catch before anything is saved.
                    announcement.message = row.getText().toString().trim();
                    announcement.date = ((TagNode) dt[0]).getText().toString().trim();
                    announcement.detail_link = ((TagNode) link[0]).getAttributes().get("href").trim();
                    announcements.add(announcement);
                }

                //persist
                DataHelper dh = new DataHelper(context);
                ArrayList<Announcement> currentAnnouncements = dh.AllAnnouncements();

                //if the web has announcements that are not saved locally, save and notify the new ones
                if(!currentAnnouncements.containsAll(announcements)){
                    for(Announcement announcement : announcements){
                        if(!currentAnnouncements.contains(announcement)){
                            dh.SaveAnnouncement(announcement);
                            Notifications.NotifiyNewCFGamesNews(context, announcement.message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("GetAnnouncements", "GetAnnouncements: error", e);
        }
    }

      /**
       * Returns the body with its line breaks removed, because readLine strips them and the lines
       * are appended directly. Any failure returns Leaderboard Unavailable, including a response
       * with no entity.
       */
      public static String GetLeaderboard(){
       String returnVal;

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(LEADERBOARD);
            HttpResponse response = client.execute(request);

            InputStream in = response.getEntity().getContent();
            try {
                // No charset is given, so the bytes are decoded with the platform default.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line = null;
                while((line = reader.readLine()) != null)
                {
                    str.append(line);
                }

                returnVal = str.toString();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.i("GetLeaderboard", "GetLeaderboard: error", e);
            returnVal = new String("Leaderboard Unavailable");
        }
        return returnVal;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null
     * when there is none or the interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();

                        Log.i("ERROR GETTING IP", "***** IP="+ ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("ERROR GETTING IP", ex.toString());
        }
        return null;
    }
}
