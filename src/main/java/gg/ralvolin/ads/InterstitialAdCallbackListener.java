/*
 * Carries the three interstitial-ad events from the ads service back to the client: shown, failed
 * with a message, and dismissed. The client implements Stub and passes it to
 * IAdsInterface.registerInterstitialAdCallbacks, and the service receives a Proxy. Each Proxy call
 * parcels the token and any message, then transacts and waits until the client's Stub.onTransact
 * has read them back and run the matching method. In one process, asInterface gives back the Stub
 * itself and no parcel is made.
 */
package gg.ralvolin.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the ads service reports interstitial-ad events. The DESCRIPTOR
 * and transaction codes must match the peer exactly.
 */
public interface InterstitialAdCallbackListener extends IInterface {
    abstract class Stub extends Binder implements InterstitialAdCallbackListener {
        /**
         * Numbered from FIRST_CALL_TRANSACTION in the same order as the peer; a changed order
         * delivers an event to the wrong method.
         */
        static final int TRANSACTION_onAdShownCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAdFailedCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onAdDismissedCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this very object when its binder
            // is read back in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, and a binder with a local InterstitialAdCallbackListener gives that
         * object. Any other binder gets a Proxy.
         */
        public static InterstitialAdCallbackListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof InterstitialAdCallbackListener) {
                return (InterstitialAdCallbackListener) iInterface;
            }
            return new InterstitialAdCallbackListener.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes must start with the DESCRIPTOR token; a mismatch throws before any
            // listener method runs.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= Stub.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // This code falls outside the call range, so the descriptor is answered without a
            // token check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Shown and dismissed carry no arguments, so only the token is read for them;
                // failed reads one string, which may be null.
                case TRANSACTION_onAdShownCallback: {
                    onAdShownCallback();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdFailedCallback: {
                    String message = data.readString();
                    onAdFailedCallback(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdDismissedCallback: {
                    onAdDismissedCallback();
                    reply.writeNoException();
                    return true;
                }
                // Codes outside these three go to Binder.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements InterstitialAdCallbackListener {
            /**
             * asBinder hands back this binder, so a Proxy passed on again still points to the same
             * listener.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onAdDismissedCallback() throws RemoteException {
                // Both parcels are returned to the pool in finally, also when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 waits for the client's reply, and readException throws any exception
                    // the other side wrote into it.
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_onAdDismissedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAdFailedCallback(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The message follows the token, in the order onTransact reads them.
                    data.writeString(message);
                    this.remote.transact(Stub.TRANSACTION_onAdFailedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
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
        }
    }

    /**
     * No-op implementation. asBinder returns null, so it has no binder to pass to another process.
     */
    class Default implements InterstitialAdCallbackListener {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onAdDismissedCallback() throws RemoteException {
        }

        @Override
        public void onAdFailedCallback(String message) throws RemoteException {
        }

        @Override
        public void onAdShownCallback() throws RemoteException {
        }
    }

    /**
     * Must match the peer's descriptor, since the token check and asInterface compare against it.
     */
    String DESCRIPTOR = "gg.ralvolin.ads.InterstitialAdCallbackListener";

    void onAdShownCallback() throws RemoteException;

    void onAdFailedCallback(String message) throws RemoteException;

    void onAdDismissedCallback() throws RemoteException;
}
