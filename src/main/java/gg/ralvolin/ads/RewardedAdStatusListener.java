/*
 * Implemented by an app. The tests expect shown, reward and then dismissed with true, or a failure
 * message instead.
 */
package gg.ralvolin.ads;

/**
 * Hears the events of a rewarded ad on the main thread.
 */
public interface RewardedAdStatusListener {
    void onAdShownToUser();

    void onUserEarnedReward();

    void onAdDismissed(boolean rewardEarned);

    void onAdFailedToLoad(String message);
}
