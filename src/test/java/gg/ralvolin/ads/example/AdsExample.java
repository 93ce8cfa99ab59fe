/*
 * Runs the client as an app would and prints each listener event instead of asserting, so the
 * output shows the order of events. It installs AdsService, initializes, then shows a rewarded and
 * an interstitial ad. The main looper is idled after each step so the relayed events print in
 * place. Finally it sets noFill and asks for both ads again, so each listener prints
 * onAdFailedToLoad with the service's message.
 */
package gg.ralvolin.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gg.ralvolin.ads.InterstitialAdStatusListener;
import gg.ralvolin.ads.NowGGAds;
import gg.ralvolin.ads.RewardedAdStatusListener;
import gg.ralvolin.ads.service.AdsService;

/**
 * An app's part: initialize, then show a rewarded and an interstitial ad, against the stand-in
 * ads service on the Robolectric device. Run it with: mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    private final RewardedAdStatusListener rewarded = new RewardedAdStatusListener() {
        @Override
        public void onAdShownToUser() {
            System.out.println("rewarded: onAdShownToUser");
        }

        @Override
        public void onUserEarnedReward() {
            System.out.println("rewarded: onUserEarnedReward");
        }

        @Override
        public void onAdDismissed(boolean rewardEarned) {
            System.out.println("rewarded: onAdDismissed rewardEarned=" + rewardEarned);
        }

        @Override
        public void onAdFailedToLoad(String message) {
            System.out.println("rewarded: onAdFailedToLoad " + message);
        }
    };

    private final InterstitialAdStatusListener interstitial = new InterstitialAdStatusListener() {
        @Override
        public void onAdShownToUser() {
            System.out.println("interstitial: onAdShownToUser");
        }

        @Override
        public void onAdDismissed() {
            System.out.println("interstitial: onAdDismissed");
        }

        @Override
        public void onAdFailedToLoad(String message) {
            System.out.println("interstitial: onAdFailedToLoad " + message);
        }
    };

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is kept so the run can switch noFill later.
        AdsService service = AdsService.install(app);
        NowGGAds.initialize(app, status -> System.out.println(
                "initialize: " + status.getState() + " " + status.getMessage()));
        // Idling lets the bind complete before the first show; the tests expect a show without a
        // connection to fail.
        shadowOf(Looper.getMainLooper()).idle();
        NowGGAds.showRewardedAd(app, rewarded);
        shadowOf(Looper.getMainLooper()).idle();
        NowGGAds.showInterstitialAd(app, interstitial);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("the service has no ad to give now");
        service.noFill = true;
        // Both requests come before the single idle below, so their two failures print together
        // after it.
        NowGGAds.showRewardedAd(app, rewarded);
        NowGGAds.showInterstitialAd(app, interstitial);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
