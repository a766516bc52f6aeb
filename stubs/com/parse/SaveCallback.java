// Stand-in for the Parse SDK's SaveCallback: told when the operation is done (e is null on success).
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
