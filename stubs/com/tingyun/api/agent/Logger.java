// Stand-in for the monitoring agent's API: the agent's log, written to standard error.
package com.tingyun.api.agent;

public class Logger {

    public void debug(Throwable thrown, String message, Object[] args) {
        System.err.println("DEBUG " + message + ": " + thrown);
    }
}
