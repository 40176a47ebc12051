/*
 * Treats null and a zero-length string alike as empty; whitespace counts as text.
 */
package common.util;

public class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
