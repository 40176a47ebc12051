package com.tencent.ydkbeacon.event;

/**
 * Stand-in for the analytics SDK's user settings: keeps the user id events are sent under.
 */
public class UserAction {
    private static String userId;

    public static void setUserID(String id) {
        userId = id;
    }

    public static String getUserID() {
        return userId;
    }
}
