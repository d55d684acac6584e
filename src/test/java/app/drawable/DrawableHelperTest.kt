/*
 * Robolectric test that DrawableHelper.setLayoutDirection applies RTL to a ColorDrawable.
 */
package app.drawable

import android.graphics.drawable.ColorDrawable
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableHelperTest {
    @Test
    fun setsLayoutDirection() {
        val drawable = ColorDrawable(0xFF336699.toInt())
        // The helper is expected to return false even though the direction does change, as the
        // next assertion checks.
        assertFalse(DrawableHelper.setLayoutDirection(drawable, View.LAYOUT_DIRECTION_RTL))
        assertEquals(View.LAYOUT_DIRECTION_RTL, drawable.layoutDirection)
    }
}
