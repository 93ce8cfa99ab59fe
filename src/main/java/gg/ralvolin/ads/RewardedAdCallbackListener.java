/*
 * Defines the binder contract for rewarded-ad events between the ads service and this client. Stub
 * is the receiving side: it reads incoming transactions and calls the four methods. Proxy is the
 * sending side: it writes each call into a parcel and transacts it. asInterface picks local
 * delivery or a Proxy. Every call carries the interface token first, then its arguments, and is
 * matched by a code offset from FIRST_CALL_TRANSACTION, so both processes must agree on the codes
 * and the argument order.
 */
package gg.ralvolin.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RewardedAdCallbackListener extends IInterface {
    abstract class Stub extends Binder implements RewardedAdCallbackListener {
        /**
         * These codes must match the peer's. A peer that used other numbers would have its calls
         * dispatched to the wrong method.
         */
        static final int TRANSACTION_onAdShownCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_adFailedCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_adDismissedCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_rewardEarnedCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
         * returns it directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process returns the local object, so calls
         * are direct method calls. Any other binder is wrapped in a Proxy.
         */
        public static RewardedAdCallbackListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof RewardedAdCallbackListener) {
                return (RewardedAdCallbackListener) iInterface;
            }
            return new RewardedAdCallbackListener.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user range are checked. enforceInterface throws SecurityException
            // when the caller's token does not equal DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= Stub.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Answers the framework's descriptor query without running any method.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onAdShownCallback: {
                    onAdShownCallback();
                    // Writes the no-exception marker that Proxy's readException reads back.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_adFailedCallback: {
                    // Reads the single string that Proxy.adFailedCallback wrote after the token.
                    String message = data.readString();
                    adFailedCallback(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_adDismissedCallback: {
                    adDismissedCallback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rewardEarnedCallback: {
                    rewardEarnedCallback();
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Each call obtains two parcels, writes the token and any argument, and transacts.
         * readException then rethrows a failure reported by the remote side, and the finally block
         * recycles both parcels on every path.
         */
        private static class Proxy implements RewardedAdCallbackListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void adDismissedCallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call: it returns after the remote
                    // onTransact has replied.
                    this.remote.transact(Stub.TRANSACTION_adDismissedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void adFailedCallback(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    this.remote.transact(Stub.TRANSACTION_adFailedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onAdShownCallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_onAdShownCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rewardEarnedCallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_rewardEarnedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation. Its asBinder returns null, so it has no binder to pass across
     * processes.
     */
    class Default implements RewardedAdCallbackListener {

        @Override
        public void adDismissedCallback() throws RemoteException {
        }

        @Override
        public void adFailedCallback(String message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onAdShownCallback() throws RemoteException {
        }

        @Override
        public void rewardEarnedCallback() throws RemoteException {
        }
    }

    /**
     * The interface token that proxies write and stubs enforce. Both processes must use the same
     * text.
     */
    String DESCRIPTOR = "gg.ralvolin.ads.RewardedAdCallbackListener";

    void onAdShownCallback() throws RemoteException;

    void adFailedCallback(String message) throws RemoteException;

    void adDismissedCallback() throws RemoteException;

    void rewardEarnedCallback() throws RemoteException;
}
