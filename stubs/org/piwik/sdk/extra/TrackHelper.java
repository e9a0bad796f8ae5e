// Stands in for the Piwik analytics SDK's TrackHelper (org.piwik.sdk.extra), with the short method
// names the app calls: a() = track(), a(CustomVariables) = variables(...), a(path) = screen(path)
// then a(title) = title(...), a(category, action) = event(...) then a(name) = name(...), and
// a(Tracker) = with(tracker). Plain stand-in: the hit's parameters go to Tracker.track.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    private CustomVariables variables;

    /** track() */
    public static TrackHelper a() {
        return new TrackHelper();
    }

    /** variables(...) */
    public TrackHelper a(CustomVariables variables) {
        this.variables = variables;
        return this;
    }

    /** screen(path) */
    public Screen a(String path) {
        return new Screen(this, path);
    }

    /** event(category, action) */
    public EventBuilder a(String category, String action) {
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

        /** title(...) */
        public Screen a(String title) {
            this.title = title;
            return this;
        }

        /** with(tracker) */
        public void a(Tracker tracker) {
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

        /** name(...) */
        public EventBuilder a(String name) {
            this.name = name;
            return this;
        }

        /** with(tracker) */
        public void a(Tracker tracker) {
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
