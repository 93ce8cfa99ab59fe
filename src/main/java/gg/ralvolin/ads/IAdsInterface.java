/*
 * Defines the four calls a client makes on the ads service and the binder plumbing that carries
 * them. Two calls ask for an ad for a package name, and two hand over callback listeners. A caller
 * gets an IAdsInterface from asInterface. In the same process that is the Stub itself; otherwise
 * it is a Proxy that writes the interface token and the arguments into a Parcel and transacts. On
 * the serving side, Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the abstract method. Every call waits for the reply and rethrows an exception the peer
 * wrote into it.
 */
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
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in this order, and both sides compute them
         * alike, so reordering or inserting a code makes the peer run a different method.
         */
        static final int TRANSACTION_showInterstitialAd = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_showRewardedAd = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerRewardedAdCallbacks = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerInterstitialAdCallbacks = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it. As a
            // result, asInterface on a binder from the same process returns this Stub, and calls
            // skip parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, and a binder whose local interface is found is returned as is. Any
         * other binder is wrapped in a Proxy that transacts through it: one from another process,
         * or the test's wrapper that reports no local interface.
         */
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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the call codes carry an interface token. enforceInterface reads it and throws
            // if it is not DESCRIPTOR, which also moves the read position past it before the
            // arguments are read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= Stub.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION lies outside the call range, so it is answered with the
            // descriptor without a token check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_showInterstitialAd: {
                    // Reads back the string the Proxy wrote after the token, which may be null.
                    String packageName = data.readString();
                    showInterstitialAd(packageName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showRewardedAd: {
                    String packageName = data.readString();
                    showRewardedAd(packageName);
                    reply.writeNoException();
                    return true;
                }
                // The listener arrives as a binder, and asInterface turns it back into a listener.
                // That is the caller's own object when it lives in this process, which
                // BinderProtocolTest checks with assertSame, and a Proxy otherwise. A null
                // listener stays null.
                case TRANSACTION_registerRewardedAdCallbacks: {
                    RewardedAdCallbackListener listener =
                            RewardedAdCallbackListener.Stub.asInterface(data.readStrongBinder());
                    registerRewardedAdCallbacks(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerInterstitialAdCallbacks: {
                    InterstitialAdCallbackListener listener =
                            InterstitialAdCallbackListener.Stub.asInterface(data.readStrongBinder());
                    registerInterstitialAdCallbacks(listener);
                    reply.writeNoException();
                    return true;
                }
                // Other codes go to Binder, which handles the system ones and reports unknown ones
                // as not handled.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IAdsInterface {
            /**
             * The peer's binder. asBinder returns it, so passing this Proxy on sends the original
             * binder rather than a new one.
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
            public void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) throws RemoteException {
                // Parcels come from a pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first and the argument after it, in the order Stub.onTransact
                    // reads them. Flag 0 makes the call wait for the reply, and readException
                    // throws any exception the serving side wrote into it.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder and reaches the service as null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_registerInterstitialAdCallbacks, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(Stub.TRANSACTION_registerRewardedAdCallbacks, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showInterstitialAd(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // The package name crosses as a plain string; the serving side reads it with
                    // readString.
                    this.remote.transact(Stub.TRANSACTION_showInterstitialAd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showRewardedAd(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    this.remote.transact(Stub.TRANSACTION_showRewardedAd, data, reply, 0);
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

    /**
     * Must equal the name the peer's Stub registers, since both the token check and asInterface
     * compare against it.
     */
    String DESCRIPTOR = "gg.ralvolin.ads.IAdsInterface";

    void showInterstitialAd(String packageName) throws RemoteException;

    void showRewardedAd(String packageName) throws RemoteException;

    void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) throws RemoteException;

    void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) throws RemoteException;
}
