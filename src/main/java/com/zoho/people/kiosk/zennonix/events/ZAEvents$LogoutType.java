/*
 * Defines the ways a logout can happen, as analytics events grouped under "LogoutType".
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$LogoutType implements ZennonixEventProtocol {
        forgotPin("forgotPin"),
        failureAttempts("failureAttempts"),
        accessDenied("accessDenied"),
        invalidMobileCode("invalidMobileCode"),
        userLogout("userLogout");

        /**
         * For each of the five constants this holds the constant's own name, so getValue() matches
         * name().
         */
        public final String eventName;

        ZAEvents$LogoutType(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "LogoutType";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
