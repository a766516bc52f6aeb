// Stand-in for the Parse SDK's GetDataCallback: receives a ParseFile's bytes (e is null on success).
package com.parse;

public interface GetDataCallback {
    void done(byte[] data, ParseException e);
}
