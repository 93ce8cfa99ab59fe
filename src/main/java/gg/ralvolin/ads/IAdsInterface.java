package gg.ralvolin.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the ads service. Callbacks cross as their binders and are turned back into
 * their interfaces on the service's side. The DESCRIPTOR and transaction codes must match the peer
 * exactly.
 */
public interface IAdsInterface extends IInterface {
    abstract class Stub extends Binder implements IAdsInterface {
        static final int TRANSACTION_showInterstitialAd = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_showRewardedAd = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerRewardedAdCallbacks = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerInterstitialAdCallbacks = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAdsInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IAdsInterface) {
                return (IAdsInterface) iInterface;
            }
            return new IAdsInterface.Stub.Proxy(iBinder);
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
                case TRANSACTION_showInterstitialAd: {
                    String packageName = parcel.readString();
                    showInterstitialAd(packageName);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_showRewardedAd: {
                    String packageName = parcel.readString();
                    showRewardedAd(packageName);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRewardedAdCallbacks: {
                    RewardedAdCallbackListener listener =
                            RewardedAdCallbackListener.Stub.asInterface(parcel.readStrongBinder());
                    registerRewardedAdCallbacks(listener);
                    parcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_registerInterstitialAdCallbacks: {
                    InterstitialAdCallbackListener listener =
                            InterstitialAdCallbackListener.Stub.asInterface(parcel.readStrongBinder());
                    registerInterstitialAdCallbacks(listener);
                    parcel2.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            }
        }

        private static class Proxy implements IAdsInterface {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_registerInterstitialAdCallbacks, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_registerRewardedAdCallbacks, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void showInterstitialAd(String packageName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(packageName);
                    this.remote.transact(Stub.TRANSACTION_showInterstitialAd, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void showRewardedAd(String packageName) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(packageName);
                    this.remote.transact(Stub.TRANSACTION_showRewardedAd, parcel, parcel2, 0);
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
    class Default implements IAdsInterface {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) throws RemoteException {
        }

        @Override
        public void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) throws RemoteException {
        }

        @Override
        public void showInterstitialAd(String packageName) throws RemoteException {
        }

        @Override
        public void showRewardedAd(String packageName) throws RemoteException {
        }
    }

    String DESCRIPTOR = "gg.ralvolin.ads.IAdsInterface";

    void showInterstitialAd(String packageName) throws RemoteException;

    void showRewardedAd(String packageName) throws RemoteException;

    void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) throws RemoteException;

    void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) throws RemoteException;
}
