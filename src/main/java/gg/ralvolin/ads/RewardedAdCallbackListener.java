package gg.ralvolin.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the ads service reports rewarded-ad events. The DESCRIPTOR and
 * transaction codes must match the peer exactly.
 */
public interface RewardedAdCallbackListener extends IInterface {
    abstract class Stub extends Binder implements RewardedAdCallbackListener {
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION. Reordering or inserting a
         * method changes which method an incoming code lands on.
         */
        static final int TRANSACTION_onAdShownCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_adFailedCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_adDismissedCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_rewardEarnedCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, which avoids parceling.
         * Otherwise the binder is wrapped in a Proxy. A null binder gives null.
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // enforceInterface throws a SecurityException when the caller's interface token
            // differs from DESCRIPTOR.
            if (i >= IBinder.FIRST_CALL_TRANSACTION && i <= Stub.LAST_CALL_TRANSACTION) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // Lets a peer query which interface this binder implements.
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
                case TRANSACTION_adFailedCallback: {
                    // The read order must mirror the Proxy's writes: the token first, then the
                    // message.
                    String message = parcel.readString();
                    adFailedCallback(message);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_adDismissedCallback: {
                    adDismissedCallback();
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_rewardEarnedCallback: {
                    rewardEarnedCallback();
                    parcel2.writeNoException();
                    return true;
                }
                // Codes not listed here go to Binder, which handles system transactions and
                // returns false for the rest.
                default: {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            }
        }

        private static class Proxy implements RewardedAdCallbackListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void adDismissedCallback() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a blocking two-way call. readException rethrows any exception
                    // the remote side wrote into the reply.
                    this.remote.transact(Stub.TRANSACTION_adDismissedCallback, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void adFailedCallback(String message) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(message);
                    this.remote.transact(Stub.TRANSACTION_adFailedCallback, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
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

            @Override
            public void rewardEarnedCallback() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_rewardEarnedCallback, parcel, parcel2, 0);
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

    String DESCRIPTOR = "gg.ralvolin.ads.RewardedAdCallbackListener";

    void onAdShownCallback() throws RemoteException;

    void adFailedCallback(String message) throws RemoteException;

    void adDismissedCallback() throws RemoteException;

    void rewardEarnedCallback() throws RemoteException;
}
