/*
 * Drives the screen for adding a new baseline record or editing an existing one, picking the mode
 * from the launching Intent's extras. onCreate wires the views, then SetupForEdit or SetupForAdd
 * builds a single working BaselineRecord. That setup binds the score, rep-scheme and save handlers
 * to that record. Each picker dialog (date, time, numeric, rep scheme) writes its choice straight
 * into that record and into the matching label. The save button then stores the record through
 * DataHelper, hands it to ParseProxy and logs an analytics event. BaselineFormatter converts
 * between stored scores and the numbers the user sees and enters.
 */
package com.beldato.fitness.wodbox.baselines;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldato.fitness.wodbox.BaseNavigationActivity;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.ShareBaseline;
import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.grid.ParseProxy;
import com.beldato.fitness.wodbox.objects.BaselineRecord;
import com.beldato.fitness.wodbox.util.Analytics;
import com.beldato.fitness.wodbox.util.UIHelper;
import com.beldato.fitness.wodbox.wheel.NumericWheelAdapter;
import com.beldato.fitness.wodbox.wheel.WheelView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddEditBaselineRecord extends BaseNavigationActivity {

    private Context mContext;
    private TextView baselineScoreTextView;
    private TextView baselineDateTextView;
    private TextView baselineRepSchemeTextView;

    /**
     * Working record in add mode; it stays null in edit mode. The dialogs mutate it in place and
     * the save button persists it.
     */
    private BaselineRecord NewBaseline;
    /**
     * Working record in edit mode, loaded from DataHelper; it stays null in add mode, so any code
     * reading it must run only when isEdit is true.
     */
    private BaselineRecord BaselineForEdit;
    private RelativeLayout editBaselineScore;
    private RelativeLayout editBaselineDate;
    private RelativeLayout editBaselineRepScheme;
    /**
     * Chooses which of the two records populateSetDate writes to and which branch the save button
     * takes.
     */
    private Boolean isEdit = false;
    /**
     * Taken from the extras and used here only to show or hide the rep-scheme row. The score
     * handlers go by the record's own baselineMeasure instead.
     */
    private int baselineMeasure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.add_edit_baseline);
        baselineScoreTextView = (TextView) findViewById(R.id.baselineScore);
        baselineDateTextView = (TextView) findViewById(R.id.baselineDate);
        editBaselineScore = (RelativeLayout) findViewById(R.id.editBaselineScore);
        editBaselineDate = (RelativeLayout) findViewById(R.id.editBaselineDate);
        editBaselineRepScheme = (RelativeLayout) findViewById(R.id.editBaselineRepScheme);
        baselineRepSchemeTextView = (TextView) findViewById(R.id.baselineRepScheme);

        mContext = this;

        // The launching Intent must carry extras: "isEdit" and "baselineMeasure" always,
        // "baselineName" in both modes, "Id" for edit and "baselineType" for add. Without extras,
        // getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        isEdit = extras.getBoolean("isEdit");
        baselineMeasure = extras.getInt("baselineMeasure");

        // The share button is shown only in edit mode because its click handler reads
        // BaselineForEdit, which is null when adding.
        if (isEdit) {
            SetupForEdit(extras);
            findViewById(R.id.share_baseline).setVisibility(View.VISIBLE);
        } else {
            SetupForAdd(extras);
            findViewById(R.id.share_baseline).setVisibility(View.INVISIBLE);
        }

        // Sets and reps matter only for weight records. INVISIBLE rather than GONE keeps the row's
        // space in the layout for other measures.
        if (baselineMeasure == BaselineMeasureTypes.WEIGHT.getValue()) {
            editBaselineRepScheme.setVisibility(View.VISIBLE);
        } else {
            editBaselineRepScheme.setVisibility(View.INVISIBLE);
        }

        //binds date select onclick for both add and edit
        editBaselineDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown as a DialogFragment so the fragment manager restores the picker after a
                // configuration change. The fragment finds this activity again through
                // getActivity.
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getSupportFragmentManager(), "DatePicker");
            }
        });

        //add listener to share baseline button
        BootstrapButton shareEntry = (BootstrapButton) findViewById(R.id.share_baseline);
        // Sends the edited record's name, score and measure to ShareBaseline. CLEAR_TOP removes
        // any activities above an existing ShareBaseline instance in the task.
        shareEntry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                StringBuilder baselineDataForShare = new StringBuilder();
                String baselineDate = BaselineForEdit.baselineDate;
                String liftForShare = BaselineForEdit.baselineName;
                baselineDataForShare.append(baselineDate + "\n");
                baselineDataForShare.append(liftForShare + "\n");
                Intent shareIntent = new Intent(mContext, ShareBaseline.class);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareIntent.putExtra("baselineName", BaselineForEdit.baselineName);
                shareIntent.putExtra("baselineScore", BaselineForEdit.baselineScore);
                shareIntent.putExtra("baselineMeasure", BaselineForEdit.baselineMeasure);
                mContext.startActivity(shareIntent);
            }
        });
    }

    /**
     * Loads the record named and numbered in the extras, fills the labels from it, then binds the
     * score, save and rep-scheme handlers to that same object, so every later dialog edit lands on
     * what save will write.
     */
    private void SetupForEdit(Bundle extras) {
        DataHelper dh = new DataHelper(mContext);
        String baselineName = extras.getString("baselineName");
        int Id = extras.getInt("Id");

        getActionBar().setTitle("EDIT " + baselineName.toUpperCase());
        // Lookup uses both the baseline name and the row Id from the extras.
        BaselineForEdit = dh.GetBaselineForEdit(baselineName, Id);

        baselineDateTextView.setText(BaselineForEdit.baselineDate);
        // Suffix on: a weight label reads like "220lbs." or "100kgs.", depending on the
        // measurement preference.
        baselineScoreTextView.setText(BaselineFormatter.getDisplayValue(BaselineForEdit.baselineMeasure, BaselineForEdit.baselineScore, mContext
                        , true)
        );
        BuildOnClickListener(BaselineForEdit);
        BuildSaveBaselineButton(BaselineForEdit);
        baselineRepSchemeTextView.setText(BaselineFormatter.formatRepSchemeForDisplay(BaselineForEdit));
        editBaselineRepScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRepScheme((TextView) findViewById(R.id.baselineRepScheme), BaselineForEdit);
            }
        });
    }

    /**
     * Builds a fresh record from the extras and binds the handlers to it. The score label keeps
     * its layout text until the user picks a value. The local baselineMeasure reads the same extra
     * as the field.
     */
    private void SetupForAdd(Bundle extras) {
        String baselineName = extras.getString("baselineName");
        int baselineMeasure = extras.getInt("baselineMeasure");
        int baselineType = extras.getInt("baselineType");

        getActionBar().setTitle("ADD NEW " + baselineName.toUpperCase() + " RECORD");
        NewBaseline = new BaselineRecord();
        NewBaseline.baselineName = baselineName;
        NewBaseline.baselineType = baselineType;
        // Sets and reps start at 1, so the rep-scheme dialog first opens at 1X1.
        NewBaseline.baselineReps = 1;
        NewBaseline.baselineSets = 1;
        NewBaseline.baselineMeasure = baselineMeasure;
        // Today in the device's default time zone, in the same yyyy-MM-dd shape that
        // populateSetDate writes.
        NewBaseline.baselineDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        baselineDateTextView.setText(NewBaseline.baselineDate);
        BuildOnClickListener(NewBaseline);
        BuildSaveBaselineButton(NewBaseline);
        editBaselineRepScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRepScheme((TextView) findViewById(R.id.baselineRepScheme), NewBaseline);
            }
        });
    }

    /**
     * Writes a zero-padded yyyy-MM-dd date like the add-mode default, so records sort by date.
     * The label and the active record always receive the same string.
     */
    public void populateSetDate(int yr, int month, int day) {
        String date = UIHelper.formatDateToYYYYMMDDForLeadingZeros(yr + "-" + month + "-" + day);
        baselineDateTextView.setText(date);
        if (isEdit) {
            BaselineForEdit.baselineDate = date;
        } else {
            NewBaseline.baselineDate = date;
        }
    }

    /**
     * A static class with the default constructor, so the fragment manager can re-create it after
     * a rotation; onDateSet reaches populateSetDate through getActivity. The picker opens at
     * today's date, not at the record's date.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        //launches the date select for the baseline

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        /**
         * DatePicker months are zero-based, so a picked month value of 2 is passed on as 3.
         */
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            ((AddEditBaselineRecord) getActivity()).populateSetDate(yy, mm + 1, dd);
        }
    }

    /**
     * Binds one save handler to the given record; isEdit decides whether that record is updated or
     * inserted. The record is captured, so dialog edits made after this call are still included
     * when the button is pressed.
     */
    private void BuildSaveBaselineButton(final BaselineRecord baseline) {
        BootstrapButton saveBaseline = (BootstrapButton) findViewById(R.id.saveBaseline);
        UIHelper.setRobotoFont(mContext, saveBaseline);
        saveBaseline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataHelper dh = new DataHelper(mContext);
                if (isEdit) {
                    // Edit path: updates the stored row, passes the same record to ParseProxy,
                    // logs an edit event through Analytics, then calls DidActionAndFinish.
                    dh.UpdateBaselineRecord(baseline);
                    ParseProxy proxy = new ParseProxy();
                    proxy.PushBaselineToParse(baseline, mContext);
                    Analytics.logEvent(mContext, "Baseline", "Edit", baseline.baselineName, 1L);
                    DidActionAndFinish("New Record " + baseline.baselineName);
                } else {
                    // SaveBaselineRecord's long result is narrowed to int and stored on the record
                    // before the ParseProxy push, so the pushed record carries its new Id.
                    long newBSId = dh.SaveBaselineRecord(baseline);
                    baseline.Id = (int) newBSId;
                    ParseProxy proxy = new ParseProxy();
                    proxy.PushBaselineToParse(baseline, mContext);
                    DidActionAndFinish("New Record " + baseline.baselineName);
                    FlurryAgent.logEvent("Baseline.Add");
                }
            }
        });
    }

    /**
     * Chooses the score editor from the record's measure. TIME opens the minutes/seconds picker;
     * the other four open the four-digit picker, each with its own title. A measure outside these
     * five leaves the score row without a click handler.
     */
    private void BuildOnClickListener(final BaselineRecord baseline) {
        if (baseline.baselineMeasure == BaselineMeasureTypes.TIME.getValue()) {
            this.editBaselineScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetTimeRecord(AddEditBaselineRecord.this.baselineScoreTextView, baseline);
                }
            });
        } else if (baseline.baselineMeasure == BaselineMeasureTypes.REPS.getValue()) {
            this.editBaselineScore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SetNumericRecord(AddEditBaselineRecord.this.baselineScoreTextView, "REPS", baseline);
                }
            });
        } else if (baseline.baselineMeasure == BaselineMeasureTypes.WEIGHT.getValue()) {
            this.editBaselineScore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The title follows the measurement preference ("WEIGHT LBS" or "WEIGHT KG"),
                    // matching the unit getStorageValue converts from.
                    SetNumericRecord(
                            AddEditBaselineRecord.this.baselineScoreTextView,
                            BaselineFormatter.getWeightLabelForEdit(mContext),
                            baseline);
                }
            });
        } else if (baseline.baselineMeasure == BaselineMeasureTypes.HEIGHT.getValue()) {
            this.editBaselineScore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SetNumericRecord(AddEditBaselineRecord.this.baselineScoreTextView, "HEIGHT IN.", baseline);
                }
            });
        } else if (baseline.baselineMeasure == BaselineMeasureTypes.DISTANCE.getValue()) {
            this.editBaselineScore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SetNumericRecord(AddEditBaselineRecord.this.baselineScoreTextView, "DISTANCE IN.", baseline);
                }
            });
        }
    }

    /**
     * Seeds the wheels from the score label's text, not from the record. On SET it writes both the
     * label and the record's score, in seconds.
     */
    private void SetTimeRecord(final TextView view, final BaselineRecord baselineRecord) {
        int minutes;
        int seconds;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.timer_picker, null);
        String currentValue = view.getText().toString();
        int colPos;

        minutes = 0;
        seconds = 0;

        // Example: a label of "02:05" splits at the colon into 2 minutes and 5 seconds. A label
        // with no colon, such as an unset add-mode score, starts both wheels at 0.
        if (currentValue.contains(":")) {
            colPos = currentValue.indexOf(":");
            minutes = Integer.parseInt(currentValue.substring(0, colPos));
            seconds = Integer.parseInt(currentValue.substring(colPos + 1, currentValue.length()));
        }

        //set minutes wheel
        final WheelView minutesWV = (WheelView) dialogView.findViewById(R.id.minutes_wheel);
        // Minutes run 0 to 90 and seconds 0 to 59. Both wheels wrap around when scrolled past
        // either end.
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, 0, 90, "%02d");
        minutesWV.setViewAdapter(minAdapter);
        minutesWV.setCyclic(true);
        minutesWV.setCurrentItem(minutes);

        //set seconds wheel
        final WheelView secondsWV = (WheelView) dialogView.findViewById(R.id.seconds_wheel);
        NumericWheelAdapter secAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        secondsWV.setViewAdapter(secAdapter);
        secondsWV.setCyclic(true);
        secondsWV.setCurrentItem(seconds);

        // Holds the current orientation while the dialog is up; a rotation would recreate the
        // activity and drop this builder-made dialog. The SET handler asks for sensor-driven
        // orientation again.
        setRequestedOrientation(UIHelper.getOrientationToHold(mContext));

        new AlertDialog.Builder(mContext).setTitle("SET TIME").
                setView(dialogView)
                .setNegativeButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Example: wheels at 2 and 5 show "2:05" and store 2 * 60 + 5 = 125
                        // seconds. formatTimeForDisplay would show the same score as "02:05"; both
                        // forms parse back in the split above.
                        String time = String.format("%01d:%02d", minutesWV.getCurrentItem(), secondsWV.getCurrentItem());
                        view.setText(time);
                        baselineRecord.baselineScore = BaselineFormatter
                                .formatTimeForStorage(minutesWV.getCurrentItem(), secondsWV.getCurrentItem());
                        dialog.dismiss();
                        // re-enable rotation
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }).show();
    }

    /**
     * Seeds the sets and reps wheels from the record's fields, so an add-mode record starts at
     * 1X1. On SET it writes both fields and the label.
     */
    private void SetRepScheme(final TextView view, final BaselineRecord baselineRecord) {
        //set rep scheme
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.twodigit_number_picker, null);

        final WheelView setsWV = (WheelView) dialogView.findViewById(R.id.number1_wheel);
        // Sets range from 0 to 90 and reps from 0 to 59, so a stored value outside those ranges
        // cannot be picked back.
        NumericWheelAdapter setsAdapter = new NumericWheelAdapter(mContext, 0, 90, "%02d");
        setsWV.setViewAdapter(setsAdapter);
        setsWV.setCyclic(true);
        setsWV.setCurrentItem(baselineRecord.baselineSets);
        final TextView titleTextView = (TextView) dialogView.findViewById(R.id.number1);
        titleTextView.setText("Sets");

        final WheelView repsWV = (WheelView) dialogView.findViewById(R.id.number2_wheel);
        NumericWheelAdapter repsAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        repsWV.setViewAdapter(repsAdapter);
        repsWV.setCyclic(true);
        repsWV.setCurrentItem(baselineRecord.baselineReps);
        final TextView repsTextView = (TextView) dialogView.findViewById(R.id.number2);
        repsTextView.setText("Reps");

        setRequestedOrientation(UIHelper.getOrientationToHold(mContext));

        new AlertDialog.Builder(mContext).setTitle("SET REP SCHEME")
                .setView(dialogView)
                .setNegativeButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Example: 3 sets of 5 gives "3X5", the same shape
                        // formatRepSchemeForDisplay builds from the record.
                        String repScheme = String.format("%01dX%01d", setsWV.getCurrentItem(), repsWV.getCurrentItem());
                        view.setText(repScheme);
                        baselineRecord.baselineSets = setsWV.getCurrentItem();
                        baselineRecord.baselineReps = repsWV.getCurrentItem();
                        dialog.dismiss();
                        // re-enable rotation
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }).show();
    }

    /**
     * Four cyclic 0-9 wheels, one per decimal place, allow whole values from 0 to 9999 in the
     * display unit (lbs or kg, inches, or reps). The chosen value is converted to the storage unit
     * before it is written to the record.
     */
    private void SetNumericRecord(final TextView view, String msg, final BaselineRecord baselineRecord) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.number_picker, null);

        final WheelView oneNumberWheel = (WheelView) dialogView.findViewById(R.id.one_numeric_wheel);
        NumericWheelAdapter oneAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
        oneNumberWheel.setViewAdapter(oneAdapter);
        oneNumberWheel.setCyclic(true);

        final WheelView tenNumberWheel = (WheelView) dialogView.findViewById(R.id.ten_numeric_wheel);
        NumericWheelAdapter tenAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
        tenNumberWheel.setViewAdapter(tenAdapter);
        tenNumberWheel.setCyclic(true);

        final WheelView hundredNumberWheel = (WheelView) dialogView.findViewById(R.id.hundred_numeric_wheel);
        NumericWheelAdapter hundredAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
        hundredNumberWheel.setViewAdapter(hundredAdapter);
        hundredNumberWheel.setCyclic(true);

        final WheelView thousandNumberWheel = (WheelView) dialogView.findViewById(R.id.thousand_numeric_wheel);
        NumericWheelAdapter thousandAdapter = new NumericWheelAdapter(mContext, 0, 9, "%01d");
        thousandNumberWheel.setViewAdapter(thousandAdapter);
        thousandNumberWheel.setCyclic(true);

        // Suffix off gives bare digits, which are spread right-aligned over the wheels. Example:
        // "225" sets hundreds 2, tens 2 and ones 5.
        String currentValue = BaselineFormatter.getDisplayValue(baselineRecord.baselineMeasure, baselineRecord.baselineScore, mContext, false);
        // An empty string (score zero or less) and values of five or more digits set no wheel.
        if (currentValue.length() > 0) {
            switch (currentValue.length()) {
                case 1:
                    oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0, 1)));
                    break;
                case 2:
                    tenNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0, 1)));
                    oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(1, 2)));
                    break;
                case 3:
                    hundredNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0, 1)));
                    tenNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(1, 2)));
                    oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(2, 3)));
                    break;
                case 4:
                    thousandNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(0, 1)));
                    hundredNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(1, 2)));
                    tenNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(2, 3)));
                    oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue.substring(3, 4)));
                    break;
                default:
                    break;
            }
        }

        setRequestedOrientation(UIHelper.getOrientationToHold(mContext));

        new AlertDialog.Builder(mContext)
                .setTitle("SET " + msg)
                .setView(dialogView)
                .setNegativeButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Example: wheels 0, 2, 2, 5 concatenate to "0225".
                        String newVal = Integer.toString(thousandNumberWheel.getCurrentItem()) +
                                Integer.toString(hundredNumberWheel.getCurrentItem()) +
                                Integer.toString(tenNumberWheel.getCurrentItem()) +
                                Integer.toString(oneNumberWheel.getCurrentItem());
                        // Parsing drops the leading zeros, so the label shows "225" rather than
                        // "0225".
                        Integer newIVal = Integer.parseInt(newVal);
                        newVal = Integer.toString(newIVal);
                        view.setText(newVal);
                        // Example, weight with the Imperial preference: 225 is stored as 225 / 2.2
                        // = 102.27. A height of 71 is stored as 71 * 2.54 = 180.34.
                        baselineRecord.baselineScore = BaselineFormatter
                                .getStorageValue(baselineRecord.baselineMeasure, newIVal, mContext);
                        dialog.dismiss();
                        // re-enable rotation
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }).show();
    }

}
