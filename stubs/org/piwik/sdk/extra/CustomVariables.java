// Stands in for the Piwik analytics SDK's CustomVariables (org.piwik.sdk.extra). Plain stand-in:
// indexed name/value pairs.
package org.piwik.sdk.extra;

import org.json.JSONArray;

import java.util.Map;
import java.util.TreeMap;

public class CustomVariables {
    private final Map<Integer, String[]> vars = new TreeMap<>();

    /** Sets variable {@code index} to name/value. */
    public CustomVariables put(int index, String name, String value) {
        vars.put(index, new String[]{name, value});
        return this;
    }

    /** The variables as JSON: {"1":["name","value"],...}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<Integer, String[]> e : vars.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            JSONArray pair = new JSONArray();
            pair.put(e.getValue()[0]);
            pair.put(e.getValue()[1]);
            sb.append('"').append(e.getKey()).append("\":").append(pair.toString());
        }
        return sb.append('}').toString();
    }

    boolean isEmpty() {
        return vars.isEmpty();
    }
}
