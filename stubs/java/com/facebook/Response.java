/*
 * Stand-in for the Facebook SDK 3 (not served here): the answer to a Graph request.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final GraphObject graphObject;
    private final FacebookException error;

    Response(GraphObject graphObject, FacebookException error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public FacebookException getError() {
        return error;
    }
}
