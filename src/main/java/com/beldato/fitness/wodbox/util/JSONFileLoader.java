/*
 * Loads the app's bundled reference data from raw JSON resources into lists of model objects. Each
 * public loader opens one raw resource, reads it into a string with ReadJSONFile, and passes that
 * string to the matching Gson parser. LoadWods also gathers the distinct WOD tags into the shared
 * GlobalState.StaticWODTags list.
 */
package com.beldato.fitness.wodbox.util;

import android.content.Context;
import android.util.Log;

import com.beldato.fitness.wodbox.GlobalState;
import com.beldato.fitness.wodbox.R;
import com.beldato.fitness.wodbox.objects.BaselineMetaData;
import com.beldato.fitness.wodbox.objects.BoxMetaData;
import com.beldato.fitness.wodbox.objects.NineMovements;
import com.beldato.fitness.wodbox.objects.WOD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class JSONFileLoader {


    /**
     * GlobalState.StaticWODTags is replaced on every call, so anything that reads the tags depends
     * on this loader having run first.
     */
    public static ArrayList<WOD> LoadWods(Context context){
        String json =  ReadJSONFile( context.getResources().openRawResource(R.raw.wods));
        ArrayList<WOD> wods = ParseWODsJSON(json);

        ArrayList<String> wodTags = new ArrayList<String>();
        // Keeps each tag once, in first-seen order: tags a, b, a give [a, b]. A null tag is also
        // kept once.
        for(WOD wod : wods){
            if(!wodTags.contains(wod.tag))
                wodTags.add(wod.tag);
        }
        GlobalState.StaticWODTags = wodTags;

        return wods;
    }

    public static ArrayList<BoxMetaData> LoadBoxMetaData(Context context){
        String json =  ReadJSONFile( context.getResources().openRawResource(R.raw.box_meta_data));
        return ParseBoxMetaDataJSON(json);
    }

    public static ArrayList<BaselineMetaData> LoadBaselineMetaData(Context context){
        String json =  ReadJSONFile( context.getResources().openRawResource(R.raw.baseline_data));
        return ParseBaselineJSON(json);
    }


    public static ArrayList<NineMovements> LoadNine(Context context){
        String json =  ReadJSONFile( context.getResources().openRawResource(R.raw.nine));
        return ParseNineJSON(json);
    }

    private static ArrayList<BaselineMetaData> ParseBaselineJSON(String json){

        Gson gsonG = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<BaselineMetaData> type,
        // which a plain class literal loses to erasure. The other parsers use the same pattern.
        Type collectionTypeG = new TypeToken<ArrayList<BaselineMetaData>>(){}.getType();
        return gsonG.fromJson(json, collectionTypeG);

    }

    private static ArrayList<BoxMetaData> ParseBoxMetaDataJSON(String json){

        Gson gsonG = new Gson();
        Type collectionTypeG = new TypeToken<ArrayList<BoxMetaData>>(){}.getType();
        return gsonG.fromJson(json, collectionTypeG);

    }

    private static ArrayList<WOD> ParseWODsJSON(String json){

        Gson gsonG = new Gson();
        Type collectionTypeG = new TypeToken<ArrayList<WOD>>(){}.getType();
        return gsonG.fromJson(json, collectionTypeG);

    }


    private static ArrayList<NineMovements> ParseNineJSON(String json){

        Gson gsonG = new Gson();
        Type collectionTypeG = new TypeToken<ArrayList<NineMovements>>(){}.getType();
        return gsonG.fromJson(json, collectionTypeG);
    }


    /**
     * Reads the stream as UTF-8 in chunks of up to 1024 chars. On IOException it logs the error
     * and returns whatever was read so far, possibly an empty string, so the parsers get partial
     * or empty text instead of an exception.
     */
    private static String ReadJSONFile(InputStream is){

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
        } catch (IOException e) {
            Log.e("WODFileFailedToLoad", e.getMessage());
        }
        return writer.toString();
    }
}
