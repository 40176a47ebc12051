/*
 * Holds one shared Context, filled from CUtils.getApplicationContext() on the first initContext()
 * call; later calls keep the stored value.
 */
package app.device;

import android.content.Context;
import android.util.Log;

import com.g.is.CUtils;

public class AppContextHolder {

    public static Context context;


    public static void initContext() {
        if (context == null) {
            Log.d("Devis", "SPUtil.context=" + context);
            context = CUtils.getApplicationContext();
            // A null result throws RuntimeException and leaves the field null, so the next call
            // tries again.
            if (context == null) {
                throw new RuntimeException("mContext is null，init() method is not execute");
            }
            Log.d("Devis", "SPUtil.context2=" + context.hashCode());
        }
    }
}
