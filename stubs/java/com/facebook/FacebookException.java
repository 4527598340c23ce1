/*
 * Stand-in for the Facebook SDK 3 (sign-in, Graph requests and the request dialog), which no
 * registry here serves: the error of a request or dialog.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
