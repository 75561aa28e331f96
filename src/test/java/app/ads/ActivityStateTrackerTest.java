/*
 * Checks under Robolectric that ActivityStateTracker records each activity's lifecycle step as a
 * number keyed by the activity's hash code, tracks a stopped-activity hash, and drops entries. The
 * tracker is registered for lifecycle callbacks before each test, so every step driven through an
 * ActivityController reaches it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStateTrackerTest {

    /**
     * Reports a configuration change on every check, so its destroy looks like a rotation.
     */
    public static class RotatingActivity extends Activity {
        @Override
        public boolean isChangingConfigurations() {
            return true;
        }
    }

    ActivityStateTracker tracker = new ActivityStateTracker();

    @Before
    public void register() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    int state(Activity activity) {
        return tracker.getTaskStates(activity).get(activity.hashCode());
    }

    @Test
    public void tracksLifecycleAndStoppedActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        Activity activity = first.get();
        // The expected states are 1 for created, 2 started, 3 resumed, 4 paused and 5 stopped.
        assertEquals(1, state(activity));
        first.start();
        assertEquals(2, state(activity));
        first.resume();
        assertEquals(3, state(activity));
        first.pause();
        assertEquals(4, state(activity));
        first.stop();
        assertEquals(5, state(activity));

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        // After a second activity is created, the stopped-activity hash is the new activity's.
        // Destroying it resets the hash to 0 and removes its state.
        assertEquals(second.get().hashCode(), tracker.getStoppedActivityHash());
        second.destroy();
        assertEquals(0, tracker.getStoppedActivityHash());
        assertFalse(tracker.getTaskStates(activity).containsKey(second.get().hashCode()));
    }

    @Test
    public void configurationChangeKeepsStateUntilRecreated() {
        Activity old = Robolectric.buildActivity(RotatingActivity.class).setup().pause().stop().destroy().get();
        // A destroy during a configuration change records state 6 and keeps the entry until the
        // next activity is created.
        assertEquals(6, state(old));
        Robolectric.buildActivity(Activity.class).create();
        assertFalse(tracker.getTaskStates(old).containsKey(old.hashCode()));
    }
}
