/*
 * Maps the app's local SQLite tables (WOD, Journal, BaselineRecords, FavoriteWODs, Messages,
 * WODPost, BoxFeeds and Weapons) to and from model objects, and writes journal and baseline data
 * to JSON or CSV files on external storage or reads them back from JSON. Every instance method is
 * synchronized on the DataHelper instance, so calls through one instance run one at a time, while
 * separate instances do not share that lock. Each method gets its own SQLiteDatabase from the
 * Database helper, reads through a Cursor or writes through ContentValues, and most close the
 * cursor and database before returning. Single-row lookups never return null: with no matching row
 * they return a fresh object left at its defaults, or, for GetYesterdayWOD, a placeholder.
 * Deleting a journal or baseline row also calls ParseProxy, but only when AppPreferences reports
 * hasPurchasedGridSubIAP.
 */
package com.beldato.fitness.wodbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

import com.beldato.fitness.wodbox.AppPreferences;
import com.beldato.fitness.wodbox.genius.WeaponName;
import com.beldato.fitness.wodbox.grid.ParseProxy;
import com.beldato.fitness.wodbox.objects.Announcement;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.objects.WOD;
import com.beldato.fitness.wodbox.objects.WODPost;
import com.beldato.fitness.wodbox.objects.Weapon;
import com.beldato.fitness.wodbox.rss_reader.RssFeed;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DataHelper  {
	/**
	 * Source of every SQLiteDatabase used here; methods ask it for a readable or writable handle
	 * on each call rather than keeping one open between calls.
	 */
	private Database dbhelper;
	/**
	 * Kept for the two delete methods, which need it to build AppPreferences and to pass to
	 * ParseProxy.
	 */
	private Context ourcontext;
	private static final String TAG = DataHelper.class.getSimpleName();
    /**
     * Pattern with a four-digit year, then two-digit month and day, separated by hyphens. The
     * month queries use it to parse Journal log_date values, and SaveFavorite uses it to format
     * created_at.
     */
    private static final String THE_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * If constructing Database throws, the exception is printed and logged and both fields stay
	 * null, because ourcontext is assigned only after the Database constructor returns.
	 */
	public DataHelper(Context c)
	{
		try
		{
			this.dbhelper = new Database(c);
			this.ourcontext=c;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				Log.e("Error :: ",ex.toString());
			}
	}
	/**
	 * Returns one WOD per host box, the row with the largest _id for that box, with boxes in
	 * ascending name order. The correlated subquery finds, for each row W1, the maximum _id among
	 * rows with the same host_box_name, and only the row equal to it is kept. For example, rows
	 * (_id 1, box A), (2, B) and (3, A) give the list [row 3, row 2]. server_id goes into WOD.id
	 * and the local _id into db_id.
	 */
	public synchronized ArrayList<WOD> GetLatestWODs()
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();
		// Newest WOD row for each box
		Cursor c = db.rawQuery("select * from WOD as W1 where _id = (select max(_id)" +
				"from WOD as W2 where W1.host_box_name = W2.host_box_name) order by host_box_name asc", null);
		ArrayList<WOD> wods = new ArrayList<WOD>();
		WOD latestWOD;
		while(c.moveToNext())
		{
			latestWOD = new WOD();
			latestWOD.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
			latestWOD.id = c.getInt(c.getColumnIndex("server_id"));
			latestWOD.db_id = c.getInt(c.getColumnIndex("_id"));
			latestWOD.created_at = c.getString(c.getColumnIndex("created_at"));
			latestWOD.date = c.getString(c.getColumnIndex("date"));
			latestWOD.details= c.getString(c.getColumnIndex("details"));
			latestWOD.host_box_comment_uri= c.getString(c.getColumnIndex("host_box_comment_uri"));
			latestWOD.updated_at= c.getString(c.getColumnIndex("updated_at"));
			wods.add(latestWOD);
		}
		c.close();
		db.close();
		return wods;
	}

    /**
     * Removes every row from the WOD table and leaves the other tables untouched.
     */
    public synchronized void ClearAllLocalWODS()
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        db.execSQL("Delete from WOD");
        db.close();
    }

	/**
	 * Looks the row up by local _id, not by server_id. With no match, the returned WOD is a fresh
	 * object with default field values rather than null.
	 */
	public synchronized WOD GetWOD(int wod_id)
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from WOD where _id='"+wod_id+"'", null);
		WOD wod = new WOD();
		while(c.moveToNext())
		{
			wod.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
			wod.id = c.getInt(c.getColumnIndex("server_id"));
			wod.db_id = c.getInt(c.getColumnIndex("_id"));
			wod.created_at = c.getString(c.getColumnIndex("created_at"));
			wod.date = c.getString(c.getColumnIndex("date"));
			wod.details= c.getString(c.getColumnIndex("details"));
			wod.host_box_comment_uri= c.getString(c.getColumnIndex("host_box_comment_uri"));
			wod.updated_at= c.getString(c.getColumnIndex("updated_at"));
		}
		c.close();
		db.close();
		return wod;
	}

    /**
     * Here "yesterday" means the row with the second-highest _id for the box; no date arithmetic
     * is done. The innermost subquery finds the box's highest _id, and the middle one finds the
     * highest _id below that. For box A with ids 4, 7 and 9, that gives 9 and then 7, so row 7 is
     * returned. With fewer than two rows for the box, nothing matches and the placeholder is
     * returned, with host_box_name set to the argument and an empty date.
     */
    public synchronized WOD GetYesterdayWOD(String boxName)
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        // Second newest WOD row of the given box
        Cursor c = db.rawQuery("select * from WOD as W1 where host_box_name=? and "+
                "_id = (select max(_id) from WOD as W2 where W1.host_box_name = W2.host_box_name" +
                " and _id<(select max(_id) from WOD as W3 where W2.host_box_name = W3.host_box_name)"+
                ")", new String[]{String.valueOf(boxName)});
        WOD wod = new WOD();
        wod.details = "Yesterday's WOD is not available";
        wod.host_box_name = boxName;
        wod.date = "";
        while(c.moveToNext())
        {
            wod.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
            wod.id = c.getInt(c.getColumnIndex("server_id"));
            wod.db_id = c.getInt(c.getColumnIndex("_id"));
            wod.created_at = c.getString(c.getColumnIndex("created_at"));
            wod.date = c.getString(c.getColumnIndex("date"));
            wod.details= c.getString(c.getColumnIndex("details"));
            wod.host_box_comment_uri= c.getString(c.getColumnIndex("host_box_comment_uri"));
            wod.updated_at= c.getString(c.getColumnIndex("updated_at"));
        }
        c.close();
        db.close();
        return wod;
    }

	/**
	 * Same mapping as GetBoxWODHistory, but capped by LIMIT 30 after sorting on the date column in
	 * descending order. That order follows SQLite's comparison of the stored date values, not _id.
	 */
	public synchronized ArrayList<WOD> GetBoxWODLatest30(String boxName)
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from WOD where host_box_name=? order by date desc"+
				" LIMIT 30", new String[]{String.valueOf(boxName)});

		ArrayList<WOD> wods = new ArrayList<WOD>();
		WOD wod;
		while(c.moveToNext())
		{
			wod = new WOD();
			wod.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
			wod.id = c.getInt(c.getColumnIndex("server_id"));
			wod.db_id = c.getInt(c.getColumnIndex("_id"));
			wod.created_at = c.getString(c.getColumnIndex("created_at"));
			wod.date = c.getString(c.getColumnIndex("date"));
			wod.details= c.getString(c.getColumnIndex("details"));
			wod.host_box_comment_uri= c.getString(c.getColumnIndex("host_box_comment_uri"));
			wod.updated_at= c.getString(c.getColumnIndex("updated_at"));
			wods.add(wod);
		}
		c.close();
		db.close();
		return wods;
	}

	/**
	 * Every WOD of one box, latest date value first. The box name is bound as a query parameter,
	 * and an unknown name gives an empty list.
	 */
	public synchronized ArrayList<WOD> GetBoxWODHistory(String boxName)
	{
			SQLiteDatabase db = this.dbhelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from WOD where host_box_name=? order by date desc", new String[]{String.valueOf(boxName)});

			ArrayList<WOD> wods = new ArrayList<WOD>();
			WOD wod;
			while(c.moveToNext())
			{
				wod = new WOD();
				wod.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
				wod.id = c.getInt(c.getColumnIndex("server_id"));
				wod.db_id = c.getInt(c.getColumnIndex("_id"));
				wod.created_at = c.getString(c.getColumnIndex("created_at"));
				wod.date = c.getString(c.getColumnIndex("date"));
				wod.details= c.getString(c.getColumnIndex("details"));
				wod.host_box_comment_uri= c.getString(c.getColumnIndex("host_box_comment_uri"));
				wod.updated_at= c.getString(c.getColumnIndex("updated_at"));
				wods.add(wod);
			}
			c.close();
			db.close();
			return wods;
	}


	/**
	 * Every WOD of every box, sorted on date in descending order, with no grouping by box.
	 */
	public synchronized ArrayList<WOD> AllWODs()
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();

		Cursor c = db.rawQuery("select * from WOD order by date desc", null);

		ArrayList<WOD> wods = new ArrayList<WOD>();
		WOD wod;
		while(c.moveToNext())
		{
			wod = new WOD();
			wod.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
			wod.id = c.getInt(c.getColumnIndex("server_id"));
			wod.db_id = c.getInt(c.getColumnIndex("_id"));
			wod.created_at = c.getString(c.getColumnIndex("created_at"));
			wod.date = c.getString(c.getColumnIndex("date"));
			wod.details= c.getString(c.getColumnIndex("details"));
			wod.host_box_comment_uri= c.getString(c.getColumnIndex("host_box_comment_uri"));
			wod.updated_at= c.getString(c.getColumnIndex("updated_at"));
			wods.add(wod);

		}

		c.close();
		db.close();
		return wods;
	}


	/**
	 * Maps every Journal row, log_date descending. The journalPhoto blob is not read here, so
	 * these entries have no photo; only GetJournalEntry decodes it. rx is the inverse of the
	 * stored column: 0 reads as true and 1 as false, matching how SaveJournalEntry writes it.
	 */
	public synchronized ArrayList<JournalEntry> AllJournalEntries()
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from Journal order by log_date desc", null);
		ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
		JournalEntry entry;
		while(c.moveToNext())
		{
			entry = new JournalEntry();
			entry.log_date = c.getString(c.getColumnIndex("log_date"));
			entry.id = c.getInt(c.getColumnIndex("_id"));
			entry.wod_details = c.getString(c.getColumnIndex("wod_details"));
			entry.results = c.getString(c.getColumnIndex("results"));
			entry.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
			entry.stars = c.getInt(c.getColumnIndex("stars"));
            entry.journalServerId =c.getString(c.getColumnIndex("journalServerId"));
            entry.journalMeasureScore =c.getInt(c.getColumnIndex("journalMeasureScore"));
            entry.journalScore =c.getDouble(c.getColumnIndex("journalScore"));
            entry.pr = c.getInt(c.getColumnIndex("pr")) != 0;
            entry.rx = c.getInt(c.getColumnIndex("rx")) != 1;
			entries.add(entry);
		}
		c.close();
		db.close();
		return entries;
	}

    /**
     * Same rows as AllJournalEntries, keyed by journalServerId when it is set and otherwise by the
     * local _id as a string, so entries without a server id are still included. For example, a row
     * with _id 5 and no server id is stored under "5". When two rows share a key, put keeps the
     * one read last, which is the one later in the descending log_date order.
     */
    public synchronized HashMap<String, JournalEntry> AllJournalEntriesInMap()
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from Journal order by log_date desc", null);
        HashMap<String,JournalEntry> entries = new HashMap<String,JournalEntry>();

        while(c.moveToNext())
        {
            JournalEntry entry = new JournalEntry();
            entry.log_date = c.getString(c.getColumnIndex("log_date"));
            entry.id = c.getInt(c.getColumnIndex("_id"));
            entry.wod_details = c.getString(c.getColumnIndex("wod_details"));
            entry.results = c.getString(c.getColumnIndex("results"));
            entry.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
            entry.stars = c.getInt(c.getColumnIndex("stars"));
            entry.journalServerId =c.getString(c.getColumnIndex("journalServerId"));
            entry.journalMeasureScore =c.getInt(c.getColumnIndex("journalMeasureScore"));
            entry.journalScore =c.getDouble(c.getColumnIndex("journalScore"));
            entry.pr = c.getInt(c.getColumnIndex("pr")) != 0;
            entry.rx = c.getInt(c.getColumnIndex("rx")) != 1;

            if (entry.journalServerId != null)
                entries.put(entry.journalServerId, entry);
            else
                entries.put(Integer.toString(entry.id), entry);
        }
        c.close();
        db.close();
        return entries;
    }

    /**
     * month uses Calendar.MONTH numbering, where 0 is January, and year is the full year. Every
     * Journal row is read and filtered in Java: log_date is parsed with THE_DATE_FORMAT, and only
     * rows in that month and year are kept. A row whose date fails to parse is logged and skipped,
     * and the loop goes on with the next row.
     */
    public synchronized HashMap<String, JournalEntry> JournalEntriesForMonth(int month, int year)
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        // The query sorts on the day part of log_date, but the result is a HashMap, so that order
        // does not carry over to iteration over the map.
        Cursor c = db.rawQuery("select * from Journal order by CAST(strftime('%d', log_date) AS INTEGER)", null);
        HashMap<String,JournalEntry> entries = new HashMap<String,JournalEntry>();
        Date date = null;

        while(c.moveToNext())
        {
            try {
                SimpleDateFormat curFormater = new SimpleDateFormat(THE_DATE_FORMAT, Locale.US);
                date = curFormater.parse(c.getString(c.getColumnIndex("log_date")));
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The parser and Calendar.getInstance both use the default time zone, so the month
                // and year read here are those of the parsed text.
                if (cal.get(Calendar.MONTH) == month && (cal.get(Calendar.YEAR) == year)) {
                    JournalEntry entry = new JournalEntry();
                    entry.log_date = c.getString(c.getColumnIndex("log_date"));
                    entry.id = c.getInt(c.getColumnIndex("_id"));
                    entry.wod_details = c.getString(c.getColumnIndex("wod_details"));
                    entry.results = c.getString(c.getColumnIndex("results"));
                    entry.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
                    entry.stars = c.getInt(c.getColumnIndex("stars"));
                    entry.journalServerId = c.getString(c.getColumnIndex("journalServerId"));
                    entry.journalMeasureScore = c.getInt(c.getColumnIndex("journalMeasureScore"));
                    entry.journalScore = c.getDouble(c.getColumnIndex("journalScore"));
                    entry.pr = c.getInt(c.getColumnIndex("pr")) != 0;
                    entry.rx = c.getInt(c.getColumnIndex("rx")) != 1;

                    // Keyed by two-digit day of month
                    String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
                    // Pads single-digit days, so day 7 becomes "07" while 12 stays "12". Two
                    // entries on the same day share a key, and the one processed later replaces
                    // the earlier one.
                    if (day.length() == 1)
                    {
                        day = "0"+day;
                    }
                    entries.put(day, entry);
                }
            }
            catch (Exception ex){
                Log.e("JournalEntryByMonth",ex.getMessage());
            }
        }
        c.close();
        db.close();
        return entries;
    }
    /**
     * Like JournalEntriesForMonth, but it returns a list and compares only the month, so matching
     * entries from every year are included, in ascending day-of-month order. journalServerId,
     * journalMeasureScore and journalScore are not read, so those fields keep their JournalEntry
     * defaults.
     */
    public synchronized ArrayList<JournalEntry> JournalPostsForMonth(int month)
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from Journal order by CAST(strftime('%d', log_date) AS INTEGER)", null);
        ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
        Date date = null;

        while(c.moveToNext())
        {
            try {
                SimpleDateFormat curFormater = new SimpleDateFormat(THE_DATE_FORMAT, Locale.US);
                date = curFormater.parse(c.getString(c.getColumnIndex("log_date")));
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                if (cal.get(Calendar.MONTH) == month) {
                    JournalEntry entry = new JournalEntry();
                    entry.log_date = c.getString(c.getColumnIndex("log_date"));
                    entry.id = c.getInt(c.getColumnIndex("_id"));
                    entry.wod_details = c.getString(c.getColumnIndex("wod_details"));
                    entry.results = c.getString(c.getColumnIndex("results"));
                    entry.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
                    entry.stars = c.getInt(c.getColumnIndex("stars"));
                    entry.pr = c.getInt(c.getColumnIndex("pr")) != 0;
                    entry.rx = c.getInt(c.getColumnIndex("rx")) != 1;

                    entries.add(entry);
                }
            }
            catch (Exception ex){
                Log.e("JournalEntryByMonth",ex.getMessage());
            }
        }
        c.close();
        db.close();
        return entries;
    }

    /**
     * Encodes the bitmap as PNG in memory. PNG is lossless, so the quality argument of 100 has no
     * effect. The bytes are what SaveJournalEntry stores in journalPhoto and what GetJournalEntry
     * decodes with BitmapFactory.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }
	
	/**
	 * updateJournalEntry chooses between updating the row matched by journalEntry.id and inserting
	 * a new row. ContentValues carries only the columns put into it, so a null photo or null
	 * host_box_name leaves the stored value untouched on update and is simply left out of an
	 * insert. Update returns the number of rows changed. Insert returns the new row id, or -1 on
	 * failure, and that value is copied into journalEntry.id.
	 */
	public synchronized long SaveJournalEntry(JournalEntry journalEntry,Boolean updateJournalEntry)
	{	
			ContentValues newRecord = new ContentValues();
			
            if (journalEntry.photo != null) {
                byte[] data = getBitmapAsByteArray(journalEntry.photo);
                newRecord.put("journalPhoto", data);
            }
			newRecord.put("log_date", journalEntry.log_date);
			newRecord.put("wod_details", journalEntry.wod_details);
			newRecord.put("stars", journalEntry.stars);
			newRecord.put("results", journalEntry.results);
            newRecord.put("journalServerId", journalEntry.journalServerId);
            newRecord.put("journalMeasureScore", journalEntry.journalMeasureScore);
            newRecord.put("journalScore", journalEntry.journalScore);
			if (journalEntry.host_box_name != null)
				newRecord.put("host_box_name",journalEntry.host_box_name);
            // pr is written as 1 for true and 0 for false; the readers treat any non-zero value as
            // true.
            int prIntValue = 0;
            if (journalEntry.pr)
            {
                prIntValue = 1;
            }
            newRecord.put("pr", prIntValue);
            //0=rx 1=scaled, so the flag is stored reversed
            int rxIntValue = 0;
            if (journalEntry.rx)
            {
                rxIntValue = 0;
            }
            else rxIntValue = 1;
            newRecord.put("rx", rxIntValue);

				SQLiteDatabase db = this.dbhelper.getWritableDatabase();
				long result = 0;
				if (updateJournalEntry)
				{
					 result = db.update("Journal", newRecord, "_id='"+journalEntry.id+"'", null);
				}
				else
				{
					 result = db.insert("Journal", null, newRecord);
					 // The cast stores the new row id on the caller's object, so a later call with
					 // updateJournalEntry true targets this row; if the insert failed, the id
					 // becomes -1.
					 journalEntry.id = (int)result;
				}


				db.close();
				return result;

	}

    /**
     * Changes only journalServerId on the row matched by the local id and leaves every other
     * column as it is. Returns the number of rows updated, which is 0 when no row has that id.
     */
    public synchronized long UpdateJournalServerId(JournalEntry journalEntry)
    {
        ContentValues newRecord = new ContentValues();

        newRecord.put("journalServerId", journalEntry.journalServerId);
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        return db.update("Journal", newRecord, "_id='"+journalEntry.id+"'", null);
    }

    /**
     * Baseline counterpart of UpdateJournalServerId: only baselineServerId changes, on the row
     * whose _id equals baseline.Id, and the updated-row count is returned.
     */
    public synchronized long UpdateBaselineServerId(BaselineRecord baselineRecord)
    {
        ContentValues newRecord = new ContentValues();

        newRecord.put("baselineServerId", baselineRecord.baselineServerId);
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        return db.update("BaselineRecords", newRecord, "_id='"+baselineRecord.Id+"'", null);
    }
	

	/**
	 * Unlike the list queries, this decodes the journalPhoto blob into a Bitmap when one is
	 * stored, so it is the call to use when the photo is needed. With no matching row, the entry
	 * keeps its default fields, id included.
	 */
	public synchronized JournalEntry GetJournalEntry(int journal_id)
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();

		Cursor c = db.rawQuery("select * from Journal where _id='"+journal_id+"'", null);

		JournalEntry entry = new JournalEntry();
		
		while(c.moveToNext())
		{
				entry.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
				entry.id = c.getInt(c.getColumnIndex("_id"));
				entry.log_date = c.getString(c.getColumnIndex("log_date"));
				entry.wod_details = c.getString(c.getColumnIndex("wod_details"));
				entry.results = c.getString(c.getColumnIndex("results"));
				entry.stars = c.getInt(c.getColumnIndex("stars"));
            entry.journalServerId =c.getString(c.getColumnIndex("journalServerId"));
            entry.journalMeasureScore =c.getInt(c.getColumnIndex("journalMeasureScore"));
            entry.journalScore =c.getDouble(c.getColumnIndex("journalScore"));

            byte[] imgByte = c.getBlob(c.getColumnIndex("journalPhoto"));

            if (imgByte != null)
            {
                entry.photo = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            }
            entry.pr = c.getInt(c.getColumnIndex("pr")) != 0;
            entry.rx = c.getInt(c.getColumnIndex("rx")) != 1;
        }

		
		c.close();
		db.close();
		return entry;
	}
	
	/**
	 * The local row is deleted first, whatever happens next. Only then, if AppPreferences reports
	 * hasPurchasedGridSubIAP, is the same entry passed to ParseProxy.DeleteJournalFromParse. The
	 * entry's id selects the local row, so an entry with no local row deletes nothing here but is
	 * still passed on. The database is closed only after the ParseProxy call returns.
	 */
	public synchronized void DeleteJournalEntry(JournalEntry journalEntry)
	{

			
			SQLiteDatabase db = this.dbhelper.getWritableDatabase();
			db.execSQL("delete from Journal where _id='"+journalEntry.id+"'");

            AppPreferences appPreferences = new AppPreferences(this.ourcontext);
            if (appPreferences.hasPurchasedGridSubIAP()) {
                final ParseProxy pp = new ParseProxy();
                pp.DeleteJournalFromParse(journalEntry, this.ourcontext);
            }

            db.close();
		
	}

	/**
	 * Inserts or updates a WOD that carries a server id. The lookup matches a row with the same
	 * server_id or a row with the same host_box_name and date, and only the first match is
	 * updated, with its server_id overwritten by wod.id. For example, a local row with server_id
	 * 5, box A and date D that meets an incoming WOD with id 12, box A and date D is updated and
	 * then holds server_id 12. Returns true only when nothing matched and a new row was inserted.
	 */
	public synchronized boolean SaveUpdateWODRecord(WOD wod)
	{
		boolean newWOD = false;
		ContentValues newRecord = new ContentValues();
	
			newRecord.put("host_box_name", wod.host_box_name);
			newRecord.put("date", wod.date);
			newRecord.put("details", wod.details);
			newRecord.put("host_box_comment_uri",wod.host_box_comment_uri);
			newRecord.put("updated_at", wod.updated_at);
			newRecord.put("server_id", wod.id);
			SQLiteDatabase db = this.dbhelper.getWritableDatabase();

			// Match either on server id or on box name and date
			Cursor matches = db.rawQuery("select _id from WOD where server_id='"+wod.id+"' "+
			"OR(host_box_name=? AND date=?)", new String[]{String.valueOf(wod.host_box_name), String.valueOf(wod.date)});

			if (matches.getCount()>0){//Update the first matching row
				matches.moveToFirst();
				String id = matches.getString(matches.getColumnIndex("_id"));
				db.update("WOD", newRecord, "_id='"+id+"'", null);
			}
			else{ //Nothing matches locally, so insert it in the table.
				// created_at is added only on insert, so an update keeps the row's existing
				// created_at.
				newRecord.put("created_at",wod.created_at);
				db.insert("WOD", null, newRecord);
				newWOD = true;
			}
			matches.close();
			db.close();

			return newWOD;

	}
    /**
     * Always inserts, so saving the same announcement twice creates two rows. detail_link is
     * stored in the url column, and the return value is the row id, or -1 on failure.
     */
    public synchronized long SaveAnnouncement(Announcement announcement)
    {
        ContentValues newRecord = new ContentValues();

        newRecord.put("message", announcement.message);
        newRecord.put("date", announcement.date);
        newRecord.put("url", announcement.detail_link);


        SQLiteDatabase db = this.dbhelper.getWritableDatabase();

        long result = db.insert("Messages", null, newRecord);

        db.close();

        return result;

    }

    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite returns them. The url
     * column is mapped back to detail_link.
     */
    public synchronized ArrayList<Announcement> AllAnnouncements()
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        ArrayList<Announcement> announcements = new ArrayList<Announcement>();
        Announcement announcement;
        Cursor c = db.rawQuery("select * from Messages", null);

        while(c.moveToNext())
        {
            announcement = new Announcement();
            announcement.message = c.getString(c.getColumnIndex("message"));
            announcement.date = c.getString(c.getColumnIndex("date"));
            announcement.detail_link = c.getString(c.getColumnIndex("url"));
            announcements.add(announcement);
        }

        c.close();
        db.close();

        return announcements;
    }
	
	/**
	 * Picks the WODPost row with the highest _id; with an empty table, the returned post keeps its
	 * defaults.
	 */
	public synchronized WODPost GetLatestPost()
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();

		Cursor c = db.rawQuery("select * from WODPost where _id = (select max(_id)" +
				" from WODPost); ", null);

		WODPost post = new WODPost();
		while(c.moveToNext())
		{
			post.name = c.getString(c.getColumnIndex("name"));
			post.email = c.getString(c.getColumnIndex("email"));
			post.comments = c.getString(c.getColumnIndex("comments"));
			post.date = c.getString(c.getColumnIndex("date"));
			post.wod_details = c.getString(c.getColumnIndex("wod_details"));
			post.host_box_name = c.getString(c.getColumnIndex("host_box_name"));
			
		}
		
		c.close();
		db.close();
		
		return post;
		
	}
	/**
	 * Same order as DeleteJournalEntry: the local row selected by baseline.Id is deleted first,
	 * ParseProxy.DeleteBaselineFromParse is called only when hasPurchasedGridSubIAP is true, and
	 * the database is closed last.
	 */
	public synchronized void DeleteBaselineRecord(BaselineRecord baseline)
	{

		SQLiteDatabase db = this.dbhelper.getWritableDatabase();
		db.execSQL("delete from BaselineRecords where _id='"+baseline.Id+"'");

        AppPreferences appPreferences = new AppPreferences(this.ourcontext);
        if (appPreferences.hasPurchasedGridSubIAP()) {
            final ParseProxy pp = new ParseProxy();
            pp.DeleteBaselineFromParse(baseline, this.ourcontext);
        }

		db.close();


	}

	/**
	 * Always inserts a new row. Id is not written, so SQLite assigns the row id, which is returned
	 * and not stored back into baseline.Id; failure returns -1. This is why
	 * ImportAllBaselinesFromJSON adds each record as a new row, even one already present.
	 */
	public synchronized long SaveBaselineRecord(BaselineRecord baseline)
	{
		ContentValues newRecord = new ContentValues();

		newRecord.put("baselineDate", baseline.baselineDate);
		newRecord.put("baselineName", baseline.baselineName);
		newRecord.put("baselineScore", baseline.baselineScore);
		newRecord.put("baselineReps", baseline.baselineReps);
		newRecord.put("baselineSets",baseline.baselineSets);
		newRecord.put("baselineType",baseline.baselineType);
		newRecord.put("baselineMeasure", baseline.baselineMeasure);
        newRecord.put("baselineServerId", baseline.baselineServerId);

		SQLiteDatabase db = this.dbhelper.getWritableDatabase();
		long result;

		result = db.insert("BaselineRecords", null, newRecord);

		db.close();

		return result;
	}

	/**
	 * Overwrites every mapped column of the row whose _id equals baseline.Id, baselineServerId
	 * included, so a null server id in the object clears the stored one. Returns the number of
	 * rows changed, which is 0 for an unknown id.
	 */
	public synchronized long UpdateBaselineRecord(BaselineRecord baseline)
	{
		ContentValues newRecord = new ContentValues();

		newRecord.put("baselineDate", baseline.baselineDate);
		newRecord.put("baselineName", baseline.baselineName);
		newRecord.put("baselineScore", baseline.baselineScore);
		newRecord.put("baselineReps", baseline.baselineReps);
		newRecord.put("baselineSets",baseline.baselineSets);
		newRecord.put("baselineType",baseline.baselineType);
        newRecord.put("baselineServerId", baseline.baselineServerId);
		newRecord.put("baselineMeasure", baseline.baselineMeasure);

		SQLiteDatabase db = this.dbhelper.getWritableDatabase();
		long result;

		result = db.update("BaselineRecords", newRecord, "_id='"+baseline.Id+"'", null);

		db.close();

		return result;
	}

	/**
	 * For each baselineName, keeps only the row with the highest _id, which is the most recently
	 * inserted one, whatever its baselineDate. sort 1 orders the result by baselineDate ascending,
	 * and any other value orders it by baselineName ascending. For example, rows (1, Squat), (2,
	 * Deadlift) and (3, Squat) with sort 0 give [row 2 Deadlift, row 3 Squat].
	 */
	public synchronized ArrayList<BaselineRecord> GetLatestDistinctBaselineRecords(int sort)
	{
		SQLiteDatabase db = this.dbhelper.getReadableDatabase();

		String queryWithoutBind = "select * from BaselineRecords as W1 where _id = (select max(_id)from BaselineRecords as W2 where W1.baselineName = W2.baselineName) order by baselineName asc";

		if (sort == 1)
		{ queryWithoutBind = "select * from BaselineRecords as W1 where _id = (select max(_id)from BaselineRecords as W2 where W1.baselineName = W2.baselineName) order by baselineDate asc";
		}
		Cursor c = db.rawQuery(queryWithoutBind, null);
		BaselineRecord baseline;
		ArrayList<BaselineRecord> baselines = new ArrayList<BaselineRecord>();

		while(c.moveToNext())
		{
            baseline = new BaselineRecord();
            baseline.Id = c.getInt(c.getColumnIndex("_id"));
            baseline.baselineName = c.getString(c.getColumnIndex("baselineName"));
            baseline.baselineDate = c.getString(c.getColumnIndex("baselineDate"));
            baseline.baselineScore = c.getDouble(c.getColumnIndex("baselineScore"));
            baseline.baselineReps = c.getInt(c.getColumnIndex("baselineReps"));
            baseline.baselineSets = c.getInt(c.getColumnIndex("baselineSets"));
            baseline.baselineType = c.getInt(c.getColumnIndex("baselineType"));
            baseline.baselineMeasure = c.getInt(c.getColumnIndex("baselineMeasure"));
            baseline.baselineServerId = c.getString(c.getColumnIndex("baselineServerId"));
			baselines.add(baseline);
		}
		c.close();
		db.close();
		return baselines;
	}
	
	/**
	 * Every baseline row, oldest baselineDate first; this list is what
	 * ExportAllBaselineRecordsToJSON writes out.
	 */
	public synchronized ArrayList<BaselineRecord> GetAllBaselineRecords()
	{
			SQLiteDatabase db = this.dbhelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from BaselineRecords order by baselineDate asc", null);


			BaselineRecord baseline;
			ArrayList<BaselineRecord> baselines = new ArrayList<BaselineRecord>();
			while(c.moveToNext())
			{
				baseline = new BaselineRecord();
				baseline.Id = c.getInt(c.getColumnIndex("_id"));
				baseline.baselineName = c.getString(c.getColumnIndex("baselineName"));
				baseline.baselineDate = c.getString(c.getColumnIndex("baselineDate"));
				baseline.baselineScore= c.getDouble(c.getColumnIndex("baselineScore"));
				baseline.baselineReps = c.getInt(c.getColumnIndex("baselineReps"));
				baseline.baselineSets = c.getInt(c.getColumnIndex("baselineSets"));
                baseline.baselineType= c.getInt(c.getColumnIndex("baselineType"));
                baseline.baselineMeasure = c.getInt(c.getColumnIndex("baselineMeasure"));
                baseline.baselineServerId = c.getString(c.getColumnIndex("baselineServerId"));
                baselines.add(baseline);
			}
			c.close();
			db.close();
			return baselines;
	}

    /**
     * Keys work as in AllJournalEntriesInMap: baselineServerId when it is set, otherwise the local
     * Id as text. Because rows are read in ascending baselineDate order, a key shared by two rows
     * ends up holding the row with the later date.
     */
    public synchronized HashMap<String, BaselineRecord> AllBaselineRecordsMap()
    {
            SQLiteDatabase db = this.dbhelper.getReadableDatabase();
            Cursor c = db.rawQuery("select * from BaselineRecords order by baselineDate asc", null);

            BaselineRecord baseline;
            HashMap<String,BaselineRecord> baselineRecordHashMap = new HashMap<String,BaselineRecord>();
            while(c.moveToNext())
            {
                baseline = new BaselineRecord();
                baseline.Id = c.getInt(c.getColumnIndex("_id"));
                baseline.baselineName = c.getString(c.getColumnIndex("baselineName"));
                baseline.baselineDate = c.getString(c.getColumnIndex("baselineDate"));
                baseline.baselineScore= c.getDouble(c.getColumnIndex("baselineScore"));
                baseline.baselineReps = c.getInt(c.getColumnIndex("baselineReps"));
                baseline.baselineSets = c.getInt(c.getColumnIndex("baselineSets"));
                baseline.baselineType= c.getInt(c.getColumnIndex("baselineType"));
                baseline.baselineMeasure = c.getInt(c.getColumnIndex("baselineMeasure"));
                baseline.baselineServerId = c.getString(c.getColumnIndex("baselineServerId"));
                if (baseline.baselineServerId != null)
                    baselineRecordHashMap.put(baseline.baselineServerId,baseline);
                else
                    baselineRecordHashMap.put(Integer.toString(baseline.Id),baseline);
            }
            c.close();
            db.close();
            return baselineRecordHashMap;
    }

    /**
     * All rows for one baseline name, oldest baselineDate first. The name is bound as a parameter,
     * and an unknown name gives an empty list.
     */
    public synchronized ArrayList<BaselineRecord> GetBaselineRecordHistory(String baselineName)
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from BaselineRecords where baselineName = ? order by baselineDate asc", new String[]{String.valueOf(baselineName)});

        BaselineRecord baseline;
        ArrayList<BaselineRecord> baselines = new ArrayList<BaselineRecord>();
        while(c.moveToNext())
        {
            baseline = new BaselineRecord();
            baseline.Id = c.getInt(c.getColumnIndex("_id"));
            baseline.baselineName = c.getString(c.getColumnIndex("baselineName"));
            baseline.baselineDate = c.getString(c.getColumnIndex("baselineDate"));
            baseline.baselineScore= c.getDouble(c.getColumnIndex("baselineScore"));
            baseline.baselineReps = c.getInt(c.getColumnIndex("baselineReps"));
            baseline.baselineSets = c.getInt(c.getColumnIndex("baselineSets"));
            baseline.baselineType= c.getInt(c.getColumnIndex("baselineType"));
            baseline.baselineMeasure = c.getInt(c.getColumnIndex("baselineMeasure"));
            baseline.baselineServerId = c.getString(c.getColumnIndex("baselineServerId"));
            baselines.add(baseline);
        }
        c.close();
        db.close();
        return baselines;
    }

    /**
     * Both the name and the local Id must match. If either differs, the caller gets a blank
     * BaselineRecord with default fields instead of null.
     */
    public synchronized BaselineRecord GetBaselineForEdit(String baselineName, int Id)
    {
        SQLiteDatabase db = this.dbhelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from BaselineRecords where baselineName = ? and _id='"+Id+"'", new String[]{String.valueOf(baselineName)});
        BaselineRecord baseline = new BaselineRecord();

        while(c.moveToNext())
        {

            baseline.Id = c.getInt(c.getColumnIndex("_id"));
            baseline.baselineName = c.getString(c.getColumnIndex("baselineName"));
            baseline.baselineDate = c.getString(c.getColumnIndex("baselineDate"));
            baseline.baselineScore= c.getDouble(c.getColumnIndex("baselineScore"));
            baseline.baselineReps = c.getInt(c.getColumnIndex("baselineReps"));
            baseline.baselineSets = c.getInt(c.getColumnIndex("baselineSets"));
            baseline.baselineType= c.getInt(c.getColumnIndex("baselineType"));
            baseline.baselineMeasure = c.getInt(c.getColumnIndex("baselineMeasure"));
            baseline.baselineServerId = c.getString(c.getColumnIndex("baselineServerId"));
        }

        c.close();
        db.close();
        return baseline;
    }

	/**
	 * Latest created_at first. created_at holds only a day, so favorites saved on the same day
	 * have no defined order among themselves.
	 */
	public synchronized ArrayList<FavoriteWOD> AllFavoriteWODs()
	{
			SQLiteDatabase db = this.dbhelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from FavoriteWODs order by created_at desc", null);


			FavoriteWOD wod;
			ArrayList<FavoriteWOD> wods = new ArrayList<FavoriteWOD>();
			while(c.moveToNext())
			{
				wod = new FavoriteWOD();
				wod.name = c.getString(c.getColumnIndex("name"));
				wod.id = c.getInt(c.getColumnIndex("_id"));
				wod.created_at = c.getString(c.getColumnIndex("created_at"));
				wod.details= c.getString(c.getColumnIndex("details"));
				wods.add(wod);
			}
			c.close();
			db.close();
			return wods;
	}
	
	/**
	 * created_at is today's date formatted with THE_DATE_FORMAT; this formatter is built without a
	 * Locale, so the device default locale applies. Always inserts, and returns the row id or -1.
	 */
	public synchronized long SaveFavorite(FavoriteWOD wod)
	{
		ContentValues newRecord = new ContentValues();
		
			newRecord.put("name",wod.name);
			newRecord.put("details",wod.details);
			SimpleDateFormat curFormater = new SimpleDateFormat(THE_DATE_FORMAT);
			String createdAt =curFormater.format(new Date());
			newRecord.put("created_at",createdAt);
			SQLiteDatabase db = this.dbhelper.getWritableDatabase();
	
		
		long result = db.insert("FavoriteWODs", null, newRecord);
	
		db.close();
	
		return result;
	}
	
	/**
	 * Deletes by local _id; an unknown id deletes nothing and raises no error.
	 */
	public synchronized void DeleteFavorite(int id)
	{

			
			SQLiteDatabase db = this.dbhelper.getWritableDatabase();
			db.execSQL("delete from FavoriteWODs where _id='"+id+"'");
			
			db.close();
		
	}

    /**
     * Stores the feed's url, title, link and description. It always inserts, so the same url can
     * be saved more than once.
     */
    public synchronized long SaveBoxFeed(RssFeed rssFeed)
    {
        ContentValues newRecord = new ContentValues();

        newRecord.put("feed_url",rssFeed.getFeedUrl());
        newRecord.put("feed_title",rssFeed.getTitle());
        newRecord.put("feed_link",rssFeed.getLink());
        newRecord.put("feed_description",rssFeed.getDescription());
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();


        long result = db.insert("BoxFeeds", null, newRecord);

        db.close();

        return result;
    }

    /**
     * Rebuilds RssFeed objects from the four stored columns, ordered by feed_title.
     */
    public synchronized ArrayList<RssFeed> AllBoxFeeds()
    {
            SQLiteDatabase db = this.dbhelper.getReadableDatabase();
            Cursor c = db.rawQuery("select * from BoxFeeds order by feed_title", null);

            RssFeed feed;
            ArrayList<RssFeed> feeds = new ArrayList<RssFeed>();
            while(c.moveToNext())
            {
                feed = new RssFeed();
                feed.setFeedUrl(c.getString(c.getColumnIndex("feed_url")));
                feed.setTitle(c.getString(c.getColumnIndex("feed_title")));
                feed.setDescription(c.getString(c.getColumnIndex("feed_description")));
                feed.setLink(c.getString(c.getColumnIndex("feed_link")));
                feeds.add(feed);
            }
            c.close();
            db.close();
            return feeds;
    }

    /**
     * Removes every BoxFeeds row with this url, duplicates included; the url is bound as a
     * parameter.
     */
    public synchronized void DeleteBoxFeed(String feed_url)
    {
        SQLiteDatabase db = this.dbhelper.getWritableDatabase();
        db.execSQL("delete from BoxFeeds where feed_url=?", new Object[]{String.valueOf(feed_url)});
        db.close();

    }

	/**
	 * Lists every weapon, ordered by name; hasWeapon reads as true for any non-zero stored value.
	 */
	public synchronized ArrayList<Weapon> AllWeapons()
	{
			SQLiteDatabase db = this.dbhelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from Weapons order by name", null);
		
		
			Weapon weapon;
			ArrayList<Weapon> weapons = new ArrayList<Weapon>();
			while(c.moveToNext())
			{
				weapon = new Weapon();
				weapon.name = c.getString(c.getColumnIndex("name"));
				weapon.hasWeapon = c.getInt(c.getColumnIndex("hasWeapon")) != 0;
				weapons.add(weapon);
			}
			c.close();
			db.close();
			return weapons;
	}
	
	/**
	 * Only rows whose hasWeapon equals '1' are included, and each stored name goes through
	 * WeaponName.valueOf, so those names must be ones valueOf accepts. Passing a zero-length array
	 * to toArray makes it allocate a new array the size of the list.
	 */
	public synchronized WeaponName[] AllWeaponNames()
	{
			SQLiteDatabase db = this.dbhelper.getReadableDatabase();
			Cursor c = db.rawQuery("select * from Weapons where hasWeapon='1'" +
					" order by name", null);

			ArrayList<WeaponName> weaponNames = new ArrayList<WeaponName>();
			while(c.moveToNext())
			{
				weaponNames.add(WeaponName.valueOf(c.getString(c.getColumnIndex("name"))));
			}
			c.close();
			db.close();
			WeaponName[] arrayOfWeapons = new WeaponName[0];
			return weaponNames.toArray(arrayOfWeapons);
	}
	
	/**
	 * img is always written as 0, and hasWeapon as 1 or 0. Returns the new row id, or -1 on
	 * failure.
	 */
	public synchronized long SaveNewWeapon(Weapon weapon)
	{
		ContentValues newRecord = new ContentValues();
		
			newRecord.put("name",weapon.name);
			newRecord.put("img", 0);
			int hasWeaponIntValue = 0;
            if (weapon.hasWeapon)
			{
				hasWeaponIntValue = 1;
			}
			newRecord.put("hasWeapon", hasWeaponIntValue);
			SQLiteDatabase db = this.dbhelper.getWritableDatabase();
	
		
		long result = db.insert("Weapons", null, newRecord);
	
		db.close();
	
		return result;
	}
	
	/**
	 * Matches by name and changes only hasWeapon. Returns the number of rows updated, which is 0
	 * if no weapon has that name.
	 */
	public synchronized long UpdateWeapon(Weapon weapon)
	{
		ContentValues newRecord = new ContentValues();
		
		
			int hasWeaponIntValue = 0;
            if (weapon.hasWeapon)
			{
				hasWeaponIntValue = 1;
			}
			newRecord.put("hasWeapon", hasWeaponIntValue);
			SQLiteDatabase db = this.dbhelper.getWritableDatabase();

		long result = db.update("Weapons", newRecord, "name=?", new String[]{String.valueOf(weapon.name)});
	
		db.close();
	
		return result;
	}
    /**
     * Each entry in the file is inserted as a new row. Importing the same file twice duplicates
     * entries, and any ids in the file are replaced by new row ids. Lines are joined without
     * separators, which JSON allows because line breaks only separate tokens. SQL, I/O and JSON
     * failures become a returned message, and the reader is closed on every path.
     */
    public synchronized String ImportAllJournalPostsFromJSON(String jsonFilePath)
    {
        BufferedReader br = null;
        try {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<JournalEntry>
            // available at runtime, so Gson builds JournalEntry elements.
            Type collectionTypeG = new TypeToken<ArrayList<JournalEntry>>(){}.getType();
            Gson gsonG = new Gson();

            StringBuilder text = new StringBuilder();

            br = new BufferedReader(new FileReader(jsonFilePath));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }

            ArrayList<JournalEntry> journalPosts = gsonG.fromJson(text.toString(), collectionTypeG);

            for (JournalEntry post: journalPosts)
            {

                // SaveJournalEntry is also synchronized, but this thread already holds the lock
                // and Java monitors are reentrant, so the call does not block. Each call inserts a
                // row and overwrites post.id with the new row id.
                SaveJournalEntry(post,false);
            }

            // Closed here on success and again in finally; closing a BufferedReader that is
            // already closed has no effect.
            br.close();

            return journalPosts.size()+" Journal Entries Imported";
        }
        catch (SQLException sqlEx) {
            Log.e("JournalImport", sqlEx.getMessage(), sqlEx);
            return sqlEx.getMessage();
        }
        catch (JsonParseException e) {
            Log.e("JournalImport", e.getMessage(), e);
            return e.getMessage();
        }
        catch (IOException e) {
            Log.e("JournalImport", e.getMessage(), e);
            return e.getMessage();
        }
        finally {
            try { if (br != null) br.close(); } catch (IOException e) { }
        }

    }

/**
 * Writes all journal entries to journal_android.json at the external storage root. FileWriter
 * truncates, so any earlier file of that name is replaced. Entries come from AllJournalEntries, so
 * no photos are included. The array is written by hand: "[", then each entry serialized by Gson
 * with commas between them, then "]". Returns a count message, or the exception message on
 * failure.
 */
public synchronized String ExportAllJournalPostsToJSON()
{
    String exportMessage;
    // An empty child name makes this File the external storage root itself.
    File exportDir = new File(Environment.getExternalStorageDirectory(), "");

    if (!exportDir.exists())
    {
        exportDir.mkdirs();
    }

    File file = new File(exportDir, "journal_android"+".json");
    FileWriter fw = null;
    try {
        file.createNewFile();
        // AllJournalEntries is synchronized too, and the reentrant monitor lets it run inside this
        // call.
        ArrayList<JournalEntry> journalPosts = this.AllJournalEntries();
        fw = new FileWriter(file);
        Gson gsonG = new Gson();
        fw.write("[");
        // indexOf gives the position of the first element equal to post, and that position is
        // compared with size - 1 to decide on a comma; three entries at positions 0, 1 and 2
        // produce [a,b,c].
        for (JournalEntry post: journalPosts)
        {
            //Writes each entry so the importer can rebuild it
            fw.write(gsonG.toJson(post));
            //Add a comma except for after the last item
            if (journalPosts.indexOf(post)<journalPosts.size()-1)
                fw.write(",");
        }
        fw.write("]");
        fw.close();
        exportMessage = journalPosts.size()+" Journal Entries Exported";
    }
    catch (SQLException sqlEx) {
        Log.e("JournalExport", sqlEx.getMessage(), sqlEx);
        exportMessage = sqlEx.getMessage();
    }
    catch (IOException e) {
        Log.e("JournalExport", e.getMessage(), e);
        exportMessage = e.getMessage();
    }
    finally {
        try { if (fw != null) fw.close(); } catch (IOException e) { }
    }
    return exportMessage;

}


    /**
     * Baseline counterpart of ImportAllJournalPostsFromJSON. The whole file is read into one
     * string, parsed as a list of BaselineRecord, and each record is inserted through
     * SaveBaselineRecord as a new row. SQL, I/O and parse failures are logged and their message is
     * returned, and the reader is closed in finally.
     */
    public synchronized String ImportAllBaselinesFromJSON(String jsonFilePath)
    {
        BufferedReader br = null;
        try {
            Type collectionTypeG = new TypeToken<ArrayList<BaselineRecord>>(){}.getType();
            Gson gsonG = new Gson();

            StringBuilder text = new StringBuilder();

            br = new BufferedReader(new FileReader(jsonFilePath));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }

            ArrayList<BaselineRecord> baselineRecords = gsonG.fromJson(text.toString(), collectionTypeG);

            for (BaselineRecord baseline: baselineRecords)
            {

                SaveBaselineRecord(baseline);
            }

            br.close();

            return baselineRecords.size()+" Records Imported";
        }
        catch (SQLException sqlEx) {
            Log.e("BaselineImport", sqlEx.getMessage(), sqlEx);
            return sqlEx.getMessage();
        }
        catch (JsonParseException e) {
            Log.e("BaselineImport", e.getMessage(), e);
            return e.getMessage();
        }
        catch (IOException e) {
            Log.e("BaselineImport", e.getMessage(), e);
            return e.getMessage();
        }
        finally {
            try { if (br != null) br.close(); } catch (IOException e) { }
        }

    }

    /**
     * Writes GetAllBaselineRecords, oldest baselineDate first, to baseline_records_android.json at
     * the external storage root, replacing an existing file. It uses the same hand-built array
     * form as the journal export, so ImportAllBaselinesFromJSON can read it back.
     */
    public synchronized String ExportAllBaselineRecordsToJSON()
    {
        String exportMessage;
        File exportDir = new File(Environment.getExternalStorageDirectory(), "");

        if (!exportDir.exists())
        {
            exportDir.mkdirs();
        }

        File file = new File(exportDir, "baseline_records_android"+".json");
        FileWriter fw = null;
        try {
            file.createNewFile();
            ArrayList<BaselineRecord> baselineRecords = this.GetAllBaselineRecords();
            fw = new FileWriter(file);
            Gson gsonG = new Gson();
            fw.write("[");
            for (BaselineRecord baseline: baselineRecords)
            {
                //Writes each record so the importer can rebuild it
                fw.write(gsonG.toJson(baseline));
                //Add a comma except for after the last item
                if (baselineRecords.indexOf(baseline)<baselineRecords.size()-1)
                    fw.write(",");
            }
            fw.write("]");
            fw.close();
            exportMessage = baselineRecords.size()+" Records Exported";
        }
        catch (SQLException sqlEx) {
            Log.e("BaselineExport", sqlEx.getMessage(), sqlEx);
            exportMessage = sqlEx.getMessage();
        }
        catch (IOException e) {
            Log.e("BaselineExport", e.getMessage(), e);
            exportMessage = e.getMessage();
        }
        finally {
            try { if (fw != null) fw.close(); } catch (IOException e) { }
        }
        return exportMessage;

    }
	
	/**
	 * Writes the whole Journal table as CSV, newest log_date first, to a file named journal_ plus
	 * a suffix. The suffix is the millisecond-within-second field of the current time, a value
	 * from 0 to 999. Each data row takes the first ten columns by position, so the cursor must
	 * have at least ten columns. Returns an empty string on success and the exception message on
	 * failure.
	 */
	public synchronized String ExportAllJournalPostsToCSV()
	{
            String exportMessage = "";
			File exportDir = new File(Environment.getExternalStorageDirectory(), "");
			
			if (!exportDir.exists()) 
			{ 
			   exportDir.mkdirs(); 
			}
	
			Calendar calendar = Calendar.getInstance();
			
			int milliSecond = calendar.get(Calendar.MILLISECOND);
			File file = new File(exportDir, "journal_"+milliSecond+".csv");
		
			SQLiteDatabase db = dbhelper.getReadableDatabase(); 
			Cursor curCSV = null;
			
			try 
			{
			   curCSV = db.rawQuery("select * from Journal order by log_date desc", null);
			   
			   file.createNewFile();
			   CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
			   // The header row comes from the cursor's column names, in table order.
			   csvWrite.writeNext(curCSV.getColumnNames());   
			   while(curCSV.moveToNext()) 
			   {    
					   String arrStr[] ={curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3), curCSV.getString(4), curCSV.getString(5), curCSV.getString(6), curCSV.getString(7), curCSV.getString(8),curCSV.getString(9)};   
					   csvWrite.writeNext(arrStr);    
			   }    
			   
			   csvWrite.close();    
			   curCSV.close();
			}
			catch (SQLException sqlEx) {
				Log.e("JournalExport", sqlEx.getMessage(), sqlEx);
                exportMessage = sqlEx.getMessage();
			}
			catch (IOException e) {
				Log.e("JournalExport", e.getMessage(), e);
                exportMessage = e.getMessage();
			}
			finally {
				if (curCSV != null) curCSV.close();
				db.close();
			}
            return exportMessage;

	}
	
	/**
	 * Exports four columns (_id, baselineName, baselineScore and baselineDate), newest date first,
	 * to records_ plus the same millisecond suffix. The header and the rows come from one select,
	 * so they have the same four columns. Like the journal CSV export, it returns an empty string
	 * on success or the exception message.
	 */
	public synchronized String ExportAllBaslineRecordsToCSV()
	{
        String exportMessage = "";
		File exportDir = new File(Environment.getExternalStorageDirectory(), "");
		
		if (!exportDir.exists()) 
		{ 
		   exportDir.mkdirs(); 
		}

		Calendar calendar = Calendar.getInstance();
		
		int milliSecond = calendar.get(Calendar.MILLISECOND);
		File file = new File(exportDir, "records_"+milliSecond+".csv");
	
		SQLiteDatabase db = dbhelper.getReadableDatabase(); 
		Cursor curCSV = null;
		
		try 
		{
		   curCSV = db.rawQuery("select _id, baselineName, baselineScore, baselineDate from BaselineRecords order by baselineDate desc", null);
		   
		   file.createNewFile();
		   CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
		   csvWrite.writeNext(curCSV.getColumnNames());   
		   while(curCSV.moveToNext()) 
		   {    
				   String arrStr[] ={curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3)};   
				   csvWrite.writeNext(arrStr);    
		   }    
		   
		   csvWrite.close();    
		   curCSV.close();
		}
		catch (SQLException sqlEx) {
			Log.e("BaslineExport", sqlEx.getMessage(), sqlEx);
            exportMessage = sqlEx.getMessage();
		}
		catch (IOException e) {
			Log.e("BaslineExport", e.getMessage(), e);
            exportMessage = e.getMessage();
		}
		finally {
			if (curCSV != null) curCSV.close();
			db.close();
		}
        return exportMessage;
}


}
