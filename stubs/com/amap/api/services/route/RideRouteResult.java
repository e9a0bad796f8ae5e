// Plain stand-in for the AMap search SDK's RideRouteResult: the app only names it in its route
// listener; no ride search is ever asked for, so none is made.
package com.amap.api.services.route;

public class RideRouteResult extends RouteResult {
    private RideRouteResult() {
        super(null, null);
    }
}
