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
        static final int TRANSACTION_onAdShownCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAdFailedCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onAdDismissedCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i >= IBinder.FIRST_CALL_TRANSACTION && i <= Stub.LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (i == IBinder.INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                case TRANSACTION_onAdShownCallback: {
                    onAdShownCallback();
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdFailedCallback: {
                    String message = parcel.readString();
                    onAdFailedCallback(message);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_onAdDismissedCallback: {
                    onAdDismissedCallback();
                    parcel2.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            }
        }

        private static class Proxy implements InterstitialAdCallbackListener {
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
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_onAdDismissedCallback, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onAdFailedCallback(String message) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(message);
                    this.remote.transact(Stub.TRANSACTION_onAdFailedCallback, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onAdShownCallback() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_onAdShownCallback, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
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

    String DESCRIPTOR = "gg.ralvolin.ads.InterstitialAdCallbackListener";

    void onAdShownCallback() throws RemoteException;

    void onAdFailedCallback(String message) throws RemoteException;

    void onAdDismissedCallback() throws RemoteException;
}
