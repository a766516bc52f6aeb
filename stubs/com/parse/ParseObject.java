// Stand-in for the Parse SDK's ParseObject, the Grid backend's stored row. The Grid here is an
// in-process store: each class name maps objectIds to saved copies. Callbacks run on the caller's thread.
package com.parse;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
    /**
     * Static for the whole process, so saved rows outlive a test and are visible to later tests in
     * the same JVM; the SDK's rows live on the server.
     */
    private static final Map<String, Map<String, ParseObject>> store = new HashMap<String, Map<String, ParseObject>>();

    final String className;
    private String objectId;
    Date createdAt;
    private final Map<String, Object> data = new HashMap<String, Object>();

    public ParseObject(String className) {
        this.className = className;
    }

    static Map<String, ParseObject> table(String className) {
        Map<String, ParseObject> table = store.get(className);
        if (table == null) {
            table = new LinkedHashMap<String, ParseObject>();
            store.put(className, table);
        }
        return table;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    ParseObject copy() {
        ParseObject copy = new ParseObject(className);
        copy.objectId = objectId;
        copy.createdAt = createdAt;
        copy.data.putAll(data);
        return copy;
    }

    /** Stores a copy: a new object gets an objectId and createdAt, a known objectId replaces its copy. */
    ParseException save() {
        Map<String, ParseObject> table = table(className);
        if (objectId == null) {
            objectId = newId();
            createdAt = new Date();
        } else if (table.containsKey(objectId)) {
            createdAt = table.get(objectId).createdAt;
        } else {
            return new ParseException("No " + className + " object with id " + objectId);
        }
        table.put(objectId, copy());
        return null;
    }

    public void saveInBackground(SaveCallback callback) {
        // The save is done before this returns, whereas the SDK's saveInBackground returns at once
        // and saves later.
        ParseException e = save();
        if (callback != null) {
            callback.done(e);
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void deleteInBackground(DeleteCallback callback) {
        ParseException e = null;
        if (objectId != null && table(className).remove(objectId) == null) {
            e = new ParseException("No " + className + " object with id " + objectId);
        }
        callback.done(e);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object v = data.get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = data.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String key) {
        Object v = data.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public Date getDate(String key) {
        Object v = data.get(key);
        return v instanceof Date ? (Date) v : null;
    }

    public ParseFile getParseFile(String key) {
        Object v = data.get(key);
        return v instanceof ParseFile ? (ParseFile) v : null;
    }

    public JSONObject getJSONObject(String key) {
        Object v = data.get(key);
        return v instanceof JSONObject ? (JSONObject) v : null;
    }
}
