// Stand-in for the Parse SDK's ParseQuery: filters, orders, skips and limits the objects saved in the
// in-process Grid store. A ParseObject value (such as a ParseUser) matches the object with its objectId.
package com.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> equalTo = new HashMap<String, Object>();
    private String descendingKey;
    /**
     * -1 means no limit, so find returns every match; the SDK's queries return at most 100 rows
     * unless setLimit raises that.
     */
    private int limit = -1;
    private int skip;

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<T>(className);
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public ParseQuery<T> orderByDescending(String key) {
        descendingKey = key;
        return this;
    }

    public ParseQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ParseQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof ParseObject && b instanceof ParseObject) {
            String id = ((ParseObject) a).getObjectId();
            return id != null && id.equals(((ParseObject) b).getObjectId());
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private List<T> matching() {
        List<T> found = new ArrayList<T>();
        for (ParseObject o : ParseObject.table(className).values()) {
            boolean match = true;
            for (Map.Entry<String, Object> e : equalTo.entrySet()) {
                match &= same(o.get(e.getKey()), e.getValue());
            }
            if (match) {
                found.add((T) o.copy());
            }
        }
        if (descendingKey != null) {
            Collections.sort(found, new Comparator<T>() {
                public int compare(T a, T b) {
                    Comparable<Object> va = (Comparable<Object>) a.get(descendingKey);
                    Object vb = b.get(descendingKey);
                    if (va == null || vb == null) {
                        return va == null ? (vb == null ? 0 : 1) : -1;
                    }
                    return -va.compareTo(vb);
                }
            });
        }
        return found;
    }

    public int count() throws ParseException {
        return matching().size();
    }

    public List<T> find() throws ParseException {
        List<T> found = matching();
        found = new ArrayList<T>(found.subList(Math.min(skip, found.size()), found.size()));
        return limit >= 0 && found.size() > limit ? new ArrayList<T>(found.subList(0, limit)) : found;
    }

    public void findInBackground(FindCallback<T> callback) {
        try {
            // Runs the query and the callback before returning, whereas the SDK's findInBackground
            // returns at once.
            callback.done(find(), null);
        } catch (ParseException e) {
            callback.done(null, e);
        }
    }
}
