/*
 * Lets the user create a new workout journal entry or edit a saved one, then save it to the local
 * database and push it to the Parse backend. onCreate wires the buttons, spinners and pickers; the
 * first onResume fills the form from the launching intent's extras, loading a saved entry through
 * DataHelper when a journal_id is given. The box and photo pickers report back through
 * onActivityResult. The time and number wheel dialogs and the score-type spinner all write the
 * shared score fields, which LogNewEntry reads when it builds and stores the JournalEntry.
 */
package com.beldato.fitness.wodbox;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.beldato.fitness.wodbox.baselines.BaselineFormatter;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.grid.ParseProxy;
import com.beldato.fitness.wodbox.objects.JournalEntry;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beldato.fitness.wodbox.wheel.NumericWheelAdapter;
import com.beldato.fitness.wodbox.wheel.WheelView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.HashSet;

public class JournalPost extends BaseNavigationActivity {
        Context mContext;
        /**
         * Passed to DataHelper.SaveJournalEntry to choose between an update and an insert. It
         * becomes true only when onResume finds a journal_id extra.
         */
        Boolean UpdateJournalEntry = false;
        /**
         * Stays null while a new entry is being written. PopulateJournalEntryDetails sets it when
         * a saved entry is loaded, and the share button and the score-type listener read it.
         */
        private JournalEntry JournalEntryForEdit = null;
        /**
         * Local row id of the loaded entry, copied into entry.id on save. It stays 0 for a new
         * entry.
         */
        private int JournalUpdateId = 0;
        /**
         * 0 for time, 1 for weight and 2 for reps, matching the score-type spinner positions. It
         * decides which of the two score fields below gets saved.
         */
        private int JournalMeasureType = 0;
        /**
         * Score in stored form, read on save only when the measure type is 0. SetTimeRecord sets
         * it from formatTimeForStorage, and loading an entry or selecting type 0 sets it too.
         */
        private double JournalTimeForStorage = 0.00;
        /**
         * Score in stored form, read on save for measure types 1 and 2. SetNumericRecord sets it
         * from the weight or reps storage formatter.
         */
        private double JournalScoreWeightReps = 0.00;
        /**
         * Server id of the loaded entry, copied onto the saved entry so the Parse push can refer
         * to the same remote record. It is null for a new entry.
         */
        String JournalServerId;
        /**
         * Request code for the photo screen. onActivityResult treats any other successful result
         * as a box pick.
         */
        int INTENT_REQUEST_GET_IMAGES = 5;
        /**
         * The photo view's tag is set to "photo" once it holds a real image. Both the photo click
         * handler and LogNewEntry check that tag before they use the picture.
         */
        ImageView photo;
        HashSet<Uri> mMedia = new HashSet<Uri>();
        /**
         * Set on the first onResume so that later resumes keep the user's edits instead of
         * refilling the form from the intent extras.
         */
        private boolean FieldsFilled = false;

        @Override
        public void onStop()
        {
                super.onStop();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout must be set before any findViewById call below, or every lookup would
                // return null.
                super.setContentView(R.layout.journal_entry);

                mContext = this;

                getActionBar().setTitle("JOURNAL ENTRY");

                final BootstrapButton logEntry = (BootstrapButton) findViewById(R.id.log_journal_entry);

                UIHelper.setRobotoFont(mContext, logEntry);

                // The saved home box is the default box shown on the form. LogNewEntry writes the
                // chosen box back, so the next new entry starts with the same box.
                AppPreferences appPref = new AppPreferences(mContext);

                //Display default home box
                BootstrapButton boxName = (BootstrapButton) findViewById(R.id.boxName);
                boxName.setText(appPref.getProfileHomeBox());

                // Saving runs validation first, and on success LogNewEntry finishes the activity.
                logEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                LogNewEntry();
                        }
                });

                final BootstrapButton shareEntry = (BootstrapButton) findViewById(R.id.share_journal);
                UIHelper.setRobotoFont(mContext, shareEntry);
                shareEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                StringBuilder message = new StringBuilder();
                                String log_date = JournalEntryForEdit.log_date;
                                String wod_details = JournalEntryForEdit.wod_details;
                                String results = JournalEntryForEdit.results;
                                String boxName = JournalEntryForEdit.host_box_name;

                                // The share screen gets the WOD text, box, raw stored score and
                                // measure type, so it can format the score itself. The rx flag is
                                // turned into the label "RX" or "Scaled".
                                Intent shareIntent = new Intent(mContext, ShareJournal.class);
                                // NEW_TASK plus CLEAR_TOP starts the share screen from the context
                                // and clears any activities above an existing instance.
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								shareIntent.putExtra("wodDetails", JournalEntryForEdit.wod_details);
								shareIntent.putExtra("boxName", boxName);
                                shareIntent.putExtra("score", JournalEntryForEdit.journalScore);
                                shareIntent.putExtra("journalMeasureType", JournalEntryForEdit.journalMeasureScore);
                                if(JournalEntryForEdit.rx)
                                        shareIntent.putExtra("rx", "RX");
                                else
                                        shareIntent.putExtra("rx", "Scaled");

								mContext.startActivity(shareIntent);
                        }
                });

                boxName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The box search returns its pick in a "boxName" extra.
                                // onActivityResult handles it in the branch that is not the photo
                                // request code.
                                Intent prIntent = new Intent(mContext, SearchForBox.class);
                                startActivityForResult(prIntent, 1);

                            }
        });

                findViewById(R.id.log_date)
                                .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                                // Id 0 is the only id that onCreateDialog turns into
                                                // a date picker. Any other id would give no dialog.
                                                showDialog(0);
                                        }
                                });

                final BootstrapEditText journalWodDetails = (BootstrapEditText) findViewById(R.id.journal_wod_details);

                //Fix scrollview scrolling inside editview
                journalWodDetails.setOnTouchListener(new View.OnTouchListener(){
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Check if the view has an id of the edit text for scrolling to ensure that the others aren't affected.
                                if(view.getId() ==R.id.journal_wod_details){
                                        // While a finger is on the WOD text, the enclosing scroll
                                        // container is told not to take the touch, so the text
                                        // field scrolls its own content.
                                        view.getParent().requestDisallowInterceptTouchEvent(true);
                                        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
                                                case MotionEvent.ACTION_UP:
                                                        // Hands scrolling back to the parent once the finger
                                                        // lifts. Without this the outer scroll view would
                                                        // stay blocked.
                                                        view.getParent().requestDisallowInterceptTouchEvent(false);
                                                        break;
                                        }
                                }
                                // Returning false leaves the event unconsumed, so the edit text
                                // still handles taps, cursor moves and its own scrolling.
                                return false;
                        }
                });

                Spinner ratingsSpinner = (Spinner) findViewById(R.id.rating_spinner);
                // The ratings come from a resource array. The selected position is saved as the
                // entry's star count, and loading an entry sets the position from that number.
                final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ratings, R.layout.rating_spinner_item);
                adapter.setDropDownViewResource(R.layout.rating_spinner_dropdown);
                ratingsSpinner.setAdapter(adapter);

                ratingsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                });

                final Spinner scoreTypeSpinner = (Spinner) findViewById(R.id.score_type_spinner);
                // The order of the scoreType resource array defines the measure type codes used
                // throughout the activity, as the listener below explains.
                final ArrayAdapter<CharSequence> timeAdapter = ArrayAdapter.createFromResource(this, R.array.scoreType, R.layout.rating_spinner_item);
                timeAdapter.setDropDownViewResource(R.layout.rating_spinner_dropdown);
                scoreTypeSpinner.setAdapter(timeAdapter);

                scoreTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // Spinner positions 0, 1 and 2 mean time, weight and reps. The
                                // same number is saved as journalMeasureScore and passed back to
                                // setSelection when an entry is loaded, so the order of
                                // R.array.scoreType must not change. This listener also fires when
                                // that selection is set, which redraws the score text from the
                                // loaded entry. Each branch also sets the stored score to the
                                // value the button then shows.
                                if(scoreTypeSpinner.getSelectedItemPosition() == 0){
                                        JournalMeasureType = 0;
                                        JournalTimeForStorage = JournalEntryForEdit == null ? 0 : JournalEntryForEdit.journalScore;
                                        if(JournalEntryForEdit == null)
                                                ((BootstrapButton) findViewById(R.id.journalScore)).setText("00:00");
                                        else
                                                ((BootstrapButton) findViewById(R.id.journalScore)).setText(BaselineFormatter.formatTimeForDisplay(JournalEntryForEdit.journalScore));
                                }

                                else if(scoreTypeSpinner.getSelectedItemPosition() == 1) {
                                        JournalMeasureType = 1;
                                        JournalScoreWeightReps = JournalEntryForEdit == null ? 0 : JournalEntryForEdit.journalScore;
                                        if(JournalEntryForEdit == null)
                                                ((BootstrapButton) findViewById(R.id.journalScore)).setText("0");
                                        else
                                                ((BootstrapButton) findViewById(R.id.journalScore)).setText(BaselineFormatter.formatWeightForDisplay(JournalEntryForEdit.journalScore, mContext,false));
                                }
                                else if(scoreTypeSpinner.getSelectedItemPosition() == 2) {
                                        JournalMeasureType = 2;
                                        JournalScoreWeightReps = JournalEntryForEdit == null ? 0 : JournalEntryForEdit.journalScore;
                                        if(JournalEntryForEdit == null)
                                                ((BootstrapButton) findViewById(R.id.journalScore)).setText("0");
                                        else
                                                ((BootstrapButton) findViewById(R.id.journalScore)).setText(BaselineFormatter.formatRepsForDisplay(JournalEntryForEdit.journalScore)
                                                );
                                }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                });



                ((BootstrapButton) findViewById(R.id.journalScore)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Position 0 opens the minutes and seconds picker, and 1 opens the
                                // digit wheels for weight. Any other position is treated as reps.
                                int scoreType = scoreTypeSpinner.getSelectedItemPosition();

                                if(scoreType == 0)
                                        SetTimeRecord((BootstrapButton) findViewById(R.id.journalScore));
                                else if(scoreType == 1)
                                        SetNumericRecord((BootstrapButton) findViewById(R.id.journalScore), "Weight", 1);
                                else
                                        SetNumericRecord((BootstrapButton) findViewById(R.id.journalScore), "Reps", 2);
                        }
                });


                photo = (ImageView) findViewById(R.id.photo);
                photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Photos are only offered to a signed-in Parse user. Otherwise a
                                // toast explains the requirement and nothing opens.
                                if (ParseUser.getCurrentUser() != null) {
                                        Intent intent = new Intent(mContext, JournalPhoto.class);
                                        // The entry id is passed only when a real photo is showing
                                        // and a saved entry is loaded, so the photo screen can
                                        // work with that entry's image.
                                        if (((ImageView) findViewById(R.id.photo)).getTag().equals("photo") && JournalEntryForEdit != null) {
                                                intent.putExtra("journalId", JournalEntryForEdit.id);
                                        }
                                        // The chosen image path comes back in onActivityResult
                                        // under request code 5.
                                        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
                                }

                                else
                                {
                                        ShowCustomToast("You must be logged into the Grid to save images to your journal");
                                }
                        }
                });

        }

        @Override
        public void onResume() {
                // Extras are read from the intent that started the activity, so later resumes
                // would see the same values. This is why the FieldsFilled guard exists.
                Bundle extras = getIntent().getExtras();
                BootstrapButton logDate = (BootstrapButton) findViewById(R.id.log_date);
                // Filled on the first resume only: coming back from the box or photo picker or
                // from sharing keeps what the user has on screen.
                if (FieldsFilled) {
                        // super.onResume must still run on the early return, because the Android
                        // lifecycle requires it on every resume.
                        super.onResume();
                        return;
                }
                FieldsFilled = true;

                //Hide share button until an existing entry is loaded
                findViewById(R.id.share_journal).setVisibility(View.INVISIBLE);

                if ( extras != null ) {
                        // The null check keeps an entry from being loaded twice if this branch is
                        // reached again.
                        if(extras.containsKey("journal_id") && JournalEntryForEdit == null) {
                                PopulateJournalEntryDetails(extras);
                                UpdateJournalEntry = true;

                                findViewById(R.id.share_journal).setVisibility(View.VISIBLE);
                        }

                        // These extras are applied after the saved entry is loaded, so they
                        // override its WOD text, box and date. When a name is given, it goes on
                        // its own first line above the details.
                        if(extras.containsKey("wod_details")) {
                                String wod_details = extras.getString("wod_details");
                                String name = extras.getString("name");

                                if(name != null)
                                        wod_details = name + "\n" + wod_details;

                                BootstrapEditText wodDetails = (BootstrapEditText)findViewById(R.id.journal_wod_details);
                                wodDetails.setText(wod_details);
                        }

                        if(extras.containsKey("box_name")) {
                                BootstrapButton centerButton = (BootstrapButton) findViewById(R.id.boxName);
                                centerButton.setText(extras.getString("box_name"));
                        }

                        // A passed journal_date wins. Otherwise today's date is shown only for a
                        // new entry, because a loaded entry has already set its own log date.
                        if(extras.containsKey("journal_date")) {
                                BootstrapButton journalDate = (BootstrapButton) findViewById(R.id.log_date);
                                journalDate.setText(extras.getString("journal_date"));
                        }
                        else if (JournalEntryForEdit == null)
                        {
                                logDate.setText(UIHelper.getTodayAsYYYYMMDD());
                        }
                }
                else
                {
                        // With no extras at all this is a blank new entry, so only the date is
                        // prefilled.
                        logDate.setText(UIHelper.getTodayAsYYYYMMDD());
                }

                super.onResume();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A cancelled picker changes nothing. The photo request code is checked first, and
                // every other OK result is read as the box search's reply.
                if (resultCode == RESULT_OK) {
                        if (requestCode == INTENT_REQUEST_GET_IMAGES) {
                                String imagePath = data.getExtras().getString("photoPath");
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Check only the size of the image
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(imagePath, options);

                                // Pick a power-of-two sample size keeping both sides at least 200px
                                int scale = 1;
                                // Doubles the scale while halving once more would still leave both
                                // sides at least 200px. For example, 1600x1200 goes 1 to 2
                                // (800x600) to 4 (400x300) and stops, since another halving gives
                                // 200x150.
                                while (options.outWidth / scale / 2 >= 200
                                                && options.outHeight / scale / 2 >= 200) {
                                        scale *= 2;
                                }
                                // inSampleSize makes the decoder skip pixels. A scale of 4 returns
                                // about a quarter of each dimension, which keeps the preview
                                // bitmap small.
                                options.inSampleSize = scale;

                                // Decode actual with sample
                                options.inJustDecodeBounds = false;
                                Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
                                // The "photo" tag marks the view as holding a user image.
                                // LogNewEntry saves the picture only when this tag is set.
                                photo.setTag("photo");
                                photo.setImageBitmap(bm);
                        } else {
                                BootstrapButton boxName = (BootstrapButton) findViewById(R.id.boxName);
                                // The box search screen returns the chosen name in its "boxName"
                                // extra, and it replaces the button text.
                                boxName.setText(data.getStringExtra("boxName"));
                        }
                }
        }

        @Override
        protected Dialog onCreateDialog(int id) {
                // The picker opens on today's date, not on the date shown on the button.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                Dialog dialog = null;

                switch (id) {
                        case 0: // date picker
                                dialog = new DatePickerDialog(this, LogDateListener, year,
                                                month, day);
                                break;
                        default:
                                // Returning null from onCreateDialog means showDialog gets no
                                // dialog for unknown ids.
                                dialog = null;
                                break;
                }
                return dialog;
        }

        private DatePickerDialog.OnDateSetListener LogDateListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                        // DatePicker months count from 0, hence the +1. Month index 2 and day 5
                        // give the parts "3" and "5" without padding, which the UIHelper call
                        // below then formats for display.
                        String date = String.valueOf(year) + "-"
                                        + String.valueOf(monthOfYear + 1) + "-"
                                        + String.valueOf(dayOfMonth);
                        BootstrapButton logDate = (BootstrapButton) findViewById(R.id.log_date);
                        logDate.setText(UIHelper.formatDateToYYYYMMDDForLeadingZeros(date));
                }
        };

        private void PopulateJournalEntryDetails(Bundle extras){
                int journal_id = extras.getInt("journal_id");
                DataHelper dh = new DataHelper(this);
                // Reads the entry by local id. If none is found, every field stays as it was and
                // the entry reference stays null.
                JournalEntryForEdit = dh.GetJournalEntry(journal_id);

                if(JournalEntryForEdit != null){
                        // A stored photo is shown and tagged. Without the tag, a later save would
                        // drop the photo, because LogNewEntry checks it.
                        if(JournalEntryForEdit.photo != null)
                        {
                                ((ImageView) findViewById(R.id.photo)).setImageBitmap(JournalEntryForEdit.photo);
                                ((ImageView) findViewById(R.id.photo)).setTag("photo");
                        }
                        JournalUpdateId = JournalEntryForEdit.id;
                        JournalServerId = JournalEntryForEdit.journalServerId;
                        BootstrapButton logDate = (BootstrapButton) findViewById(R.id.log_date);
                        logDate.setText(JournalEntryForEdit.log_date);
                        // The results text is set on both branches. Only the radio button differs:
                        // scaled when rx is false, RX otherwise.
                        if(JournalEntryForEdit.rx == false){
                                String results = JournalEntryForEdit.results;
                                BootstrapEditText historyResults = (BootstrapEditText) findViewById(R.id.journal_wod_results);
                                historyResults.setText(results);
                                RadioButton scale = (RadioButton) findViewById(R.id.radio_scale);
                                scale.setChecked(true);
                        }
                        else{
                                BootstrapEditText historyResults = (BootstrapEditText) findViewById(R.id.journal_wod_results);
                                historyResults.setText(JournalEntryForEdit.results);
                                RadioButton rx = (RadioButton) findViewById(R.id.radio_rx);
                                rx.setChecked(true);
                        }

                        ToggleButton pr = (ToggleButton) findViewById(R.id.pr);
                        pr.setChecked(JournalEntryForEdit.pr);

                        BootstrapEditText wodDetails = (BootstrapEditText)findViewById(R.id.journal_wod_details);
                        wodDetails.setText(JournalEntryForEdit.wod_details);

                        BootstrapButton boxName = (BootstrapButton)findViewById(R.id.boxName);
                        boxName.setText(JournalEntryForEdit.host_box_name);

                        Spinner ratingsSpinner = (Spinner)findViewById(R.id.rating_spinner);
                        // Star count and spinner position are the same number, mirroring how
                        // LogNewEntry saves stars.
                        ratingsSpinner.setSelection(JournalEntryForEdit.stars);

                        Spinner scoreTypeSpinner = (Spinner)findViewById(R.id.score_type_spinner);
                        // Setting the selection fires the score-type listener later, which redraws
                        // the score button from the loaded entry.
                        scoreTypeSpinner.setSelection(JournalEntryForEdit.journalMeasureScore);

                        //Setup global variables used for saving
                        JournalMeasureType = JournalEntryForEdit.journalMeasureScore;
                        if(JournalMeasureType == 0)
                                JournalTimeForStorage = JournalEntryForEdit.journalScore;
                        else
                                JournalScoreWeightReps = JournalEntryForEdit.journalScore;
                }
        }

        private void LogNewEntry()
        {
                // The date comes from the button text, which holds either the loaded date, an
                // intent date, today, or the picker's formatted choice.
                String logDate = ((BootstrapButton) findViewById(R.id.log_date)).getText().toString();
                String wodDetails = ((BootstrapEditText)findViewById(R.id.journal_wod_details)).getText().toString();
                String results = ((BootstrapEditText)findViewById(R.id.journal_wod_results)).getText().toString();

                StringBuilder sbErrMgs = new StringBuilder();
                // Only one message is shown at a time: a missing date is reported before missing
                // WOD details. Results may be empty.
                if(logDate.length() < 1)
                        sbErrMgs.append("Please choose a log date.\n");
                else if(wodDetails.length() < 1)
                        sbErrMgs.append("Please enter wod details.\n");

                if(sbErrMgs.length() == 0) {

                        JournalEntry entry = new JournalEntry();
                        // 0 for a new entry, or the loaded row's id when UpdateJournalEntry is
                        // true.
                        entry.id = JournalUpdateId;

                        entry.host_box_name = ((BootstrapButton) findViewById(R.id.boxName)).getText().toString();

                        // The photo is captured from the view's drawing cache. An untagged
                        // placeholder image is never saved as a photo.
                        photo.buildDrawingCache();
                        if(photo.getDrawingCache() != null && ((ImageView) findViewById(R.id.photo)).getTag().equals("photo"))
                                entry.photo = photo.getDrawingCache();
                        else
                                entry.photo = null;

                        //Save host box name
                        AppPreferences appPref = new AppPreferences(mContext);
                        // Remembers this box as the profile's home box, which onCreate shows as
                        // the default next time.
                        appPref.setProfileHomeBox(entry.host_box_name);


                        // The display text is run through UIHelper's formatter before storage.
                        entry.log_date = UIHelper.formatDateToYYYYMMDD(logDate);
                        entry.wod_details = wodDetails;
                        entry.results = results;
                        // Only the RX radio is read, so any state other than RX checked saves as
                        // scaled.
                        entry.rx = ((RadioButton) findViewById(R.id.radio_rx)).isChecked();

                        boolean pr = ((ToggleButton) findViewById(R.id.pr)).isChecked();
                        entry.pr = pr;

                        Spinner ratingsSpinner = (Spinner)findViewById(R.id.rating_spinner);
                        // The star count is the ratings spinner position, as set up in onCreate.
                        entry.stars = ratingsSpinner.getSelectedItemPosition();
                        // Keeps the loaded entry's server id so the push below can match the
                        // remote record. It is null for new entries.
                        entry.journalServerId = JournalServerId;

                        entry.journalMeasureScore = JournalMeasureType;
                        // Type 0 stores the time field and every other type stores the weight/reps
                        // field. Switching type resets that field to the score the button shows.
                        if(entry.journalMeasureScore == 0)
                                entry.journalScore = JournalTimeForStorage;
                        else
                                entry.journalScore = JournalScoreWeightReps;



                        //Save new entry
                        DataHelper dh = new DataHelper(mContext);
                        // The local save comes first. The Parse push then uses the same entry
                        // object.
                        dh.SaveJournalEntry(entry, UpdateJournalEntry);

                        //Attempt to send entry to Parse
                        ParseProxy proxy = new ParseProxy();
                        // The push is attempted after the local save, and nothing here checks its
                        // outcome before the screen closes.
                        proxy.PushJournalEntryToParse(entry, mContext);

                        Analytics.logEvent(mContext, "Journal", "Save","Save", 1L);

                        // Shows the message and finishes the activity, as the name says; the form
                        // is not reset.
                        DidActionAndFinish("Great Workout Today!");
                }
                else
                {
                        // On failed validation the form stays open with the message shown in a
                        // short toast.
                        Toast.makeText(mContext, sbErrMgs.toString(), Toast.LENGTH_SHORT).show();
                }
        }
        private void SetTimeRecord(final BootstrapButton view){
                final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.timer_picker,null);
                // The button text is parsed as "minutes:seconds" to start the wheels at the
                // current value. Text without a colon, such as a fresh "00:00"-less label, leaves
                // both wheels at 0.
                String currentValue = view.getText().toString();

                int minutes = 0;
                int seconds = 0;
                if(currentValue.contains(":")){
                        int colPos = currentValue.indexOf(":");
                        // "12:05" splits at the colon into 12 minutes and 5 seconds. Parsing
                        // assumes both sides are plain integers.
                        minutes = Integer.parseInt(currentValue.substring(0,colPos));
                        seconds = Integer.parseInt(currentValue.substring(colPos + 1,currentValue.length()));
                }

                final WheelView minutesWV = (WheelView)dialogView.findViewById(R.id.minutes_wheel);
                // Minutes span 0 to 90 and seconds 0 to 59, shown as two digits. Both wheels wrap
                // around.
                NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, 0, 90, "%02d");
                minutesWV.setViewAdapter(minAdapter);
                minutesWV.setCyclic(true);
                // The wheel index equals the value, because both adapters start at 0.
                minutesWV.setCurrentItem(minutes);

                //seconds
                final WheelView secondsWV = (WheelView)dialogView.findViewById(R.id.seconds_wheel);
                NumericWheelAdapter secAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
                secondsWV.setViewAdapter(secAdapter);
                secondsWV.setCyclic(true);
                secondsWV.setCurrentItem(seconds);

                // Holds the current screen orientation while the dialog is open. The SET handler
                // returns to sensor-driven rotation.
                setRequestedOrientation(UIHelper.getOrientationToHold(mContext));

                new AlertDialog.Builder(mContext).setTitle("SET TIME").setView(dialogView)
                        .setNegativeButton("SET", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                        // The display uses unpadded minutes and two-digit seconds,
                                        // so 7 minutes 3 seconds shows as "7:03". SetTimeRecord
                                        // can parse that text back.
                                        String time = String.format("%01d:%02d", minutesWV.getCurrentItem(), secondsWV.getCurrentItem());
                                        view.setText(time);
                                        // The stored value comes from the wheel numbers, not from
                                        // the display text.
                                        JournalTimeForStorage = BaselineFormatter.formatTimeForStorage(minutesWV.getCurrentItem(), secondsWV.getCurrentItem());
                                        dialog.dismiss();
                                        // Returns rotation to the sensor after the orientation
                                        // lock set before the dialog opened.
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                        }).show();
        }

        private void SetNumericRecord(final BootstrapButton view, String msg, final int type){
                final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.number_picker,null);

                final WheelView oneNumberWheel = (WheelView)dialogView.findViewById(R.id.one_numeric_wheel);
                NumericWheelAdapter oneAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
                oneNumberWheel.setViewAdapter(oneAdapter);
                oneNumberWheel.setCyclic(true);

                //tens
                final WheelView tenNumberWheel = (WheelView)dialogView.findViewById(R.id.ten_numeric_wheel);
                NumericWheelAdapter tenAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
                tenNumberWheel.setViewAdapter(tenAdapter);
                tenNumberWheel.setCyclic(true);

                //hundreds
                final WheelView hundredNumberWheel = (WheelView)dialogView.findViewById(R.id.hundred_numeric_wheel);
                NumericWheelAdapter hundredAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
                hundredNumberWheel.setViewAdapter(hundredAdapter);
                hundredNumberWheel.setCyclic(true);

                final WheelView thousandNumberWheel = (WheelView)dialogView.findViewById(R.id.thousand_numeric_wheel);
                NumericWheelAdapter thousandAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
                thousandNumberWheel.setViewAdapter(thousandAdapter);
                thousandNumberWheel.setCyclic(true);

                //Set current value
                String currentValue = view.getText().toString();
                // Each character of the button text is mapped to a wheel from the right. "45" sets
                // tens to 4 and ones to 5. Text longer than four characters matches no case, so no
                // wheel is set from it. Every character is parsed as a single digit.
                if(currentValue.length() > 0) {
                        switch (currentValue.length()) {
                                case 1:
                                        oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0,1)));
                                        break;
                                case 2:
                                        tenNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0, 1)));
                                        oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(1, 2)));
                                        break;
                                case 3:
                                        hundredNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0,1)));
                                        tenNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(1,2)));
                                        oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(2,3)));
                                        break;
                                case 4:
                                        thousandNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0, 1)));
                                        hundredNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(1,2)));
                                        tenNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(2, 3)));
                                        oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(3,4)));
                                        break;
                        }
                }



                setRequestedOrientation(UIHelper.getOrientationToHold(mContext));

                new AlertDialog.Builder(mContext).setTitle("SET " + msg).setView(dialogView)
                        .setNegativeButton("SET", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                        // The four digits are joined and parsed, which drops
                                        // leading zeros. Wheels 0,1,2,0 give "0120", then 120, and
                                        // the button shows "120".
                                        String newVal = Integer.toString(thousandNumberWheel.getCurrentItem()) +
                                                Integer.toString(hundredNumberWheel.getCurrentItem()) +
                                                Integer.toString(tenNumberWheel.getCurrentItem()) +
                                                Integer.toString(oneNumberWheel.getCurrentItem());

                                        // The parsed number is what the storage formatters
                                        // receive. The text shown is that number without padding,
                                        // so reopening the picker fills only as many wheels as it
                                        // has digits.
                                        Integer newIVal =  Integer.parseInt(newVal);
                                        newVal = Integer.toString(newIVal);
                                        view.setText(newVal);

                                        // Weight goes through the weight storage formatter with
                                        // the context, and reps go through the reps formatter.
                                        // Both write the same field, which is used for every
                                        // non-time type.
                                        if(type == 1)
                                                JournalScoreWeightReps = BaselineFormatter.formatWeightForStorage(newIVal, mContext);
                                        else
                                                JournalScoreWeightReps = BaselineFormatter.formatRepsForStorage(newIVal);

                                        dialog.dismiss();
                                        // Returns rotation to the sensor after the orientation
                                        // lock set before this dialog opened.
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                        }).show();
        }

}
