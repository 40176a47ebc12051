/*
 * Builds the failure text for a call made while its module is not registered.
 */
package common.util;

public class ApiMessages {
    public static String moduleMissing(String method) {
        return method + " failed: the module is not registered";
    }
}
