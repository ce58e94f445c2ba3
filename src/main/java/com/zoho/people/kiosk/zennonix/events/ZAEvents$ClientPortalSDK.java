/*
 * Defines a single analytics event, "exception", reported under the group id "ClientPortalSDK"
 * through the ZennonixEventProtocol methods.
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$ClientPortalSDK implements ZennonixEventProtocol {
        exception("exception");

        /**
         * Holds the same text as the constant's name.
         */
        public final String eventName;

        ZAEvents$ClientPortalSDK(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "ClientPortalSDK";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
