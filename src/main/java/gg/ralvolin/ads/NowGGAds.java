/*
 * Binds the app to a separate ads service, forwards show requests to it, and relays the service's
 * ad events back to the app's listeners. One lazily created instance holds the connection state,
 * and initialize must bind first: show calls reach the service only once isReady passes, and
 * otherwise they fail with "Service not connected" or, in debug mode, open a local test dialog.
 * Events arrive through two binder stubs that are registered when the service connects. Each event
 * is reposted to the main looper and goes to the most recently supplied listener for that ad type.
 * The test dialog calls the same stub methods directly, so the app sees the same sequence of
 * events.
 */
package gg.ralvolin.ads;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class NowGGAds {
    private static final String TAG = "RewardsSDK-RewardsClientImpl";
    /**
     * Volatile, so the unlocked first check in getInstance never sees a half-built instance.
     */
    private static volatile NowGGAds mNowGGAds;
    private ServiceConnection mServiceConnection;
    private final Context mContext;
    private InterstitialAdStatusListener mInterstitialAdStatusListener;
    private RewardedAdStatusListener mRewardedAdStatusListener;
    /**
     * Moves to CONNECTING in startConnection and to CONNECTED in onServiceConnected, and falls
     * back to DISCONNECTED when binding fails, registration throws or the service disconnects.
     */
    private @ClientState
    int mClientState = ClientState.DISCONNECTED;
    /**
     * Set by rewardEarnedCallback, then read and cleared by notifyDismissed. The test timer also
     * checks it so the reward is granted once.
     */
    private boolean mRewardEarned = false;
    @Nullable
    private IAdsInterface mService;
    /**
     * Static, and nothing in this class clears it once it is set, so it affects every later
     * initialize and show call.
     */
    private static boolean debugMode=false;

    private NowGGAds(@NonNull Context context) {
        this.mContext = context;
    }
    /**
     * Must be called before initialize for the immediate READY result; calling it later only
     * changes how unready show calls behave.
     */
    public static void enableDebugMode(){
        debugMode=true;
    }

    /**
     * Double-checked locking. Only the first caller's context is stored; contexts passed to later
     * calls are used only to build the test dialog.
     */
    private static NowGGAds getInstance(@NonNull Context context) {
        if (mNowGGAds == null) {
            synchronized (NowGGAds.class) {
                if (mNowGGAds == null) {
                    mNowGGAds = new NowGGAds(context);
                }
            }
        }
        return mNowGGAds;
    }

    public static void initialize(
            @NonNull Context context,
            @NonNull OnInitializationCompleteListener listener) {
        getInstance(context).startConnection(listener);
    }

    /**
     * All three must hold. mServiceConnection is already set while binding is under way, but
     * mService is set only once the service has connected.
     */
    private boolean isReady() {
        return mClientState == ClientState.CONNECTED
                && mServiceConnection != null
                && mService != null;
    }

    public static void showInterstitialAd(
            @NonNull Context context,
            @NonNull InterstitialAdStatusListener listener) {
        getInstance(context).showInterstitialAdInternal(context, listener);
    }

    private void showInterstitialAdInternal(
            @NonNull Context context,
            @NonNull InterstitialAdStatusListener listener) {
        Log.d(TAG, "showAdInternal() called with: listener = [" + listener + "]");
        if (listener == null) {
            Log.e(TAG, "showRewardedAd request failed: Must pass a valid listener");
            return;
        }
        // Stored before the readiness check so that events from the service or from the test
        // dialog reach this listener. It replaces any earlier interstitial listener.
        mInterstitialAdStatusListener = listener;
        if (isReady()) {
            Log.d(TAG, "Sending showAd request... ");
            try {
                // The caller's package name is the only argument. An empty name is sent as the
                // literal text "null" rather than as an empty string.
                String packageName=mContext.getPackageName();
                if(!TextUtils.isEmpty(packageName))
                {
                    mService.showInterstitialAd(packageName);
                }else{
                    mService.showInterstitialAd("null");
                }


            } catch (Exception e) {
                listener.onAdFailedToLoad("Internal Error");
                e.printStackTrace();
            }
        }else{
            // Debug mode is consulted only when the service is not ready; a connected service is
            // used even in debug mode.
            if(debugMode){
                Log.d(TAG, "Showing Test ad");
                showTestAd(context, "Showing Interstitial Ad", false);
            }else {
                Log.e(
                        TAG,
                        "RewardsService may not be connected.. "
                                + "please try to connect again");
                listener.onAdFailedToLoad("Service not connected");
            }
        }
    }

    public static void showRewardedAd(
            @NonNull Context context,
            @NonNull RewardedAdStatusListener listener) {
        getInstance(context).showRewardedAdInternal(context, listener);
    }

    private void showRewardedAdInternal(
            @NonNull Context context,
            @NonNull RewardedAdStatusListener listener) {
        Log.d(TAG, "showAdInternal() called with: listener = [" + listener + "]");
        if (listener == null) {
            Log.e(TAG, "showRewardedAd request failed: Must pass a valid listener");
            return;
        }
        // Kept separately from the interstitial listener, so a rewarded request never replaces the
        // interstitial one.
        mRewardedAdStatusListener = listener;
        if (isReady()) {
            Log.d(TAG, "Sending showAd request... ");
            try {
                String packageName=mContext.getPackageName();
                if(!TextUtils.isEmpty(packageName))
                {
                    mService.showRewardedAd(packageName);
                }else{
                    mService.showRewardedAd("null");
                }

            } catch (Exception e) {
                listener.onAdFailedToLoad("Internal Error");
                e.printStackTrace();
            }
        }else{
            if(debugMode) {
                Log.d(TAG, "Showing Test ad");
                showTestAd(context, "Showing Rewarded Ad", true);
            }else {
                Log.e(
                        TAG,
                        "RewardsService may not be connected.. "
                                + "please try to connect again");
                listener.onAdFailedToLoad("Service not connected");
            }
        }
    }


    /**
     * Keeps the initialize listener for the whole binding. The listener hears again on every later
     * connect or disconnect, so it can be called more than once.
     */
    private class OnServiceConnection implements ServiceConnection {

        final private OnInitializationCompleteListener listener;

        private OnServiceConnection(@NonNull OnInitializationCompleteListener listener) {
            if (listener == null) {
                throw new RuntimeException(
                        "Please specify a listener");
            }
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                Log.i(TAG, "Billing service connected. ");
                // Callbacks are registered before the state becomes CONNECTED, so the service can
                // already deliver events by the time isReady() passes. If registration throws, the
                // state goes back to DISCONNECTED and the listener hears NOT_READY.
                mService = IAdsInterface.Stub.asInterface(service);
                mService.registerRewardedAdCallbacks(mCallbackImplRewardedAd);
                mService.registerInterstitialAdCallbacks(mCallbackImplInterstitialAd);
                mClientState = ClientState.CONNECTED;
                listener.onInitializationComplete(
                        new InitializationStatus(State.READY, "CONNECTED"));
            } catch (Exception e) {
                e.printStackTrace();
                mClientState = ClientState.DISCONNECTED;
                listener.onInitializationComplete(
                        new InitializationStatus(State.NOT_READY, "DISCONNECTED"));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                Log.w(
                        TAG,
                        "Billing service disconnected.");
                // Clearing these makes isReady false, so show calls report "Service not connected"
                // until initialize binds again; the DISCONNECTED state lets startConnection
                // proceed.
                mService = null;
                mClientState = ClientState.DISCONNECTED;
                listener.onInitializationComplete(
                        new InitializationStatus(State.NOT_READY, "CLOSED"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One instance per client. It is registered with the service and is also called directly by
     * the test methods.
     */
    private final RewardedAdCallback mCallbackImplRewardedAd = new RewardedAdCallback();
    class RewardedAdCallback extends RewardedAdCallbackListener.Stub {

        @Override
        public void adDismissedCallback() {
            if (mRewardedAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received adDismissedCallback: mRewardEarned: " + mRewardEarned);
                    new Handler(Looper.getMainLooper()).post(RewardedAdCallback.this::notifyDismissed);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "adDismissedCallback: mAdStatusListener null");
            }

        }

        @Override
        public void adFailedCallback(String message) {
            if (mRewardedAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received adFailedCallback:");
                    new Handler(Looper.getMainLooper())
                            .post(() -> notifyFailed(message));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "adFailedCallback: mAdStatusListener null");
            }
        }

        @Override
        public void onAdShownCallback() {
            if (mRewardedAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received onAdShownCallback:");
                    new Handler(Looper.getMainLooper())
                            .post(RewardedAdCallback.this::notifyShown);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "onAdShownCallback() called mAdStatusListener null ");
            }

        }

        @Override
        public void rewardEarnedCallback() {
            if (mRewardedAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received rewardEarnedCallback:");
                    mRewardEarned = true;
                    new Handler(Looper.getMainLooper())
                            .post(() -> notifyRewardEarned());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Passes the flag and then resets it, so the next ad starts unrewarded. A reward followed
         * by dismissal gives onAdDismissed(true); dismissal without a reward gives
         * onAdDismissed(false).
         */
        private void notifyDismissed() {
            mRewardedAdStatusListener.onAdDismissed(mRewardEarned);
            mRewardEarned = false;
        }

        private void notifyFailed(String message) {
            mRewardedAdStatusListener.onAdFailedToLoad(message);
        }

        private void notifyShown() {
            mRewardedAdStatusListener.onAdShownToUser();
        }

        private void notifyRewardEarned() {
            mRewardedAdStatusListener.onUserEarnedReward();
        }

    }
    private final InterstitialAdCallback mCallbackImplInterstitialAd = new InterstitialAdCallback();
    /**
     * Same pattern as the rewarded callback, without any reward state.
     */
    class InterstitialAdCallback extends InterstitialAdCallbackListener.Stub {

        @Override
        public void onAdDismissedCallback() {
            if (mInterstitialAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received adDismissedCallback");
                    new Handler(Looper.getMainLooper()).post(InterstitialAdCallback.this::notifyDismissed);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "adDismissedCallback: mAdStatusListener null");
            }
        }

        @Override
        public void onAdFailedCallback(String message) {
            if (mInterstitialAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received adFailedCallback:");
                    new Handler(Looper.getMainLooper())
                            .post(() -> notifyFailed(message));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "adFailedCallback: mAdStatusListener null");
            }
        }

        @Override
        public void onAdShownCallback() {
            if (mInterstitialAdStatusListener != null) {
                try {
                    Log.d(TAG, "Received onAdShownCallback:");
                    new Handler(Looper.getMainLooper())
                            .post(() -> notifyShown());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "onAdShownCallback() called mInterstitialAdStatusListener null ");
            }
        }

        private void notifyDismissed() {
            mInterstitialAdStatusListener.onAdDismissed();
        }

        private void notifyFailed(String message) {
            mInterstitialAdStatusListener.onAdFailedToLoad(message);
        }

        private void notifyShown() {
            mInterstitialAdStatusListener.onAdShownToUser();
        }
    }

    /**
     * Starts up RewardsClient setup process asynchronously. You will be notified through the {@link
     * OnInitializationCompleteListener} listener when the setup process is complete.
     *
     * @param listener The listener to notify when the setup process is complete.
     */
    private void startConnection(
            @NonNull final OnInitializationCompleteListener listener) {
// Reports READY without binding. The state stays DISCONNECTED, so isReady stays false and every
// show call goes to the test dialog.
if(debugMode){
    listener.onInitializationComplete(
            new InitializationStatus(State.READY, "CONNECTED"));
    return;
}
        if (isReady()) {
            listener.onInitializationComplete(
                    new InitializationStatus(State.READY, "CONNECTED"));
            return;
        }

        // A second initialize during binding gets NOT_READY with "CONNECTING". Only the first
        // caller's listener, held by the pending connection, hears the real outcome.
        if (mClientState == ClientState.CONNECTING) {
            Log.e(
                    TAG,
                    "Client is already in the process of connecting "
                            + "to billing service.");
            listener.onInitializationComplete(
                    new InitializationStatus(State.NOT_READY, "CONNECTING"));
            return;
        }
        if (mClientState == ClientState.CLOSED) {
            Log.e(
                    TAG,
                    "Client was already closed and can't be reused. "
                            + "Please create another instance.");
            listener.onInitializationComplete(
                    new InitializationStatus(State.NOT_READY, "CLOSED"));
            return;
        }
        // Set before binding so that any call arriving during the bind takes the CONNECTING branch
        // above.
        mClientState = ClientState.CONNECTING;

        mServiceConnection = new OnServiceConnection(listener);
        // The action together with setPackage limits resolution to services in that one package.
        Intent intent = new Intent("gg.ralvolin.ads.service.AdsService.BIND");
        intent.setPackage("gg.ralvolin.ads.service");

        List<ResolveInfo> list = mContext.getPackageManager().queryIntentServices(intent, 0);
        // If nothing matches, or bindService returns false, the state goes back to DISCONNECTED and
        // the listener hears NOT_READY, so initialize can try again.
        if (list != null && !list.isEmpty()) {

            // Only the first match is used, and it is bound by explicit component.
            ServiceInfo serviceInfo = list.get(0).serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                String className = serviceInfo.name;
                Log.d(TAG, "packageName : " + packageName + " className: " + className);
                ComponentName component = new ComponentName(packageName, className);
                Intent serviceIntent = new Intent(intent);
                serviceIntent.setComponent(component);
                // A true result means the outcome comes later through OnServiceConnection, so this
                // method returns without notifying the listener.
                if (!mContext.bindService(
                        serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    Log.e(
                            TAG,
                            "Connection to Rewards service is blocked.");
                } else {
                    Log.d(TAG, "Service was bonded successfully.");
                    return;
                }
            } else {
                Log.e(
                        TAG,
                        "gg.ralvolin.player not found ");
            }
        }
        mClientState = ClientState.DISCONNECTED;
        listener.onInitializationComplete(
                new InitializationStatus(State.NOT_READY, "DISCONNECTED"));
    }

    /**
     * Source retention: at run time these are plain ints, and the annotation only lets lint check
     * assignments to mClientState.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ClientState.DISCONNECTED, ClientState.CONNECTING,
            ClientState.CONNECTED, ClientState.CLOSED})
    public @interface ClientState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    /**
     * Opens a dialog sized to 90% of the display, truncated to int: a 1080x1920 display gives
     * 972x1728. It then fires the shown, reward and dismissed events itself.
     */
    private void showTestAd(Context context, String title, boolean rewarded) {
        int width = (int)(mContext.getResources().getDisplayMetrics().widthPixels*0.9);
        int height = (int)(mContext.getResources().getDisplayMetrics().heightPixels*0.9);

        // Built on the show call's context: the kept one may be the application's or a destroyed
        // activity's, which have no window to show a dialog on.
        final AlertDialog dialog=new AlertDialog.Builder(context).setTitle(title)
                .setMessage("This ad will self close in 30 seconds")
                .setNeutralButton("Skip Ad", (dialogInterface,i)->{
                })
                .show();
        dialog.getWindow().setLayout(width, height);
        // Dismissal by the button, the timer or the back key all end in the dismiss callback of
        // the requested ad type.
        dialog.setOnDismissListener(dialog1 ->{
            if(rewarded){
                TestOnAdDismissedCallback();
            }else{
                mCallbackImplInterstitialAd.onAdDismissedCallback();
            }
        });
        // The shown event fires right after show(), before the first timer tick.
        if(rewarded){
            TestOnAdShownCallback();
        }else{
            mCallbackImplInterstitialAd.onAdShownCallback();
        }

        // Ticks once a second for 10 seconds. A rewarded ad's reward fires on the first tick with 5
        // seconds or less left, and the flag stops repeat calls.
        new CountDownTimer(10000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 4,999 ms left shows as 4 seconds.
                dialog.setMessage("This ad will self close in " + millisUntilFinished/1000 + " seconds");
                if(rewarded && !mRewardEarned){
                    if(millisUntilFinished<=5000){
                        // A dialog skipped before the threshold is no longer showing, so it earns
                        // no reward, and its dismissal reports false.
                        if(dialog.isShowing()){
                            TestOnRewardEarnedCallback();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // A dialog already closed by the button or the back key is not dismissed again, so
                // the dismiss event fires once.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }.start();
    }
    /**
     * Goes through the registered callback object so that the same listener checks and main-looper
     * posting apply as for events from the service.
     */
    public void TestOnAdDismissedCallback()
    {
        try {
            mCallbackImplRewardedAd.adDismissedCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void TestOnAdShownCallback()
    {
        try {
            mCallbackImplRewardedAd.onAdShownCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void TestOnRewardEarnedCallback()
    {
        try {
            mCallbackImplRewardedAd.rewardEarnedCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
