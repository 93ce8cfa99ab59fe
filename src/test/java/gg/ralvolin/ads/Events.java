/*
 * Acts as every app listener at once and records each event as a string in itself, so a test can
 * compare the whole list with Events.of. An initialization result is recorded as state then
 * message, such as "READY CONNECTED". The rewarded dismissal records its flag, such as "dismissed
 * true", while the interstitial one records plain "dismissed", which keeps the two apart.
 */
package gg.ralvolin.ads;

import java.util.ArrayList;
import java.util.List;

/** Records what the library tells an app's listeners, one word each. */
class Events extends ArrayList<String> implements OnInitializationCompleteListener,
        RewardedAdStatusListener, InterstitialAdStatusListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        add(status.getState() + " " + status.getMessage());
    }

    @Override
    public void onAdShownToUser() {
        add("shown");
    }

    @Override
    public void onUserEarnedReward() {
        add("reward");
    }

    @Override
    public void onAdDismissed(boolean rewardEarned) {
        add("dismissed " + rewardEarned);
    }

    @Override
    public void onAdDismissed() {
        add("dismissed");
    }

    @Override
    public void onAdFailedToLoad(String message) {
        add("failed " + message);
    }

    static List<String> of(String... events) {
        return List.of(events);
    }
}
