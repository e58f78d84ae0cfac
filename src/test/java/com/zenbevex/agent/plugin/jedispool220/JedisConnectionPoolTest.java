/*
 * Checks that the plug-in's pool wrapper reports -1 for both its active count and its
 * waiting-thread count when nothing answers either count.
 */
package com.zenbevex.agent.plugin.jedispool220;

import static org.junit.Assert.assertEquals;

import com.tingyun.api.agent.inspect.Inspecter;

import org.junit.Test;

import redis.clients.jedis.JedisPool;

public class JedisConnectionPoolTest {

    @Test
    public void countsAreMinusOneWhenThePoolCannotBeRead() {
        JedisConnectionPool nPool = new JedisPool("localhost").nPool;
        // Null takes away any original that an earlier test on this thread handed in under these
        // names.
        Inspecter.handIn("getNumActive", null);
        Inspecter.handIn("getNumWaiters", null);

        assertEquals(-1, nPool.activeCount());
        assertEquals(-1, nPool.waitThreadCount());
    }
}
