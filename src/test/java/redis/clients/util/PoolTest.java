/*
 * Checks the plug-in's replacement for Pool.getResource. It hands back whatever the original
 * returns and names the metric RedisPool, Jedis, getConnection. For a JedisPool it also records
 * the pool id and the pool's active and waiting counts as parameters of the traced call, and marks
 * the call as a data-pool trace. A tracing failure is logged and does not stop the resource from
 * being returned.
 */
package redis.clients.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tingyun.agent.proxy.AgentProxy;
import com.tingyun.api.agent.TracedMethod;
import com.tingyun.api.agent.inspect.Inspecter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.FutureTask;

import org.junit.Test;

import redis.clients.jedis.JedisPool;

public class PoolTest {

    private static final String[] METRIC = {"RedisPool", "Jedis", "getConnection"};

    private final Object resource = new Object();

    @Test
    public void jedisPoolGetResourceIsTracedWithPoolIdAndCounts() {
        JedisPool pool = new JedisPool("localhost");
        // The stub Inspecter runs this lambda when getResource calls callOriginal; the two lambdas
        // below answer getNumActive and getNumWaiters the same way.
        Inspecter.handIn("getResource", () -> resource);
        Inspecter.handIn("getNumActive", () -> 3);
        Inspecter.handIn("getNumWaiters", () -> 2);
        // This makes it the current traced method on this thread, so the plug-in's getResource
        // records into it.
        TracedMethod traced = AgentProxy.getAgent().startTracedMethod();

        assertSame(resource, pool.getResource());
        // The instance parameter carries the id the wrapper got when it was built, which ties the
        // call to the registered pool.
        assertEquals(pool.nPool.poolId(), traced.getParameters().get("instance"));
        assertEquals(3, traced.getParameters().get("poolActiveCount"));
        assertEquals(2, traced.getParameters().get("poolWaiterNumber"));
        assertTrue(traced.isDataPoolTrace());
        assertArrayEquals(METRIC, traced.getMetricName());
    }

    @Test
    public void otherPoolGetsOnlyTheMetricName() {
        // An anonymous subclass of Pool is not a JedisPool, so it has no wrapper to take an id or
        // counts from.
        Pool pool = new Pool() {
        };
        Inspecter.handIn("getResource", () -> resource);
        TracedMethod traced = AgentProxy.getAgent().startTracedMethod();

        assertSame(resource, pool.getResource());
        assertTrue(traced.getParameters().isEmpty());
        assertFalse(traced.isDataPoolTrace());
        assertArrayEquals(METRIC, traced.getMetricName());
    }

    @Test
    public void tracingFailureIsLoggedAndResourceStillReturned() throws Exception {
        JedisPool pool = new JedisPool("localhost");
        // A new thread has no traced call, so the agent gives no traced method there.
        FutureTask<Object> call = new FutureTask<Object>(() -> {
            Inspecter.handIn("getResource", () -> resource);
            return pool.getResource();
        });
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream saved = System.err;
        // The stub logger writes to standard error, so an autoflushing stream over a buffer
        // captures the logged line for the final check.
        System.setErr(new PrintStream(err, true));
        try {
            new Thread(call).start();
            assertSame(resource, call.get());
        } finally {
            // It is restored in finally so that a failed get does not leave later tests writing
            // into the buffer.
            System.setErr(saved);
        }
        assertTrue(err.toString().contains("DEBUG Failed to instrument getResource"));
    }
}
