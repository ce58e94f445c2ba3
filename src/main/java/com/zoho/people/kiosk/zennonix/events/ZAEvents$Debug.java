/*
 * Defines diagnostic analytics events for pings, trace routes and logging, all under the group id
 * "Debug"; each event name matches its constant's name, so getValue() equals name().
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$Debug implements ZennonixEventProtocol {
        pingGoogle("pingGoogle"),
        pingZoho("pingZoho"),
        traceRouteZoho("traceRouteZoho"),
        traceRouteGoogle("traceRouteGoogle"),
        logWithoutPII("logWithoutPII");

        public final String eventName;

        ZAEvents$Debug(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "Debug";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
