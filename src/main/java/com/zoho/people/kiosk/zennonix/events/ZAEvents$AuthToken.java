/*
 * Lists auth-token outcomes as analytics events, all reported under the group id "AuthToken"; each
 * constant's event name equals its own name, so getValue() returns the same text as name().
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$AuthToken implements ZennonixEventProtocol {

        NoAccessToken("NoAccessToken"),
        fetchError("fetchError"),
        fetchNil("fetchNil"),
        otherCasesFailure("otherCasesFailure"),
        fetchNothingReceived("fetchNothingReceived");

        public final String eventName;

        ZAEvents$AuthToken(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "AuthToken";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
