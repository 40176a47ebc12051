/*
 * Returns the IMEI from AConfig as Base64 of its UTF-8 bytes, or an empty string when there is no
 * IMEI.
 */
package app.device;

import android.text.TextUtils;
import android.util.Base64;

import com.g.is.AConfig;

import java.nio.charset.StandardCharsets;

public class ImeiEncoder {
    
    public static String getImeiBase64() {
        String imei = AConfig.getIMEI();
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        try {
            // NO_WRAP keeps the output on one line; if encoding throws, the raw IMEI is returned.
            return Base64.encodeToString(imei.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return imei;
        }
    }
}
