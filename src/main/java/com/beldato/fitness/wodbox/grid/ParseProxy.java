/*
 * Keeps the signed-in user's journal entries and baseline records in step between the local
 * database (through DataHelper) and the Parse tables "JournalEntry" and "Baseline". SyncJournal or
 * SyncBaseline pages through the user's server rows in the background, then hands the full list to
 * a Compare method. That method saves server rows that are missing or not older locally, then
 * pushes local rows that have no server id or whose id is no longer on the server. Push and save
 * helpers translate between the local objects and ParseObjects and write the new server object ids
 * back to the local rows. GridRecordCount and LocalRecordCount are shared by all these steps and
 * are reset when each sync starts.
 */
package com.beldato.fitness.wodbox.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ParseProxy {

    /**
     * Set by SetQueryListener; no method shown here invokes it.
     */
    private OnQueryCompleted mOnQueryCompletedListener;
    /**
     * Called once per successful SyncJournal or SyncBaseline, after the comparison has run. It is
     * never called when a page query fails.
     */
    private OnSyncCompleted mOnSyncCompletedListener;

    public interface OnQueryCompleted {
        public void QueryComplete();
    }

    public interface OnSyncCompleted {
        public void SyncCompleted();
    }

    public void SetQueryListener(OnQueryCompleted OnQueryCompletedListener) {
        this.mOnQueryCompletedListener = OnQueryCompletedListener;
    }

    public void SetOnSyncListener(OnSyncCompleted onSyncCompletedListener) {
        this.mOnSyncCompletedListener = onSyncCompletedListener;
    }

    /**
     * Public holders that none of the methods shown here read or write.
     */
    public JournalEntry LastJournalEntry;
    public BaselineRecord LastBaseline;
    /**
     * Server-side row count for the last sync. The Compare method sets it to the size of the
     * downloaded list, and each push attempt adds 1 whether or not the save later succeeds.
     */
    public int GridRecordCount = 0;
    /**
     * Local row count for the last sync. The Compare method sets it to the size of the local map,
     * and each new row saved from the server adds 1. Updates to existing rows do not change it.
     */
    public int LocalRecordCount = 0;

    /**
     * Counts the current user's server journal rows with a synchronous count() call, so the
     * calling thread waits for the network. Any exception is logged and 0 is returned, so 0 can
     * mean either no rows or a failure.
     */
    public int GetJournalCount() {
        int entries = 0;
        try{
        ParseUser currentUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("JournalEntry");
        query.whereEqualTo("athlete",currentUser);
        entries = query.count();
        }
        catch (Exception e){
            Log.d("ParseSyncError",e.getMessage());
        }
        return entries;
    }

    /**
     * Same as GetJournalCount, but counts the user's "Baseline" rows; it also returns 0 on any
     * error.
     */
    public int GetBaselineCount() {
        int entries = 0;
        try{
            ParseUser currentUser = ParseUser.getCurrentUser();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Baseline");
            query.whereEqualTo("athlete",currentUser);
            entries = query.count();
        }
        catch (Exception e){
            Log.d("ParseSyncError",e.getMessage());
        }
        return entries;
    }

    /**
     * Starts a background download of all the user's journal rows and returns at once; the
     * comparison and the listener run later in the callback. Only exceptions thrown while setting
     * up the query are caught here.
     */
    public void SyncJournal(final Context context) {
        try{
        // Resets both counters so they describe this sync alone; the Compare step then overwrites
        // them with the real sizes.
        GridRecordCount = 0;
        LocalRecordCount = 0;
        ParseUser currentUser = ParseUser.getCurrentUser();
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("JournalEntry");
        // Entries come in pages of 500; a full page asks for the next one, so every server entry
        // is in the list CompareParseJournalToLocal gets and none is taken as gone from the server.
        query.setLimit(500);
        query.whereEqualTo("athlete", currentUser);
        query.findInBackground(new FindCallback<ParseObject>() {
            // The list belongs to the callback object, which is registered again for each page, so
            // rows from every page pile up in the same list.
            final List<ParseObject> all = new ArrayList<ParseObject>();
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    all.addAll(objects);
                    // A full page may have more behind it. With 620 rows, the first page gives 500
                    // and skip becomes 500; the second gives 120, which is fewer than 500, so
                    // paging stops at 620. With exactly 500 rows, one extra query returns 0 rows
                    // and ends the loop.
                    if (objects.size() == 500) {
                        query.setSkip(all.size());
                        query.findInBackground(this);
                        return;
                    }
                    // Runs only once the last page has arrived, so the check for "no longer on the
                    // server" sees every server id.
                    CompareParseJournalToLocal(all, context);
                    if (mOnSyncCompletedListener != null) {
                        mOnSyncCompletedListener.SyncCompleted();
                    }
                } else {
                    // On any page error the rows already downloaded are dropped, and neither the
                    // comparison nor the listener runs.
                    Log.d("ParseSyncError", "Journal sync query failed: " + e);
                }
            }
        });
        }
        catch (Exception e){
            Log.d("ParseSyncError",e.getMessage());
        }
    }

    /**
     * Baseline version of SyncJournal: it downloads the user's "Baseline" rows in pages, then
     * compares them with the local records and notifies the sync listener.
     */
    public void SyncBaseline(final Context context) {
        try{
        GridRecordCount = 0;
        LocalRecordCount = 0;
        ParseUser currentUser = ParseUser.getCurrentUser();
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Baseline");
        // Paged by 500 rows as in SyncJournal.
        query.setLimit(500);
        query.whereEqualTo("athlete", currentUser);
        query.findInBackground(new FindCallback<ParseObject>() {
            final List<ParseObject> all = new ArrayList<ParseObject>();
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    all.addAll(objects);
                    if (objects.size() == 500) {
                        query.setSkip(all.size());
                        query.findInBackground(this);
                        return;
                    }
                    CompareParseBaselineToLocal(all, context);
                    if (mOnSyncCompletedListener != null) {
                        mOnSyncCompletedListener.SyncCompleted();
                    }
                } else {
                    Log.d("ParseSyncError", "Baseline sync query failed: " + e);
                }
            }
        });
        }
        catch (Exception e){
            Log.d("ParseSyncError",e.getMessage());
        }
    }

    /**
     * Two-pass merge keyed by server object id. First, each server row is inserted locally if
     * missing, or overwrites the local copy when its date is the same or newer. Second, each local
     * record is pushed if it has no server id or if its id was not among the downloaded rows.
     */
    public void CompareParseBaselineToLocal(List<ParseObject> objects, Context context){
        DataHelper dh = new DataHelper(context);

        // The map is read once, before any saves. Records added in the first loop are therefore
        // not in it, and are not pushed back in the second loop.
        HashMap<String, BaselineRecord> baselineHashMap = dh.AllBaselineRecordsMap();
        ArrayList<String> parseObjectIDs = new ArrayList<String>();
        GridRecordCount = objects.size();
        LocalRecordCount = baselineHashMap.size();
        //Compare Parse servers copy to local data
        for (ParseObject obj : objects) {
            // Ids are gathered here for the second pass, which uses them to spot local records
            // whose server row has gone.
            parseObjectIDs.add(obj.getObjectId());
            if (!baselineHashMap.containsKey(obj.getObjectId())) {
                //Not available locally,  create local record.
                SaveBaselineFromParse(obj, context, false, 0);
            } else {
                //Baseline item on both, take the server copy unless its date is older than the local one
                BaselineRecord baselineRecord = baselineHashMap.get(obj.getObjectId());
                Date entryDate = UIHelper.CreateJournalDateForParse(baselineRecord.baselineDate);
                // The server date wins ties. If both dates convert to the same day, compareTo
                // gives 0, which is >= 0, so the server copy replaces the local one, keeping the
                // local Id.
                if (obj.getDate("baselineDate").compareTo(entryDate) >= 0) {
                    SaveBaselineFromParse(obj, context, true, baselineRecord.Id);
                }
            }

        }

        //Compare local copy to Parse servers
        for (String key : baselineHashMap.keySet()) {
            BaselineRecord baselineRecord = baselineHashMap.get(key);
            // Records never uploaded are pushed. The save callback then stores the newly assigned
            // object id locally.
            if (baselineRecord.baselineServerId == null) {
                //Wasn't sent to server before
                PushBaselineToParse(baselineRecord, context);
            } else {
                //It has a server Id, so check to make sure it still exists
                if (!parseObjectIDs.contains(baselineRecord.baselineServerId)) {
                    //No longer on the server.
                     // Mark local entry to be sent to parse.
                    baselineRecord.baselineServerId = null;
                    PushBaselineToParse(baselineRecord,context);

                }
            }

        }
    }

    /**
     * Journal version of CompareParseBaselineToLocal: it merges server rows into local ones and
     * pushes unsynced or server-missing local rows. It compares the "journalDate" field against
     * the local log_date.
     */
    public void CompareParseJournalToLocal(List<ParseObject> objects, Context context){
        DataHelper dh = new DataHelper(context);

        // Snapshot taken before the first loop, so entries it creates or overwrites do not change
        // what the second loop sees.
        HashMap<String, JournalEntry> journalEntries = dh.AllJournalEntriesInMap();
        ArrayList<String> parseObjectIDs = new ArrayList<String>();
        GridRecordCount = objects.size();
        LocalRecordCount = journalEntries.size();
        //Compare Parse servers copy to local data
        for (ParseObject obj : objects) {
            parseObjectIDs.add(obj.getObjectId());
            if (!journalEntries.containsKey(obj.getObjectId())) {
                //Not available locally,  create local record.
                SaveJournalEntryFromParse(obj, context, false, 0);
            } else {
                //Journal item on both, take the server copy unless its date is older than the local one
                JournalEntry entry = journalEntries.get(obj.getObjectId());
                Date entryDate = UIHelper.CreateJournalDateForParse(entry.log_date);
                // Example: server date is day 10 and local log_date converts to day 9, so
                // compareTo is positive and the server copy overwrites the local entry with id
                // entry.id. If the server date were day 8, the local entry would be kept as is.
                if (obj.getDate("journalDate").compareTo(entryDate) >= 0) {
                    SaveJournalEntryFromParse(obj, context, true, entry.id);
                }
            }

        }

        //Compare local copy to Parse servers
        for (String key : journalEntries.keySet()) {
            JournalEntry entry = journalEntries.get(key);
            if (entry.journalServerId == null) {
                //Wasn't sent to server before
                PushJournalEntryToParse(entry, context);
            } else {
                //It has a server Id, so check to make sure it still exists
                if (!parseObjectIDs.contains(entry.journalServerId)) {
                    //No longer on the server.
                     // Mark local entry to be sent to parse.
                    entry.journalServerId = null;
                    // With journalServerId cleared, the save makes a new server row. Its new
                    // object id replaces the stale one through UpdateJournalServerId.
                    PushJournalEntryToParse(entry,context);

                }
            }

        }
    }

    /*
    Attempts to push a single journal entry record to the Parse servers
     */

    public void PushJournalEntryToParse(final JournalEntry entry, final Context context) {
        try {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null) {
                //User is logged in.
                final ParseObject parseJournalEntry = BuildParseObjectFromJournalEntry(entry);
                // The athlete pointer is what SyncJournal and GetJournalCount filter on; without
                // it the row would not come back in later syncs.
                parseJournalEntry.put("athlete", ParseUser.getCurrentUser());

                if (entry.photo != null) {
                    //Upload the photo to the server
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless and Android ignores the quality argument for it, so the 100
                    // has no effect.
                    entry.photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    // The file name is built from the entry's log_date.
                    final ParseFile file = new ParseFile("journalPhoto_" + entry.log_date, byteArray);
                    file.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // The entry is saved only after the file save succeeds, so it refers
                            // to a stored file. If the file save fails, the entry is not saved at
                            // all.
                            if (e == null) {
                                // Save the journal entry with the ParseFile.
                                parseJournalEntry.put("journalPhoto", file);

                                parseJournalEntry.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            //Set Server Id
                                            if (entry.journalServerId == null) {
                                                entry.journalServerId = parseJournalEntry.getObjectId();
                                                DataHelper dh = new DataHelper(context);
                                                dh.UpdateJournalServerId(entry);
                                            }
                                        } else {
                                            Log.d("ParseProxy", "User update error: " + e);
                                        }
                                    }
                                });
                            } else {
                                Log.d("ParseProxy", "Journal update error: " + e);
                            }
                        }
                    });
                } else {
                    parseJournalEntry.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                //Set Server Id
                                if (entry.journalServerId == null) {
                                    entry.journalServerId = parseJournalEntry.getObjectId();
                                    DataHelper dh = new DataHelper(context);
                                    dh.UpdateJournalServerId(entry);
                                }
                            } else {
                                Log.d("ParseProxy", "User update error: " + e);
                            }
                        }
                    });
                }

                // Counts the attempt at once, on the calling thread, before either background save
                // has finished.
                GridRecordCount++;
            }

        } catch (Exception e) {
            Log.d("ParseProxy", "User update error: " + e);
        }
    }


    /*
    Attempts to delete a single journal entry record from the Parse servers
     */

    public void DeleteJournalFromParse(final JournalEntry entry, final Context context) {
        try {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null) {
                final ParseObject parseJournalEntry = BuildParseObjectFromJournalEntry(entry);
                parseJournalEntry.put("athlete", ParseUser.getCurrentUser());
                parseJournalEntry.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            Log.d("ParseProxy", "Parse Delete successfull");
                        } else {
                            Log.d("ParseProxy", "User update error: " + e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Log.d("ParseProxy", "User delete error: " + e);
        }
    }

    /**
     * Baseline version of DeleteJournalFromParse: the record's baselineServerId selects the server
     * row, and the outcome is only logged.
     */
    public void DeleteBaselineFromParse(final BaselineRecord record, final Context context) {
        try {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null) {
                final ParseObject parseBaseline = BuildParseObjectFromBaselineRecord(record);
                parseBaseline.put("athlete", ParseUser.getCurrentUser());
                parseBaseline.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            Log.d("ParseProxy", "Parse Delete successfull");
                        } else {
                            Log.d("ParseProxy", "User update error: " + e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Log.d("ParseProxy", "User delete error: " + e);
        }
    }

    /*
    Saves a single journal entry record from the Parse servers to the local database
     */
    public void SaveJournalEntryFromParse(ParseObject obj, final Context context, boolean update, int journalId) {
        final JournalEntry entry = new JournalEntry();
        entry.journalServerId = obj.getObjectId();
        entry.stars = obj.getInt("journalRating");
        // Converts the server Date to the local YYYYMMDD string form used by log_date.
        entry.log_date = UIHelper.getDateAsYYYYMMDD(
                (Date) obj.get("journalDate")
        );
        entry.wod_details = obj.getString("journalWod");
        entry.results = obj.getString("journalScaling");
        entry.id = journalId;
        entry.host_box_name = obj.getString("journalBoxName");
        entry.journalScore = obj.getDouble("journalScore");
        entry.journalMeasureScore = obj.getInt("journalMeasureScore");

        ParseFile photo = obj.getParseFile("journalPhoto");
        if (photo != null) {
            // The bytes arrive in the background; the entry saved below is then saved again with
            // its photo. If fetching or decoding fails, the entry stays saved without a photo.
            photo.getDataInBackground(new GetDataCallback() {
                @Override
                public void done(byte[] bitmapdata, ParseException e) {
                    try {
                        // A null byte array makes .length throw; that is caught below, and the log
                        // shows the ParseException when there was one.
                        entry.photo = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
                        // Saves the entry again with update=true once the photo has been decoded.
                        // This runs after the synchronous save near the end of this method,
                        // because the fetch finishes in the background.
                        new DataHelper(context).SaveJournalEntry(entry, true);
                    } catch (Exception ex) {
                        Log.d("SaveJournalPhotoParse", "Photo not saved: " + (e != null ? e : ex));
                    }
                }
            });
        }

        // Flags are stored as ints on the server. Only exactly 1 becomes true, so 0 or a missing
        // value (getInt gives 0) reads as false.
        int pr = obj.getInt("journalPrd");
        if (obj.getInt("journalRxd") == 1) {
            entry.rx = true;
        } else {
            entry.rx = false;
        }
        if (pr == 1) {
            entry.pr = true;
        } else {
            entry.pr = false;
        }

        DataHelper dh = new DataHelper(context);
        dh.SaveJournalEntry(entry, update);
        // Only newly inserted rows raise the local count; overwrites leave it as it was.
        if (!update) {
            LocalRecordCount++;
        }
    }

    /**
     * Maps one server row to a BaselineRecord. The update flag chooses UpdateBaselineRecord, using
     * baselineId as the local Id, or SaveBaselineRecord for a new row, which also raises
     * LocalRecordCount.
     */
    public void SaveBaselineFromParse(ParseObject obj, Context context, boolean update, int baselineId) {
        final BaselineRecord record = new BaselineRecord();
        record.baselineServerId = obj.getObjectId();
        record.baselineDate = UIHelper.getDateAsYYYYMMDD(
                (Date) obj.get("baselineDate")
        );
        record.baselineName = obj.getString("baselineName");
        record.baselineScore = obj.getDouble("baselineScore");
        record.baselineType = obj.getInt("baselineType");
        record.baselineMeasure = obj.getInt("baselineMeasure");
        record.baselineReps = obj.getInt("baselineReps");
        record.baselineSets = obj.getInt("baselineSets");
        record.Id = baselineId;
        DataHelper dh = new DataHelper(context);
        if (update) {
            dh.UpdateBaselineRecord(record);
        } else {
            dh.SaveBaselineRecord(record);
            LocalRecordCount++;
        }

    }

    /**
     * Same field mapping as SaveJournalEntryFromParse, but it leaves the local id and photo unset
     * and saves nothing; it only returns the entry.
     */
    public JournalEntry BuildJournalEntryFromParseObject(ParseObject obj) {
        final JournalEntry entry = new JournalEntry();
        entry.journalServerId = obj.getObjectId();
        entry.stars = obj.getInt("journalRating");
        entry.log_date = UIHelper.getDateAsYYYYMMDD(
                (Date) obj.get("journalDate")
        );
        entry.wod_details = obj.getString("journalWod");
        entry.results = obj.getString("journalScaling");
        entry.host_box_name = obj.getString("journalBoxName");
        entry.journalScore = obj.getDouble("journalScore");
        entry.journalMeasureScore = obj.getInt("journalMeasureScore");
        int pr = obj.getInt("journalPrd");
        if (obj.getInt("journalRxd") == 1) {
            entry.rx = true;
        } else {
            entry.rx = false;
        }
        if (pr == 1) {
            entry.pr = true;
        } else {
            entry.pr = false;
        }

        return entry;
    }

    /**
     * Same mapping as SaveBaselineFromParse without the local Id, and it returns the record
     * without saving it.
     */
    public BaselineRecord BuildBaselineFromParseObject(ParseObject obj) {
        final BaselineRecord record = new BaselineRecord();
        record.baselineServerId = obj.getObjectId();
        record.baselineDate = UIHelper.getDateAsYYYYMMDD(
                (Date) obj.get("baselineDate")
        );
        record.baselineName = obj.getString("baselineName");
        record.baselineScore = obj.getDouble("baselineScore");
        record.baselineType = obj.getInt("baselineType");
        record.baselineMeasure = obj.getInt("baselineMeasure");
        record.baselineReps = obj.getInt("baselineReps");
        record.baselineSets = obj.getInt("baselineSets");
        return record;
    }

    /*
    Little helper to build the Parse Journal Entry item from a local journal entry.
     */
    public ParseObject BuildParseObjectFromJournalEntry(JournalEntry entry) {
        // A new ParseObject is always built; the object id set below decides whether a save
        // updates an existing row or creates a new one.
        ParseObject parseJournalEntry = new ParseObject("JournalEntry");
        if (entry.journalServerId != null) {
            // With an object id set, saving targets that existing server row. Without one, the
            // server assigns a new id on save.
            parseJournalEntry.setObjectId(entry.journalServerId);
        }


        // Turns the local log_date string back into a Date, the reverse of getDateAsYYYYMMDD in
        // the read path.
        Date journalDate = UIHelper.CreateJournalDateForParse(entry.log_date);

        parseJournalEntry.put("journalDate", journalDate);
        parseJournalEntry.put("journalRating", entry.stars);
        parseJournalEntry.put("journalWod", entry.wod_details);
        parseJournalEntry.put("journalScaling", entry.results);
        parseJournalEntry.put("journalBoxName", entry.host_box_name);
        // Booleans are sent as 1 or 0 to match the read side, which treats only 1 as true.
        int pr = 0;
        if (entry.pr) {
            pr = 1;
        }
        int rx = 0;
        if (entry.rx) {
            rx = 1;
        }
        parseJournalEntry.put("journalRxd", rx);
        parseJournalEntry.put("journalPrd", pr);
        parseJournalEntry.put("journalScore", entry.journalScore);
        parseJournalEntry.put("journalMeasureScore", entry.journalMeasureScore);

        return parseJournalEntry;
    }

    /**
     * Builds the server form of a baseline record, setting its object id when baselineServerId is
     * present. The date string is converted with the same helper used for journal dates.
     */
    public ParseObject BuildParseObjectFromBaselineRecord(BaselineRecord record) {
        ParseObject parseBaselineRecord;
        parseBaselineRecord = new ParseObject("Baseline");
        if (record.baselineServerId != null) {
            parseBaselineRecord.setObjectId(record.baselineServerId);
        }


        Date baselineDate = UIHelper.CreateJournalDateForParse(record.baselineDate);
        parseBaselineRecord.put("baselineDate", baselineDate);
        parseBaselineRecord.put("baselineName", record.baselineName);
        parseBaselineRecord.put("baselineScore", record.baselineScore);
        parseBaselineRecord.put("baselineType", record.baselineType);
        parseBaselineRecord.put("baselineMeasure", record.baselineMeasure);
        parseBaselineRecord.put("baselineReps", record.baselineReps);
        parseBaselineRecord.put("baselineSets", record.baselineSets);
        return parseBaselineRecord;
    }

    /*
    Attempts to push a single baseline record to the Parse servers
     */
    public void PushBaselineToParse(final BaselineRecord baselineRecord, final Context context) {
        try {
            ParseUser currentUser = ParseUser.getCurrentUser();
            if (currentUser != null) {
                //User is logged in.
                final ParseObject parseBaseline = BuildParseObjectFromBaselineRecord(baselineRecord);
                parseBaseline.put("athlete", ParseUser.getCurrentUser());
                parseBaseline.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            //Set Server Id
                            if (baselineRecord.baselineServerId == null) {
                                baselineRecord.baselineServerId = parseBaseline.getObjectId();
                                DataHelper dh = new DataHelper(context);
                                dh.UpdateBaselineServerId(baselineRecord);
                            }
                        } else {
                            Log.d("ParseProxy", "User update error: " + e);
                        }
                    }
                });
                // Counts the push attempt at once, on the calling thread, even if the background
                // save later fails.
                GridRecordCount++;
            }

        } catch (Exception e) {
            Log.d("ParseProxy", "User update error: " + e);
        }
    }
}
