/*
 * Stand-in for the ads service, which is another app and an ad service and is not rebuilt here.
 * It plays that app on the Robolectric device for the tests and the example: it shows no real
 * ad, it only reports the events of one through the callbacks that the client registered.
 */
package gg.ralvolin.ads.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowPackageManager;

import gg.ralvolin.ads.IAdsInterface;
import gg.ralvolin.ads.InterstitialAdCallbackListener;
import gg.ralvolin.ads.RewardedAdCallbackListener;

public class AdsService extends IAdsInterface.Stub {
    public static final String ACTION = "gg.ralvolin.ads.service.AdsService.BIND";
    public static final ComponentName COMPONENT =
            new ComponentName("gg.ralvolin.ads.service", AdsService.class.getName());

    /** When set, there is no ad to give and show requests report a failure instead. */
    public boolean noFill;
    private RewardedAdCallbackListener mRewardedCallback;
    private InterstitialAdCallbackListener mInterstitialCallback;

    /**
     * Installs the service app on the device: its component answers the bind action, and
     * bindService hands the client a binder as another process's would look.
     */
    public static AdsService install(Application application) {
        AdsService service = new AdsService();
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(COMPONENT);
        packageManager.addIntentFilterForService(COMPONENT, new IntentFilter(ACTION));
        shadowOf(application).setComponentNameAndServiceForBindService(COMPONENT, remote(service));
        return service;
    }

    /** A binder with no local interface, so callers go through the Proxy and onTransact. */
    public static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Override
    public void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) {
        mRewardedCallback = listener;
    }

    @Override
    public void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) {
        mInterstitialCallback = listener;
    }

    @Override
    public void showRewardedAd(String packageName) throws RemoteException {
        if (noFill) {
            mRewardedCallback.adFailedCallback("No ad to show for " + packageName);
            return;
        }
        mRewardedCallback.onAdShownCallback();
        mRewardedCallback.rewardEarnedCallback();
        mRewardedCallback.adDismissedCallback();
    }

    @Override
    public void showInterstitialAd(String packageName) throws RemoteException {
        if (noFill) {
            mInterstitialCallback.onAdFailedCallback("No ad to show for " + packageName);
            return;
        }
        mInterstitialCallback.onAdShownCallback();
        mInterstitialCallback.onAdDismissedCallback();
    }
}
