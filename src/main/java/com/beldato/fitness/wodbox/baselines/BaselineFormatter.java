/*
 * Converts baseline scores between their stored numbers and the text shown or entered. Time is
 * stored as seconds and shown as mm:ss. Weight is stored in the metric unit and shown ×2.2 when
 * "measurement_system_pref" is "Imperial", its default; any other value counts as metric. Height
 * and distance are stored as inches × 2.54 and shown as rounded inches. getDisplayValue and
 * getStorageValue dispatch on the measure index.
 */
package com.beldato.fitness.wodbox.baselines;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldato.fitness.wodbox.objects.BaselineRecord;

public class BaselineFormatter {

    /**
     * Both parts are truncated, not rounded: 125.9 seconds gives 2.09 minutes and 5.9 seconds,
     * shown as "02:05". Scores of 100 minutes or more show three minute digits.
     */
    public static String formatTimeForDisplay(double newBaselineScore) {
        double minutes = newBaselineScore / 60;
        double seconds = newBaselineScore % 60;

        String minString = String.format("%02d", (int) minutes);
        String secString = String.format("%02d", (int) seconds);
        return minString + ":" + secString;
    }

    /**
     * Inverse of the display split: 2 minutes and 5 seconds give 125.
     */
    public static double formatTimeForStorage(double minutes, double seconds) {
        return ((minutes * 60) + seconds);
    }

    /**
     * Imperial shows the stored value times 2.2 (100 gives "220lbs."), metric shows it as stored;
     * both round. A value of zero or less gives "", which SetNumericRecord treats as no current
     * value.
     */
    public static String formatWeightForDisplay(double weight, Context context, boolean useSuffix) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String weightReturn = "";
        String measureString = prefs.getString("measurement_system_pref", "Imperial");
        if (weight > 0) {
            if (useSuffix) {
                if (measureString.equals("Imperial")) {
                    double roundWeight = Math.round(weight * 2.2);
                    weightReturn = String.format("%dlbs.", (int) roundWeight);
                } else {
                    weightReturn = String.format("%dkgs.", (int) Math.round(weight));
                }
            } else {
                if (measureString.equals("Imperial")) {
                    double roundWeight = Math.round(weight * 2.2);
                    weightReturn = String.format("%d", (int) roundWeight);
                } else {
                    weightReturn = String.format("%d", (int) Math.round(weight));
                }
            }
        }
        return weightReturn;
    }

    /**
     * No rounding here: an Imperial 225 becomes 102.27..., and display rounds 102.27 * 2.2 back to
     * 225. A metric value passes through unchanged.
     */
    public static double formatWeightForStorage(double weight, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String measureString = prefs.getString("measurement_system_pref", "Imperial");

        double roundWeight;
        if (measureString.equals("Imperial")) {
            roundWeight = weight / 2.2;
        } else {
            roundWeight = weight;
        }
        return roundWeight;
    }

    public static double formatRepsForStorage(double reps) {
        return reps;
    }

    /**
     * Truncates fractions; zero or negative gives "", which the numeric picker treats as no
     * current value.
     */
    public static String formatRepsForDisplay(double reps) {
        if (reps > 0)
            return String.format("%d", (int) reps);
        return "";
    }

    /**
     * Sets then reps joined by "X", e.g. "3X5".
     */
    public static String formatRepSchemeForDisplay(BaselineRecord baseline) {
        return baseline.baselineSets + "X" + baseline.baselineReps;
    }

    /**
     * Shows inches rounded to the nearest: 180 / 2.54 = 70.87, shown as "71". Storing 71 in gives
     * 180.34, which displays as 71 again.
     */
    public static String formatHeightForDisplay(double height, boolean useSuffix) {
        String heightReturn = "";
        if (height > 0) {
            double roundHeight = Math.round(height / 2.54);
            if (useSuffix) {
                heightReturn = String.format("%d", (int) roundHeight) + "in.";
            } else {
                heightReturn = String.format("%d", (int) roundHeight);
            }
        }
        return heightReturn;
    }

    /**
     * Same inch conversion and rounding as formatHeightForDisplay, applied to a distance stored as
     * inches × 2.54.
     */
    public static String formatDistanceForDisplay(double distance, boolean useSuffix) {
        String distanceReturn = "";
        if (distance > 0) {
            double roundDistance = Math.round(distance / 2.54);
            if (useSuffix) {
                distanceReturn = String.format("%d", (int) roundDistance) + "in.";
            } else {
                distanceReturn = String.format("%d", (int) roundDistance);
            }
        }
        return distanceReturn;
    }

    /**
     * Inches to the stored unit: 71 becomes 180.34.
     */
    public static double formatHeightForStorage(double height) {
        return height * 2.54;
    }

    public static double formatDistanceForStorage(double distance) {
        return distance * 2.54;
    }

    public static String getDisplayValue(int baselineMeasure, double baselineScore, Context ctx, boolean useSuffix) {
        String formattedBaselineScore = " ";
        // Indexes values() by position, which works because each constant's value equals its
        // declaration position. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        switch (BaselineMeasureTypes.values()[baselineMeasure]) {
            case TIME:
                formattedBaselineScore = BaselineFormatter.formatTimeForDisplay(baselineScore);
                break;
            case WEIGHT:
                formattedBaselineScore = BaselineFormatter.formatWeightForDisplay(baselineScore, ctx, useSuffix);
                break;
            case REPS:
                formattedBaselineScore = BaselineFormatter.formatRepsForDisplay(baselineScore);
                break;
            case HEIGHT:
                formattedBaselineScore = BaselineFormatter.formatHeightForDisplay(baselineScore, useSuffix);
                break;
            case DISTANCE:
                formattedBaselineScore = BaselineFormatter.formatDistanceForDisplay(baselineScore, useSuffix);
                break;
            default:
                formattedBaselineScore = "no formatter for type";
                break;
        }
        return formattedBaselineScore;
    }

    public static double getStorageValue(int baselineMeasure, double baselineScore, Context ctx) {
        // TIME has no case here and returns -1.0; time scores are stored through
        // formatTimeForStorage instead.
        double formattedBaselineScore = -1.0;
        switch (BaselineMeasureTypes.values()[baselineMeasure]) {
            case WEIGHT:
                formattedBaselineScore = BaselineFormatter.formatWeightForStorage(baselineScore, ctx);
                break;
            case REPS:
                formattedBaselineScore = BaselineFormatter.formatRepsForStorage(baselineScore);
                break;
            case HEIGHT:
                formattedBaselineScore = BaselineFormatter.formatHeightForStorage(baselineScore);
                break;
            case DISTANCE:
                formattedBaselineScore = BaselineFormatter.formatDistanceForStorage(baselineScore);
                break;
            default:
                break;
        }
        return formattedBaselineScore;
    }

    /**
     * Gives the numeric picker's weight title, matching the unit that formatWeightForStorage
     * converts from.
     */
    public static String getWeightLabelForEdit(Context ctx) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String measureString = prefs.getString("measurement_system_pref", "Imperial");

        if (measureString.equals("Imperial")) {
            return "WEIGHT LBS";
        } else {
            return "WEIGHT KG";
        }
    }
}
