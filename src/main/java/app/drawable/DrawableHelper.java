/*
 * Passes a layout direction through to a platform Drawable.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableHelper {
    public static boolean setLayoutDirection(Drawable drawable, final int layoutDirection) {
        // Returns the platform's answer on whether the drawable changed.
        return drawable.setLayoutDirection(layoutDirection);
    }
}
