/*
 * Drives the client library through initialize, the two show calls and debug mode on a Robolectric
 * device, with AdsService installed as the bound service. Each test checks the events the
 * listeners receive. Results that need the main looper to run only appear after idle, so tests
 * call it before asserting. connect does the common setup and clears its events. Because the
 * client keeps a static instance and debug flag, resetClient clears them by reflection.
 */
package gg.ralvolin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import gg.ralvolin.ads.service.AdsService;

@RunWith(RobolectricTestRunner.class)
public class NowGGAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /** The instance and the debug flag are static and outlive a test: each test starts afresh. */
    @Before
    public void resetClient() throws Exception {
        setStatic("mNowGGAds", null);
        setStatic("debugMode", false);
    }

    /**
     * Looks the field up by name, so renaming either field in NowGGAds makes getDeclaredField
     * throw in every test.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = NowGGAds.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle() {
        // Runs every task queued on the main looper; the tests need this before a bind result or
        // relayed ad events can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs the service, initializes, and idles until connected. It then clears the "READY
     * CONNECTED" event so a test sees only its own events. The returned service lets a test set
     * noFill.
     */
    private AdsService connect() {
        AdsService service = AdsService.install(app);
        NowGGAds.initialize(app, events);
        idle();
        events.clear();
        return service;
    }

    @Test
    public void initializeBindsAndAnswersEachState() {
        AdsService.install(app);
        Events pending = new Events();
        Events again = new Events();
        // The first call starts the bind and hears READY CONNECTED once idle runs. The second,
        // made before idle, is answered NOT_READY CONNECTING. The third, made after the
        // connection, gets READY CONNECTED at once.
        NowGGAds.initialize(app, events);
        NowGGAds.initialize(app, pending);
        idle();
        NowGGAds.initialize(app, again);
        assertEquals(Events.of("READY CONNECTED"), events);
        assertEquals(Events.of("NOT_READY CONNECTING"), pending);
        assertEquals(Events.of("READY CONNECTED"), again);
    }

    @Test
    public void initializeWithoutServiceReportsNotReadyAndCanRetry() {
        // With no service installed, the first initialize reports NOT_READY DISCONNECTED. Once the
        // service is installed, a second call binds and reports READY CONNECTED after idle.
        NowGGAds.initialize(app, events);
        AdsService.install(app);
        NowGGAds.initialize(app, events);
        idle();
        assertEquals(Events.of("NOT_READY DISCONNECTED", "READY CONNECTED"), events);
    }

    @Test
    public void rewardedAdRelaysShownRewardAndDismissed() {
        connect();
        NowGGAds.showRewardedAd(app, events);
        idle();
        assertEquals(Events.of("shown", "reward", "dismissed true"), events);
    }

    @Test
    public void interstitialAdRelaysShownAndDismissed() {
        connect();
        NowGGAds.showInterstitialAd(app, events);
        idle();
        assertEquals(Events.of("shown", "dismissed"), events);
    }

    @Test
    public void failureReportedByServiceReachesListener() {
        // noFill makes the service answer each show with a failure naming the caller's package,
        // which reaches the listener as onAdFailedToLoad.
        connect().noFill = true;
        NowGGAds.showRewardedAd(app, events);
        NowGGAds.showInterstitialAd(app, events);
        idle();
        String failed = "failed No ad to show for " + app.getPackageName();
        assertEquals(Events.of(failed, failed), events);
    }

    @Test
    public void showWithoutConnectionFails() {
        // No initialize has run, so both shows fail at once, without idle.
        NowGGAds.showRewardedAd(app, events);
        NowGGAds.showInterstitialAd(app, events);
        assertEquals(Events.of("failed Service not connected", "failed Service not connected"),
                events);
    }

    @Test
    public void lostServiceClosesFailsShowsAndBindsAgain() {
        connect();
        // Calling onServiceDisconnected on each bound connection imitates the service going away.
        // The client is expected to report NOT_READY CLOSED, fail the next show, and bind again on
        // initialize.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(AdsService.COMPONENT);
        }
        NowGGAds.showRewardedAd(app, events);
        NowGGAds.initialize(app, events);
        idle();
        NowGGAds.showInterstitialAd(app, events);
        idle();
        assertEquals(Events.of("NOT_READY CLOSED", "failed Service not connected",
                "READY CONNECTED", "shown", "dismissed"), events);
    }

    @Test
    public void debugModeCountsDownRewardsAndCloses() {
        // No service is installed, yet in debug mode initialize answers READY CONNECTED and the
        // show opens a dialog.
        NowGGAds.enableDebugMode();
        NowGGAds.initialize(app, events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NowGGAds.showRewardedAd(activity, events);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Showing Rewarded Ad", shadowOf(dialog).getTitle().toString());
        // The dialog opens on the showing activity's window, not the application's, which has none.
        assertEquals(activity.getWindow().getAttributes().token,
                dialog.getWindow().getAttributes().token);
        // After 6 seconds the dialog is still open and the reward has been granted. After 5 more,
        // 11 in all, it has closed with dismissed true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(dialog.isShowing());
        assertEquals(Events.of("READY CONNECTED", "shown", "reward"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertEquals(Events.of("READY CONNECTED", "shown", "reward", "dismissed true"), events);
    }

    @Test
    public void debugModeSkipDismissesUnearnedAndInterstitialHearsItsOwnEvents() {
        NowGGAds.enableDebugMode();
        NowGGAds.showRewardedAd(app, events);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral button skips: the dialog closes and the rewarded listener hears dismissed
        // false with no reward.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        NowGGAds.showInterstitialAd(app, events);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Showing Interstitial Ad", shadowOf(dialog).getTitle().toString());
        // The interstitial dialog has closed within 11 seconds and reports only shown and
        // dismissed, with no reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(dialog.isShowing());
        assertEquals(Events.of("shown", "dismissed false", "shown", "dismissed"), events);
    }
}
