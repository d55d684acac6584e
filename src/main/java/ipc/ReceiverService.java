/*
 * Binder interface with one call, processBundle, plus a Stub and Proxy in the AIDL style.
 * asInterface returns the in-process implementation when the binder has one; otherwise it wraps
 * the binder in a Proxy that writes the Bundle into a transaction and reads back an int.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {

    abstract class Stub extends Binder implements ReceiverService {
        public static ReceiverService asInterface(IBinder binder) {
            // A null binder gives a null interface instead of a Proxy.
            if (binder == null) {
                return null;
            }
            // This descriptor must match the interface token that processBundle writes, or the
            // receiving side rejects the call.
            IInterface localInterface = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (localInterface != null && (localInterface instanceof ReceiverService)) {
                return (ReceiverService) localInterface;
            }
            return new Proxy(binder);
        }

        public static ReceiverService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ReceiverService {
            /**
             * Shared by every Proxy, and consulted only when a transaction is not handled.
             */
            public static ReceiverService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int processBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // A leading 1 or 0 tells the reader whether a Bundle follows, so that null can
                    // be sent.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Falls back to the default implementation when the remote call is not handled.
                    if (!this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().processBundle(bundle);
                    }
                    // Rethrows any exception the remote side wrote, before the int result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int processBundle(Bundle bundle) throws RemoteException;
}
