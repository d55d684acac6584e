/*
 * Tests the ReceiverService binder glue: how Stub.asInterface turns an IBinder into an object, and
 * how the proxy marshals processBundle. A Binder subclass plays the remote end. It reads the
 * interface token, a presence flag and the bundle, then writes either an exception or an int
 * reply. Each test checks what the proxy returns for one of these replies. The last test sets the
 * proxy's static defaultImpl by reflection and clears it in finally, so later tests see none.
 */
package ipc

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiverServiceTest {
    private val descriptor = "com.facebook.ppml.receiver.IReceiverService"

    /** The remote side: answers the bundle's "n" (or -1 without a bundle), or the given exception. */
    private class Remote(val error: Exception? = null, val handles: Boolean = true) : Binder() {
        /**
         * Holds the transaction code of the last handled call, so a test can check which code
         * processBundle sends.
         */
        var code = 0
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // Returning false without writing a reply is how the fallback test makes the proxy see
            // an unhandled call.
            if (!handles) return false
            this.code = code
            // enforceInterface throws if the token the proxy wrote first does not match this
            // descriptor.
            data.enforceInterface("com.facebook.ppml.receiver.IReceiverService")
            // The proxy writes 1 and then the parcelled bundle, or 0 for null, so
            // processBundle(null) is answered with -1.
            val bundle = if (data.readInt() == 1) Bundle.CREATOR.createFromParcel(data) else null
            if (error != null) {
                reply!!.writeException(error)
            } else {
                reply!!.writeNoException()
                reply.writeInt(bundle?.getInt("n") ?: -1)
            }
            return true
        }
    }

    /**
     * Builds a local ReceiverService with a fixed answer; it is used both as an attached local
     * object and as defaultImpl.
     */
    private fun service(answer: Int, binder: IBinder) = object : ReceiverService {
        override fun asBinder() = binder
        override fun processBundle(bundle: Bundle?) = answer
    }

    @Test
    fun asInterfaceGivesNullLocalOrProxy() {
        assertNull(ReceiverService.Stub.asInterface(null))
        val binder = Binder()
        val local = service(7, binder)
        // After attachInterface, queryLocalInterface finds the local object for this descriptor,
        // so asInterface returns it instead of a proxy.
        binder.attachInterface(local, descriptor)
        assertSame(local, ReceiverService.Stub.asInterface(binder))
        val remote = Remote()
        val proxy = ReceiverService.Stub.asInterface(remote)
        assertSame(remote, proxy.asBinder())
    }

    @Test
    fun proxySendsBundleOrNoneAndReadsReply() {
        val remote = Remote()
        val proxy = ReceiverService.Stub.asInterface(remote)
        assertEquals(42, proxy.processBundle(Bundle().apply { putInt("n", 42) }))
        // Binder.FIRST_CALL_TRANSACTION is 1, so processBundle is the first transaction code.
        assertEquals(1, remote.code)
        assertEquals(-1, proxy.processBundle(null))
    }

    @Test
    fun remoteExceptionComesBack() {
        val proxy = ReceiverService.Stub.asInterface(Remote(IllegalStateException("refused")))
        try {
            proxy.processBundle(Bundle())
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("refused", e.message)
        }
    }

    @Test
    fun unhandledCallFallsBackToDefaultImpl() {
        val proxy = ReceiverService.Stub.asInterface(Remote(handles = false))
        // No reply and no defaultImpl leaves the proxy returning 0.
        assertEquals(0, proxy.processBundle(null))
        val field = Class.forName("ipc.ReceiverService\$Stub\$Proxy").getField("defaultImpl")
        field.set(null, service(5, Binder()))
        try {
            assertEquals(5, proxy.processBundle(null))
        } finally {
            // Cleared in finally because the static field would otherwise answer unhandled calls
            // in other tests.
            field.set(null, null)
        }
    }
}
