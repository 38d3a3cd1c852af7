/*
 * Checks two utilities: that Pair equality and hashing use both elements in order and accept
 * nulls, and that SynchronizedLazy runs its supplier once when many threads ask together.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UtilTest {

    @Test
    public void pairsCompareAndHashBothElementsWithNulls() {
        assertEquals(new Pair(null, "b"), new Pair(null, "b"));
        assertEquals(new Pair("a", null).hashCode(), new Pair("a", null).hashCode());
        assertNotEquals(new Pair(null, "b"), new Pair("b", null));
        assertNotEquals(new Pair("a", null), new Pair("a", "b"));
        // These lines pin the hash as 31 times the first element's hash plus the second's, with
        // null counting as zero: ("a", null) gives 31*"a".hashCode()+0.
        assertEquals(31 * "a".hashCode(), new Pair("a", null).hashCode());
        assertEquals("b".hashCode(), new Pair(null, "b").hashCode());
    }

    @Test
    public void synchronizedLazyInitializesOnceAcrossThreads() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Each task blocks on this latch, so all eight call getValue together after countDown,
        // which is what puts initialization under contention.
        CountDownLatch start = new CountDownLatch(1);
        SynchronizedLazy lazy = new SynchronizedLazy(() -> {
            calls.incrementAndGet();
            return "value";
        });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Object>> results = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            results.add(pool.submit(() -> {
                start.await();
                return lazy.getValue();
            }));
        }
        start.countDown();
        for (Future<Object> result : results) {
            assertEquals("value", result.get(10, TimeUnit.SECONDS));
        }
        pool.shutdown();
        // A single supplier call across eight readers shows the value was built once and shared.
        assertEquals(1, calls.get());
        assertEquals("value", lazy.toString());
    }
}
