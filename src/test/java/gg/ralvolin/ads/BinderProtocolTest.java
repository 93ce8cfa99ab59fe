/*
 * Checks that each binder interface carries its calls and arguments intact when driven through its
 * Proxy. AdsService.remote wraps the local Stub in a binder that reports no local interface, so
 * asInterface returns a Proxy. The calls are then parcelled and transacted, and the Stub's
 * onTransact runs the overridden method, which records a word in a shared list. Each test compares
 * the recorded words, in order, with the calls it made.
 */
package gg.ralvolin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gg.ralvolin.ads.service.AdsService;

/** Each binder interface, called through its Proxy as from another process. */
@RunWith(RobolectricTestRunner.class)
public class BinderProtocolTest {
    /**
     * Shared by both listener classes. It starts empty in each test, since JUnit makes a new test
     * object per test method.
     */
    private final List<String> calls = new ArrayList<>();

    private class Rewarded extends RewardedAdCallbackListener.Stub {
        @Override
        public void onAdShownCallback() {
            calls.add("shown");
        }

        @Override
        public void adFailedCallback(String message) {
            calls.add("failed " + message);
        }

        @Override
        public void adDismissedCallback() {
            calls.add("dismissed");
        }

        @Override
        public void rewardEarnedCallback() {
            calls.add("reward");
        }
    }

    private class Interstitial extends InterstitialAdCallbackListener.Stub {
        @Override
        public void onAdShownCallback() {
            calls.add("shown");
        }

        @Override
        public void onAdFailedCallback(String message) {
            calls.add("failed " + message);
        }

        @Override
        public void onAdDismissedCallback() {
            calls.add("dismissed");
        }
    }

    @Test
    public void rewardedCallbackCrossesProcesses() throws Exception {
        Rewarded local = new Rewarded();
        RewardedAdCallbackListener proxy =
                RewardedAdCallbackListener.Stub.asInterface(AdsService.remote(local));
        // Shows that the calls below go through a Proxy rather than straight to the local object.
        assertNotSame(local, proxy);
        proxy.onAdShownCallback();
        // The message crosses as a parcelled string and is recorded as "failed no fill".
        proxy.adFailedCallback("no fill");
        proxy.rewardEarnedCallback();
        proxy.adDismissedCallback();
        assertEquals(List.of("shown", "failed no fill", "reward", "dismissed"), calls);
    }

    @Test
    public void interstitialCallbackCrossesProcesses() throws Exception {
        Interstitial local = new Interstitial();
        InterstitialAdCallbackListener proxy =
                InterstitialAdCallbackListener.Stub.asInterface(AdsService.remote(local));
        assertNotSame(local, proxy);
        proxy.onAdShownCallback();
        proxy.onAdFailedCallback("no fill");
        proxy.onAdDismissedCallback();
        assertEquals(List.of("shown", "failed no fill", "dismissed"), calls);
    }

    @Test
    public void adsInterfaceCrossesProcessesWithCallbackBinders() throws Exception {
        List<Object> received = new ArrayList<>();
        // The listeners are recorded as the objects received, so the test can check that they come
        // back unwrapped.
        IAdsInterface.Stub local = new IAdsInterface.Stub() {
            @Override
            public void showInterstitialAd(String packageName) {
                received.add("interstitial " + packageName);
            }

            @Override
            public void showRewardedAd(String packageName) {
                received.add("rewarded " + packageName);
            }

            @Override
            public void registerRewardedAdCallbacks(RewardedAdCallbackListener listener) {
                received.add(listener);
            }

            @Override
            public void registerInterstitialAdCallbacks(InterstitialAdCallbackListener listener) {
                received.add(listener);
            }
        };
        IAdsInterface proxy = IAdsInterface.Stub.asInterface(AdsService.remote(local));
        assertNotSame(local, proxy);
        Rewarded rewarded = new Rewarded();
        Interstitial interstitial = new Interstitial();
        proxy.showInterstitialAd("a.b");
        proxy.showRewardedAd("c.d");
        // The listeners cross as binders. Because they live in this process, the serving side's
        // asInterface finds their local interface and hands back the very objects, which
        // assertSame checks below.
        proxy.registerRewardedAdCallbacks(rewarded);
        proxy.registerInterstitialAdCallbacks(interstitial);
        // The first two entries hold the package names read back from the parcels.
        assertEquals(List.of("interstitial a.b", "rewarded c.d"), received.subList(0, 2));
        assertSame(rewarded, received.get(2));
        assertSame(interstitial, received.get(3));
    }
}
