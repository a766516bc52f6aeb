/*
 * Screen that reads the whole text of a raw resource in onCreate and shows it in a TextView.
 */
package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class CFAbbreviations extends BaseNavigationActivity {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.abbreviations);
        this.getActionBar().setTitle("ABBREVIATIONS");
        mContext =  this;

        CharSequence text_view_source = readFile(this, R.raw.abbreviations);
        TextView abbText = (TextView)findViewById(R.id.abb_text);
        abbText.setText(text_view_source);
    }


    /** Reads a file. */
    private static CharSequence readFile(Activity activity, int id) {
        // The text is returned with each line followed by '\n', so a final newline is added even
        // if the file has none. An IOException gives empty text, and the finally block closes the
        // reader on both paths.
        BufferedReader in = null;
        // The reader decodes with the platform default charset.
        try {
            in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(id)));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) buffer.append(line).append('\n');
            return buffer;
        } catch (IOException e) {
            return "";
        } finally {
            closeStream(in);
        }
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    private static void closeStream(Closeable stream) {
        // in stays null if opening the resource throws before it is assigned, so the guard skips
        // closing.
        if (stream != null) {
            try {
                // A failure while closing is dropped so it can't replace the value already being
                // returned.
                stream.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }



}
