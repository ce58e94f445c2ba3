/*
 * Defines a single analytics event, "retake", reported under the group id "PhotoResult".
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$PhotoResult implements ZennonixEventProtocol {
        retake("retake");

        /**
         * Holds the same text as the constant's name.
         */
        public final String eventName;

        ZAEvents$PhotoResult(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "PhotoResult";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
