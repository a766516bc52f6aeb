// Stand-in for the Facebook SDK's Session: the open session of the signed-in, Facebook-linked identity.
package com.facebook;

public class Session {
    final String userId;
    final String userName;

    public Session(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public boolean isOpened() {
        return userId != null;
    }
}
