// Stand-in for the monitoring agent's API: what the agent records of one traced call.
package com.tingyun.api.agent;

import java.util.LinkedHashMap;
import java.util.Map;

public class TracedMethod {

    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
    private String[] metricName;
    private boolean dataPoolTrace;

    public void addParameters(String name, Object value) {
        parameters.put(name, value);
    }

    public void reportAsDataPoolTrace() {
        dataPoolTrace = true;
    }

    public void setMetricName(String[] metricName) {
        this.metricName = metricName;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public String[] getMetricName() {
        return metricName;
    }

    public boolean isDataPoolTrace() {
        return dataPoolTrace;
    }
}
