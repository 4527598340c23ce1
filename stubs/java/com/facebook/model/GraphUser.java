/*
 * Stand-in for the Facebook SDK 3 (not served here): a Graph API user.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();
}
