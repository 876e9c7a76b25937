/*
 * Stand-in for support-v4's ContextCompat (the served support-v4 r7 lacks it): getColor only.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Needs API 23 here; the library falls back below that.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
