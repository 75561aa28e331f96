/*
 * Pins down the behaviour of StringHelper's text utilities and the thread names of ThreadPools'
 * four executors under Robolectric.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void stringHelper() {
        // An empty prefix does not match even an empty string; in the first case, "http" supplies
        // the match.
        assertTrue(StringHelper.startsWithAny("https://a", new String[]{"", "http"}));
        assertFalse(StringHelper.startsWithAny("ftp://a", new String[]{"http"}));
        assertFalse(StringHelper.startsWithAny("", new String[]{""}));
        // The input uses the URL-safe alphabet with no padding and must still decode; an empty
        // input gives an empty string.
        assertEquals("ad?é", StringHelper.decodeBase64("YWQ_w6k"));
        assertEquals("", StringHelper.decodeBase64(""));
        // A zero-width space follows every character, including the last one; null gives an empty
        // string.
        assertEquals("a\u200bb\u200b", StringHelper.insertZeroWidthSpaces("ab"));
        assertEquals("", StringHelper.insertZeroWidthSpaces(null));
        // Text that cannot be parsed, or null, returns the given default instead of throwing.
        assertEquals(1.5f, StringHelper.parseFloatOrDefault("1.5", 0f), 0f);
        assertEquals(2f, StringHelper.parseFloatOrDefault("x", 2f), 0f);
        assertEquals(3f, StringHelper.parseFloatOrDefault(null, 3f), 0f);
        // A null separator joins with nothing between items, and a null array gives an empty
        // string.
        assertEquals("a,b", StringHelper.join(",", new String[]{"a", "b"}));
        assertEquals("ab", StringHelper.join(null, new String[]{"a", "b"}));
        assertEquals("", StringHelper.join(",", null));
    }

    /**
     * Runs a task on the pool, waits for it, and returns the name of the worker thread that ran
     * it.
     */
    static String threadName(ExecutorService pool) throws Exception {
        return pool.submit(new Callable<String>() {
            @Override
            public String call() {
                return Thread.currentThread().getName();
            }
        }).get();
    }

    @Test
    public void threadPools() throws Exception {
        // Each executor's threads must carry the name the decoder produces from a fixed id, so
        // renaming them fails this check.
        assertEquals(decoder.StringDecoder.decode(new byte[]{}, 199), threadName(ThreadPools.cachedExecutor));
        assertEquals(decoder.StringDecoder.decode(new byte[]{}, 106), threadName(ThreadPools.singleExecutor));
        assertEquals(decoder.TextDecoder.decode(new byte[]{}, 154), threadName(ThreadPools.singleExecutorNamed));
        assertEquals(decoder.StringDecoder.decode(new byte[]{}, 187), threadName(ThreadPools.scheduledExecutor));
    }
}
