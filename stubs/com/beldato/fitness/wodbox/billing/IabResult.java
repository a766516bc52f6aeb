// Stand-in for the in-app billing helper's IabResult: a response code (0 is success) and a message.
package com.beldato.fitness.wodbox.billing;

public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (code " + response + ")";
    }
}
