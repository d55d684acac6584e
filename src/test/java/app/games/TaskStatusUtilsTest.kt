/*
 * Checks how TaskStatusUtils fails a TaskCompletionSource. Status codes on its list are translated
 * into the games range and take the games message text. Codes not on the list keep their value and
 * their common status name. A security error becomes a sign-in-required failure. Each test builds
 * a fresh source, hands it to the helper and reads back the ApiException the task ends with.
 */
package app.games

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.TaskCompletionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskStatusUtilsTest {
    /**
     * Fails a new source with the given code and returns the task's exception; the cast fails the
     * test if that exception is not an ApiException.
     */
    private fun failed(code: Int): ApiException {
        val source = TaskCompletionSource<Any>()
        TaskStatusUtils.failWithStatusCode(source, code)
        return source.task.exception as ApiException
    }

    @Test
    fun mapsCodesIntoTheGamesRangeWithTheirOwnText() {
        val signIn = failed(CommonStatusCodes.SIGN_IN_REQUIRED).status
        assertEquals(26504, signIn.statusCode)
        assertEquals(GamesStatusCodes.getStatusString(26504), signIn.statusMessage)
        assertEquals(26625, failed(9006).statusCode)
    }

    @Test
    fun mapsOnceAndLeavesUnlistedCodes() {
        // Code 1 becomes 8, yet 8 on its own becomes 26508, so failed(1) ending at 8 shows the
        // translation is applied once and not chained.
        assertEquals(8, failed(1).statusCode)
        assertEquals(26508, failed(8).statusCode)
        val unlisted = failed(CommonStatusCodes.DEVELOPER_ERROR).status
        assertEquals(CommonStatusCodes.DEVELOPER_ERROR, unlisted.statusCode)
        assertEquals("DEVELOPER_ERROR", unlisted.statusMessage)
    }

    @Test
    fun failingACompletedTaskThrows() {
        val source = TaskCompletionSource<Any>()
        source.setResult("done")
        // A source that already holds a result cannot be failed, and the helper lets the
        // IllegalStateException propagate.
        assertThrows(IllegalStateException::class.java) { TaskStatusUtils.failWithStatusCode(source, 4) }
    }

    @Test
    fun securityErrorFailsOnceWithSignInRequired() {
        val source = TaskCompletionSource<Any>()
        TaskStatusUtils.failWithSecurityError(source, SecurityException("no"))
        assertEquals(CommonStatusCodes.SIGN_IN_REQUIRED, (source.task.exception as ApiException).statusCode)
        val done = TaskCompletionSource<Any>()
        done.setResult("kept")
        // Unlike failWithStatusCode, the security variant leaves an already completed task
        // untouched (result kept, no exception) and accepts a null source without throwing.
        TaskStatusUtils.failWithSecurityError(done, SecurityException("no"))
        assertEquals("kept", done.task.result)
        assertNull(done.task.exception)
        TaskStatusUtils.failWithSecurityError(null, SecurityException("no"))
    }
}
