// Stand-in for the Facebook SDK's Request: the "me" request answers, on the caller's thread, with
// the id and name of the session's signed-in identity, or an error when no session is open.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        if (session != null && session.isOpened()) {
            callback.onCompleted(new GraphUser(session.userId, session.userName), new Response(null));
        } else {
            callback.onCompleted(null, new Response(new FacebookRequestError(
                    FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION, "No open session")));
        }
    }
}
