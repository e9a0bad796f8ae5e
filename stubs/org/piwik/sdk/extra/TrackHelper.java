// Stands in for the Piwik analytics SDK's TrackHelper (org.piwik.sdk.extra): track(), then
// visitVariables(...), screen(path) with title(...), or event(category, action) with name(...), and
// with(tracker). Plain stand-in: the hit's parameters go to Tracker.track.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a hit as a map of query parameters, starting from the visit variables set with
 * visitVariables, and passes it through with(tracker) to Tracker.track, which in this stub only
 * stores it in memory where the Piwik SDK would send it.
 */
public class TrackHelper {
    private CustomVariables variables;

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public TrackHelper visitVariables(CustomVariables variables) {
        this.variables = variables;
        return this;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    Map<String, String> base() {
        Map<String, String> params = new LinkedHashMap<>();
        if (variables != null && !variables.isEmpty()) {
            params.put("cvar", variables.toString());
        }
        return params;
    }

    public static class Screen {
        private final TrackHelper helper;
        private final String path;
        private String title;

        Screen(TrackHelper helper, String path) {
            this.helper = helper;
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> params = helper.base();
            params.put("url", path);
            if (title != null) {
                params.put("action_name", title);
            }
            tracker.track(params);
        }
    }

    public static class EventBuilder {
        private final TrackHelper helper;
        private final String category;
        private final String action;
        private String name;

        EventBuilder(TrackHelper helper, String category, String action) {
            this.helper = helper;
            this.category = category;
            this.action = action;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public void with(Tracker tracker) {
            Map<String, String> params = helper.base();
            params.put("e_c", category);
            params.put("e_a", action);
            if (name != null) {
                params.put("e_n", name);
            }
            tracker.track(params);
        }
    }
}
