// Stand-in for the Parse SDK's LogInCallback: receives the signed-in user, or null when cancelled.
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
