// Stand-in for the Parse SDK's DeleteCallback: told when the operation is done (e is null on success).
package com.parse;

public interface DeleteCallback {
    void done(ParseException e);
}
