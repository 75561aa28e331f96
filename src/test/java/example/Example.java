/*
 * Walks through the library's main features in one test. It tracks an activity's lifecycle with
 * the shared tracker, sends two reports to the configured server, and checks expiry on a
 * two-hour-old ad. Results are printed rather than asserted, and the executor is shut down at the
 * end so queued reports finish first.
 */
package example;

import android.app.Activity;

import app.ads.ActivityStateTracker;
import app.ads.AdEventReporter;
import app.ads.AdValidator;
import app.ads.InterstitialErrorReporter;
import app.ads.ThreadPools;

import constants.AdType;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import model.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import report.PosInfo;

// The library used as an app would, with Robolectric as its host; run as the README says.
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ActivityStateTracker tracker = ActivityStateTracker.getInstance();
        // Registration is what feeds the tracker lifecycle events from the activities built below.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        System.out.println("created: " + tracker.getTaskStates(activity));
        controller.start().resume();
        System.out.println("resumed: " + tracker.getTaskStates(activity));
        controller.pause().stop();
        System.out.println("stopped: " + tracker.getTaskStates(activity));

        PosInfo posInfo = new PosInfo("example_pos", "ad_1");
        AdEventReporter.reportEvent2300002(posInfo, 120);
        InterstitialErrorReporter.reportInterstitialError(AdType.UNIFIED_INTERSTITIAL, false, posInfo, 1,
                new Exception("no fill"));

        // Advances Robolectric's clock by a day, as AdValidatorTest does, before a timestamp is
        // taken from the current time.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        AdData ad = new AdData();
        ad.adType = AdType.UNIFIED_INTERSTITIAL;
        ad.timestamp = System.currentTimeMillis() - Duration.ofHours(2).toMillis();
        // Two hours is well past the 31 minutes that AdValidatorTest already finds expired for
        // this ad type when no other limits are set.
        System.out.println("ad received 2 hours ago expired: " + AdValidator.isExpired(ad));

        // shutdown refuses new tasks but lets queued reports run. awaitTermination then blocks for
        // up to 30 seconds so those reports are posted before the test ends.
        ThreadPools.singleExecutor.shutdown();
        ThreadPools.singleExecutor.awaitTermination(30, TimeUnit.SECONDS);
    }
}
