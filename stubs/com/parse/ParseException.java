// Stand-in for the Parse SDK's ParseException: why a Grid operation failed.
package com.parse;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
