/*
 * Tracks, for each task, the lifecycle stage of each activity, keyed by its hash code, and logs
 * each transition except saved state. Each callback calls setState. setState writes a stage code
 * into the task's map from getTaskStates: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6
 * destroyed for a configuration change. onActivityCreated first reads the task's last-inserted
 * entry through getLastState. It then either drops a configuration-change leftover or records in
 * stoppedActivityHash that the new activity came on top of a stopped one.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.qq.e.comm.util.GDTLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Hash code of an activity created while the task's last-inserted entry was stopped (state 5).
     * It is 0 when there is none, and it is reset to 0 when that activity is destroyed.
     */
    public int stoppedActivityHash;

    // taskId -> (activityHash -> state)
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();

    public static volatile ActivityStateTracker instance;


    public static ActivityStateTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityStateTracker.class) {
                if (instance == null) {
                    instance = new ActivityStateTracker();
                }
            }
        }
        return instance;
    }

    public final void logLifecycle(Activity activity, String event) {
        GDTLogger.d(event + " " + activity + " task " + activity.getTaskId());
    }

    public final LinkedHashMap<Integer, Integer> getTaskStates(Activity activity) {
        LinkedHashMap<Integer, Integer> states = taskStates.get(activity.getTaskId());
        if (states == null) {
            states = new LinkedHashMap<>();
            taskStates.put(activity.getTaskId(), states);
        }
        return states;
    }

    public int getStoppedActivityHash() {
        return stoppedActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // put on an existing key keeps that key's original position, so "last" is the most
        // recently added activity in this task, not the most recently updated one.
        Map.Entry<Integer, Integer> last = getLastState(activity);
        if (last != null) {
            if (last.getValue() == 6) {
                getTaskStates(activity).remove(last.getKey());
            } else if (last.getValue() == 5) {
                stoppedActivityHash = activity.hashCode();
            }
        }
        logLifecycle(activity, decoder.TextDecoder.decode(new byte[]{}, 232));
        setState(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration-change destroy leaves an entry marked 6 so that the next create in the
        // task can find and remove it. A final destroy removes the entry at once.
        if (activity.isChangingConfigurations()) {
            setState(activity, 6);
        } else {
            getTaskStates(activity).remove(activity.hashCode());
        }

        if (activity.hashCode() == stoppedActivityHash) {
            stoppedActivityHash = 0;
        }
        logLifecycle(activity, decoder.TextDecoder.decode(new byte[]{}, 54));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logLifecycle(activity, decoder.StringDecoder.decode(new byte[]{}, 58));
        setState(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logLifecycle(activity, decoder.StringDecoder.decode(new byte[]{}, 163));
        setState(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logLifecycle(activity, decoder.StringDecoder.decode(new byte[]{}, 93));
        setState(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logLifecycle(activity, decoder.StringDecoder.decode(new byte[]{}, 80));
        setState(activity, 5);
    }

    public final void setState(Activity activity, int state) {
        getTaskStates(activity).put(activity.hashCode(), state);
    }

    /**
     * Walks the whole entry set to reach the final entry in insertion order. Returns null when the
     * task has no tracked activities.
     */
    public final Map.Entry<Integer, Integer> getLastState(Activity activity) {
        Map.Entry<Integer, Integer> last = null;
        for (Map.Entry<Integer, Integer> entry : getTaskStates(activity).entrySet()) {
            last = entry;
        }
        return last;
    }
}
