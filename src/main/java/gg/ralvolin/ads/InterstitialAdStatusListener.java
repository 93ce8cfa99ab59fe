/*
 * Implemented by an app to learn that an interstitial ad was shown, dismissed, or failed with a
 * message.
 */
package gg.ralvolin.ads;

/**
 * Hears the events of an interstitial ad on the main thread.
 */
public interface InterstitialAdStatusListener {
    void onAdShownToUser();

    void onAdDismissed();

    void onAdFailedToLoad(String message);
}
