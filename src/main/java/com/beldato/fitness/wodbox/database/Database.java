/*
 * Defines the SQLite schema for the app's local data: workouts, posts, messages, weapons, baseline
 * records, favourite workouts, journal entries and box feeds. SQLiteOpenHelper calls onCreate on a
 * fresh install, which builds every table in its current shape. It calls onUpgrade when the stored
 * version is older, and each block whose threshold exceeds that version then runs in ascending
 * order. From version 12, all six blocks run, and BaselineRecords ends up with the same columns
 * that onCreate gives it directly.
 */
package com.beldato.fitness.wodbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldato.fitness.wodbox.baselines.BaselineFormatter;
import com.beldato.fitness.wodbox.baselines.BaselineMeasureTypes;

public class Database extends SQLiteOpenHelper
{       
    private static final String DATABASE_NAME = "wod.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs with the stored
     * number as oldVersion, so each new schema step needs a matching oldVersion < N block.
     */
    private static final int DATABASE_VERSION = 18;
    
    /**
     * Kept for the version 13 migration, which needs a Context to convert weight scores for
     * storage.
     */
    private Context mContext;

    /**
     * Package-private, so only code in the database package can construct it.
     */
    Database(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
       // Column defaults fill any field an insert leaves out, so the placeholder timestamps and
       // texts appear only then.
       db.execSQL("CREATE TABLE WOD(" +
    				"_id integer primary key autoincrement, " +
	                "server_id int DEFAULT '0', " +
	                "created_at text not null DEFAULT '2012-01-09T19:59:50Z', " +
	                "date text not null DEFAULT '2012-01-09T19:59:50Z', " +
	                "details text not null DEFAULT 'WOD Unavailable', " +
	                "host_box_comment_uri text, " +
	                "host_box_name text not null DEFAULT 'CrossFit', " +
	                "updated_at text not null DEFAULT '2012-01-09T19:59:50Z'" +
	                ")");
       
        db.execSQL("CREATE TABLE WODPost(" +
        			"_id integer primary key autoincrement, " +
                    "name text not null, " +
                    "email text not null, " +                
                    "date text not null, " +
                    "host_box_name text not null, " +
                    "wod_details text not null, " +
                    "comments text not null" +
                    ")");
        
        db.execSQL("CREATE TABLE Messages(" +
    			"_id integer primary key autoincrement, " +
                "message text not null, " +
                "date text not null, " +                
                "url text" +
                ")");
        
        db.execSQL("CREATE TABLE Weapons(" +
    			"_id integer primary key autoincrement, " +
                "name text not null, " +
                "img int not null, " +                
                "hasWeapon bool not null" +
                ")");
        
        // baselineScore is real so that times in seconds and converted weights share one column,
        // and baselineMeasure records which kind each score is; reps and sets default to 1.
        db.execSQL("CREATE TABLE BaselineRecords(" +
    			"_id integer primary key autoincrement, " +
                "baselineDate text not null, " +
                "baselineMeasure int not null, " +
                "baselineName string not null, " +
                "baselineScore real not null, " +
                "baselineReps int not null DEFAULT '1', " +
                "baselineSets int not null DEFAULT '1'," + 
                "baselineServerId text, " +
                "baselineType int not null" +
                ")");
        
        db.execSQL("CREATE TABLE FavoriteWODs(" +
    			"_id integer primary key autoincrement, " +
	                "created_at text not null DEFAULT '2012-01-09T19:59:50Z', " +
	                "details text not null , " +
	                "name text not null " +
	                ")");
        
        // log_date is the only column needing a value, since pr, rx and stars have defaults and
        // the rest accept null.
        db.execSQL("CREATE TABLE Journal(" +
        			"_id integer primary key autoincrement, " +
                    "log_date text not null, " +
                    "wod_details text, " +
                    "wod_key int, " +
                    "scaling_details text, " +
                    "results text, " +
                    "pr int DEFAULT 0, " +
                    "rx int DEFAULT 0, " +
                    "stars int DEFAULT 1," +
                    "journalServerId text," +
                    "journalScore text," +
                    "journalMeasureScore int," +
                    "journalPhoto blob," +
                    "host_box_name text" +
                    ")");
        
        
        db.execSQL("CREATE TABLE BoxFeeds(" +
    			"_id integer primary key autoincrement, " +
    			"feed_url text, " +
	    			"feed_link text, " +
	    			"feed_description text, " +
	    			"feed_title text" +
	    			")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	// Each block tests oldVersion alone and none returns, so an upgrade from 13 runs the 14
    	// through 18 blocks in turn.
    	if(oldVersion < 13)
    	{
	        Cursor c = null;
	        try {
		    	// Created without baselineServerId, which the version 15 block adds later, so that
		    	// block must stay after this one.
		    	db.execSQL("CREATE TABLE BaselineRecords(" +
	        			"_id integer primary key autoincrement, " +
	                    "baselineDate text not null, " +
	                    "baselineMeasure int not null, " +
	                    "baselineName string not null, " +
	                    "baselineScore real not null, " +
	                    "baselineReps int not null DEFAULT '1', " +
	                    "baselineSets int not null DEFAULT '1'," + 
	                    "baselineType int not null" +
	                    ")");
	        
		    	// migrate rows from the old Baseline table
		    	c = db.rawQuery("select * from Baseline", null);
			    // Old scores are strings: an "m:ss" value becomes total seconds with the TIME
			    // measure, so "4:05" gives 4*60 + 5 = 245; any other value is parsed as a whole
			    // number with the REPS measure.
			    while (c.moveToNext()) {
		           String OLDbaselineName = c.getString(c.getColumnIndex("workout"));
		           String OLDbaselineScore = c.getString(c.getColumnIndex("score"));
		           String OLDbaselineDate = c.getString(c.getColumnIndex("date"));
		    	
		           String newBaselineName = OLDbaselineName;
		           int newBaselineMeasure = BaselineMeasureTypes.REPS.getValue();
		           int newBaselineType = 0;
		           double newBaselineScore;
		           
		           if(OLDbaselineScore.contains(":"))
		           {
	   				   int colPos = OLDbaselineScore.indexOf(":");   			   
	   				   int minutes = Integer.parseInt(OLDbaselineScore.substring(0,colPos));
	   				   int seconds = Integer.parseInt(OLDbaselineScore.substring(colPos+1,OLDbaselineScore.length()));

	   				   newBaselineScore = (minutes*60) + seconds;
		        	   newBaselineMeasure = BaselineMeasureTypes.TIME.getValue();
		           }
		           else
		           {
		        	   newBaselineScore = Integer.parseInt(OLDbaselineScore);
		           }
		           
		           

		           // These checks map old short names to display names and give the renamed
		           // entries type 1, while unmatched names keep type 0.
		           if(newBaselineName.equals("Filthy50"))
		           {
		        	   newBaselineName = "Filthy Fifty";
		           }
		           if(newBaselineName.equals("Sprint400m"))
		           {
		        	   newBaselineName = "Run 400m";
		        	   newBaselineType = 1;
		           }
		           if(newBaselineName.equals("FightGoneBad"))
		           {
		        	   newBaselineName = "Fight Gone Bad";
		        	   newBaselineType = 1;
		           }
		           if(newBaselineName.equals("Max Pull-ups"))
		           {
		        	   newBaselineName = "Pull-ups";
		        	   newBaselineType = 1;
		           }
		           // Box Jumps keeps its name but switches to the HEIGHT measure with its score
		           // reset to 0, whatever the old value was.
		           if(newBaselineName.equals("Box Jumps"))
		           {
		        	   newBaselineType = 1;
		        	   newBaselineScore = 0;
		        	   newBaselineMeasure = BaselineMeasureTypes.HEIGHT.getValue();
		           }
		           
		           if(newBaselineName.equals("Run 5k"))
		           {
		        	   newBaselineType = 1;
		           }
		           // For lifts the old string is parsed again as a plain integer and converted by
		           // BaselineFormatter, replacing any score set above; an exception anywhere in
		           // the loop ends it in the catch below, keeping rows already inserted.
		           if(newBaselineName.equals("CleanJerk")
		        		   ||
		        		   OLDbaselineName.equals("Clean")
		        		   ||
		        		   OLDbaselineName.equals("Clean")
		        		   ||
		        		   OLDbaselineName.equals("Snatch")
		        		   ||
		        		   OLDbaselineName.equals("Deadlift")
		        		   ||
		        		   OLDbaselineName.equals("BenchPress")
		        		   ||
		        		   OLDbaselineName.equals("Squat")
		        		   ||
		        		   OLDbaselineName.equals("PushPress")
		        		   ||
		        		   OLDbaselineName.equals("Thruster")
		        		   ||
		        		   OLDbaselineName.equals("Back Squat")
		        		   ||
		        		   OLDbaselineName.equals("Strict Press")
		        		   ||
		        		   OLDbaselineName.equals("Jerk")
		        		   )
		           {
		        	   newBaselineMeasure = BaselineMeasureTypes.WEIGHT.getValue();
		        	   newBaselineType = 1;
			           
			           newBaselineScore = BaselineFormatter.formatWeightForStorage(Integer.parseInt(OLDbaselineScore), mContext);
		           }
		           
		    	   ContentValues newRecord = new ContentValues();
		    	   newRecord.put("baselineDate", OLDbaselineDate);
		    	   newRecord.put("baselineName", newBaselineName);
		    	   newRecord.put("baselineScore", newBaselineScore);
		    	   // Migrated rows store 0 reps and sets, not the column default of 1.
		    	   newRecord.put("baselineReps", 0);
		    	   newRecord.put("baselineSets", 0);
		    	   newRecord.put("baselineType", newBaselineType);
		    	   newRecord.put("baselineMeasure", newBaselineMeasure);
		    	   
		    	   
		    	   db.insert("BaselineRecords", null, newRecord);
			    }

	        } catch (Exception e) {
	        } finally {
	        	// Closes the cursor whether the loop finished or stopped on an exception.
	        	if (c != null) c.close();
	        }
    	}
    	
    	
    	if(oldVersion < 14)
    	{

            // Created with no existence check, so this step needs Weapons to be absent at versions
            // below 14, otherwise execSQL throws.
            db.execSQL("CREATE TABLE Weapons(" +
	            			"_id integer primary key autoincrement, " +
	                        "name text not null, " +
	                        "img int not null, " +                
	                        "hasWeapon bool not null" +
	                        ")");
            
            //add new column
            try
            {
		    	// Selecting a column the table lacks raises SQLiteException, so the ALTER in the
		    	// catch runs only when WOD has no server_id, and a table that already has it is
		    	// left alone.
		    	Cursor c = db.rawQuery("select _id, server_id from WOD limit 1", null);
		    	while(c.moveToNext())
		    	{
		    		c.getInt(c.getColumnIndex("_id"));
		    	}
		    	c.close();
            }
            catch(SQLiteException sqx)
            {

	            db.execSQL("ALTER TABLE WOD ADD COLUMN server_id int DEFAULT 0");
	            
            }
	        
    	}
    	
    	if(oldVersion < 15)
    	{
            // Added unconditionally, so these columns must be absent at the stored version; SQLite
            // appends them with no default, leaving existing rows null.
            db.execSQL("ALTER TABLE Journal ADD COLUMN journalServerId text");
            db.execSQL("ALTER TABLE BaselineRecords ADD COLUMN baselineServerId text");
    	}
    	
    	if(oldVersion < 16)
    	{
            db.execSQL("ALTER TABLE Journal ADD COLUMN journalScore text");
    	}
    	
    	if(oldVersion < 17)
    	{
            db.execSQL("ALTER TABLE Journal ADD COLUMN journalMeasureScore int");
    	}
    	
    	if(oldVersion < 18)
    	{
            // Holds photos in the row itself as a blob, null for entries saved before this column
            // existed.
            db.execSQL("ALTER TABLE Journal ADD COLUMN journalPhoto blob");
    	}
    	
    	
    }
}
