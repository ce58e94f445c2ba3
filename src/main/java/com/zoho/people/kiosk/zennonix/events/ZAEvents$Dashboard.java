/*
 * Defines the three dashboard analytics events, checkIn, profileSettings and checkOut, all grouped
 * under "Dashboard".
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$Dashboard implements ZennonixEventProtocol {
        checkIn("checkIn"),
        profileSettings("profileSettings"),
        checkOut("checkOut");

        public final String eventName;

        ZAEvents$Dashboard(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            // This group id is what separates these checkIn and checkOut events from the camera
            // events with the same names.
            return "Dashboard";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
