// Stand-in for the Parse SDK's ParseFile: a file stored on the Grid; here it keeps its bytes.
package com.parse;

public class ParseFile {
    private final byte[] data;

    public ParseFile(String name, byte[] data) {
        this.data = data;
    }

    public void saveInBackground(SaveCallback callback) {
        callback.done(null);
    }

    public void getDataInBackground(GetDataCallback callback) {
        callback.done(data, null);
    }
}
