// Stand-in for the monitoring agent's API. Nothing weaves here, so the host hands in each
// replaced original by the name of the method that calls callOriginal(), for this thread.
package com.tingyun.api.agent.inspect;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class Inspecter {

    private static final ThreadLocal<Map<String, Callable<?>>> ORIGINALS = ThreadLocal.withInitial(HashMap::new);

    private Inspecter() {
    }

    /** The host hands in the original of the named method; null takes it away. */
    public static void handIn(String methodName, Callable<?> original) {
        ORIGINALS.get().put(methodName, original);
    }

    /** Runs the original handed in for the calling method, or gives null where none was. */
    public static Object callOriginal() {
        String caller = new Throwable().getStackTrace()[1].getMethodName();
        Callable<?> original = ORIGINALS.get().get(caller);
        if (original == null) {
            return null;
        }
        try {
            return original.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
