/*
 * Stand-in for the Facebook SDK 3 (not served here): Graph requests. The Graph API can't be had
 * here: the me and my-friends requests answer from the JSON data file that the system property
 * facebook.standin.data names (default stubs/data/facebook.json): {"me": {"id", "name"},
 * "friends": [{"id", "name", "installed"...}]}. A friend carries "id" and the fields the request
 * names in its "fields" parameter that the friend has. Callbacks run on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final Session session;
    private final GraphUserCallback userCallback;
    private final GraphUserListCallback listCallback;
    private Bundle parameters = new Bundle();

    private Request(Session session, GraphUserCallback userCallback, GraphUserListCallback listCallback) {
        this.session = session;
        this.userCallback = userCallback;
        this.listCallback = listCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback, null);
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(session, null, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        JSONObject answer = null;
        FacebookException error = null;
        try {
            if (session == null || !session.isOpened()) {
                throw new FacebookException("Session is not open");
            }
            // No Graph API call is made: the me and friends answers come from this local file, and
            // a missing or malformed file becomes the response's error.
            String path = System.getProperty("facebook.standin.data", "stubs/data/facebook.json");
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            answer = userCallback != null ? data.getJSONObject("me") : friends(data.getJSONArray("friends"));
        } catch (Exception e) {
            error = e instanceof FacebookException ? (FacebookException) e : new FacebookException(e.toString());
        }
        GraphUser graphObject = answer == null ? null : new User(answer);
        // The error here is the FacebookException itself, whereas the SDK's Response.getError
        // returns a FacebookRequestError that wraps the exception.
        Response response = new Response(graphObject, error);
        if (userCallback != null) {
            userCallback.onCompleted(graphObject, response);
            return;
        }
        List<GraphUser> users = new ArrayList<GraphUser>();
        if (answer != null) {
            JSONArray array = answer.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                users.add(new User(array.optJSONObject(i)));
            }
        }
        listCallback.onCompleted(users, response);
    }

    private JSONObject friends(JSONArray friends) throws Exception {
        String fields = parameters.getString("fields", "name");
        JSONArray data = new JSONArray();
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = friends.getJSONObject(i);
            JSONObject answer = new JSONObject().put("id", friend.getString("id"));
            for (String field : fields.split(",")) {
                if (friend.has(field)) {
                    answer.put(field, friend.get(field));
                }
            }
            data.put(answer);
        }
        return new JSONObject().put("data", data);
    }

    private static class User implements GraphUser {
        private final JSONObject json;

        User(JSONObject json) {
            this.json = json;
        }

        public JSONObject getInnerJSONObject() {
            return json;
        }

        public String getId() {
            return json.optString("id", null);
        }

        public String getName() {
            return json.optString("name", null);
        }
    }
}
