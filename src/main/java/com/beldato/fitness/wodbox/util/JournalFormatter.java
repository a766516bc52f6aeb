/*
 * Turns stored scores into display text. Seconds become mm:ss, weights are shown in pounds (times
 * 2.2) or kilograms according to a shared preference, reps become whole numbers, and heights are
 * divided by 2.54 into inches. getDisplayValue picks the formatter from a numeric type code.
 */
package com.beldato.fitness.wodbox.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class JournalFormatter {

    /**
     * Treats time as seconds, so 125 gives 02:05. Minutes are not capped at 59, so 3725 gives
     * 62:05, and fractions of a second are dropped.
     */
    public static String formatTimeForDisplay(double time){

            double displayMinutes = time / 60.0;
            double displaySeconds = time % 60;

            String displayM = String.format("%02d", (int)displayMinutes);
            String displayS = String.format("%02d", (int) displaySeconds);

            return displayM + ":" + displayS;
    };

    public static String formatWeightForDisplay(double weight, Context context, boolean addSuffix){
        String displayWeight = "";
        // A missing preference counts as Imperial, and any other stored value shows the weight
        // unchanged as kilograms. For example, 100 gives 220lbs. or 100kgs., and zero or negative
        // weight gives an empty string.
        String measurementPref = PreferenceManager.getDefaultSharedPreferences(context).getString("measurement_system_pref", "Imperial");

        if(weight > 0){

           if(addSuffix){
             if(measurementPref.equals("Imperial"))
               displayWeight =  String.format("%dlbs.",(int) Math.round(weight * 2.2));
             else
               displayWeight =  String.format("%dkgs.",(int) Math.round(weight));
           }
           else{
               if(measurementPref.equals("Imperial"))
                 displayWeight =  String.format("%d",(int) Math.round(weight * 2.2));
               else
                 displayWeight =  String.format("%d",(int) Math.round(weight));
           }

         }
         return displayWeight;
    };

    public static String formatRepsForDisplay(double reps){
        String displayReps = "";

        if(reps > 0){
            // Casting truncates, so 12.7 shows as 12. Zero or negative reps give an empty string.
            displayReps = String.format("%d", (int) reps);
        }

        return displayReps;
    };

    public static String formatHeightForDisplay(double height, boolean addSuffix){
        String displayHeight = "";

        if(height > 0){
            // Rounds up, so 61 becomes 24.02 and then 25.
            double heightIn = Math.ceil(height / 2.54);
            displayHeight =  String.format("%d", (int)heightIn);

            if(addSuffix){
                displayHeight = displayHeight + "in.";
            }

        }

        return displayHeight;
    };


    public static String getDisplayValue(int measureType, double score, Context context, boolean includeSuffix){
        String displayValue ;

        // Only type 1 uses includeSuffix. Heights have no case here.
        switch (measureType){
            case 0:
                displayValue =  formatTimeForDisplay(score);
                break;

            case 1:
                displayValue =  formatWeightForDisplay(score, context, includeSuffix);
                break;

            case 2:
                displayValue =  formatRepsForDisplay(score);
                break;

            default:
                displayValue = "no formatter for type";
                break;
        }

        return displayValue;
    }
}
