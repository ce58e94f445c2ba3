/*
 * Defines camera-screen actions as analytics events, all reported under the group id
 * "CameraActions".
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$CameraActions implements ZennonixEventProtocol {
        spoofNotSupported("spoofNotSupported"),

        checkIn("checkIn"),
        flipCamera("flipCamera"),
        enableCountDown("enableCountDown"),
        cancelCamera("cancelCamera"),
        retakePhoto("retakePhoto"),
        disableCountDown("disableCountDown"),
        capturePhoto("capturePhoto"),
        checkOut("checkOut"),
        failureUploadPhoto("failureUploadPhoto");

        /**
         * Each of the ten constants passes its own name, so getValue() and name() give the same
         * text; checkIn and checkOut share names with the Dashboard constants, and only
         * getGroupId() tells them apart.
         */
        public final String eventName;

        ZAEvents$CameraActions(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "CameraActions";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
