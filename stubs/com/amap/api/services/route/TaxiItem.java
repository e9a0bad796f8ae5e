// Plain stand-in for the AMap search SDK's TaxiItem (the taxi part of a transit leg). The stand-in
// RouteSearch plans no taxi legs, so none is ever made; the app only checks for one.
package com.amap.api.services.route;

public class TaxiItem {
    private TaxiItem() {
    }
}
