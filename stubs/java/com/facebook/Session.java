/*
 * Stand-in for the Facebook SDK 3 (not served here): the sign-in session. Sign-in can't be had
 * here, so opening a session with the login UI allowed always succeeds at once.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            Session session = new Session(context);
            session.applicationId = applicationId;
            return session;
        }
    }

    private static Session activeSession;

    private String applicationId;
    private SessionState state = SessionState.CREATED;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Opens the active session, or a new one when there is none or it is closed, and reports the
     * opened state to the callback. Without the login UI a session that is not open stays so.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        Session session = activeSession;
        if (session == null || session.state.isClosed()) {
            session = new Session(activity);
            setActiveSession(session);
        }
        if (allowLoginUI) {
            session.state = SessionState.OPENED;
        }
        callback.call(session, session.state, null);
        return session;
    }

    /**
     * Always false here; the SDK's session handles the login activity's result and returns true
     * for its own request.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }
}
