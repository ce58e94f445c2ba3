/*
 * Defines the failure outcomes reported as analytics events under the group id "FailureCases",
 * such as a missing face, detected spoofing, a photo mismatch or a biometric error.
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$FailureCases implements ZennonixEventProtocol {
        noFaceFound("noFaceFound"),
        accessRevoked("accessRevoked"),
        spoofingDetected("spoofingDetected"),
        noEmployeeFound("noEmployeeFound"),
        logoutFailure("logoutFailure"),
        photoMismatch("photoMismatch"),
        biometricAuthenticationError("biometricAuthenticationError");

        /**
         * Each of the seven constants stores its own name here, so getValue() returns the same
         * text as name().
         */
        public final String eventName;

        ZAEvents$FailureCases(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            return "FailureCases";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
