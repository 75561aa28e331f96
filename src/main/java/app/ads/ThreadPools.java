/*
 * Shared executors created when the class loads: one cached pool, two single-thread executors and
 * one single-thread scheduler, each naming its threads with a decoded string. The alias fields
 * refer to the same executor objects, so shutting down through either name stops both.
 */
package app.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPools {

    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decoder.StringDecoder.decode(new byte[]{}, 199));
        }
    });

    public static final ExecutorService cachedExecutorAlias = cachedExecutor;

    /**
     * Tasks submitted here run one at a time in submission order on one thread, so a long task
     * delays every task queued behind it.
     */
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decoder.StringDecoder.decode(new byte[]{}, 106));
        }
    });

    public static final ExecutorService singleExecutorNamed = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decoder.TextDecoder.decode(new byte[]{}, 154));
        }
    });

    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, decoder.StringDecoder.decode(new byte[]{}, 187));
        }
    });

    public static final ScheduledExecutorService scheduledExecutorAlias = scheduledExecutor;
}
