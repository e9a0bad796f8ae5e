// Stands in for the Piwik analytics SDK's Tracker (org.piwik.sdk), whose analytics server can't be
// had. Plain stand-in: each tracked hit (its parameters) is kept in memory instead of being sent.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String apiUrl;
    private final int siteId;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    /** Records one hit; the site id is added to its parameters. */
    public synchronized void track(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        hit.put("idsite", String.valueOf(siteId));
        hits.add(hit);
    }
}
