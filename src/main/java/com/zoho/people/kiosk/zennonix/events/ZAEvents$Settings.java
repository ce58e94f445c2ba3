/*
 * Defines settings-screen actions as analytics events under the group id "Settings". Toggles come
 * as separate enable and disable constants, such as kioskModeEnable and kioskModeDisable or
 * sleepModeEnabled and sleepModeDisabled, so the event value itself carries the new state.
 */
package com.zoho.people.kiosk.zennonix.events;

import analytics.ZennonixEventProtocol;

public enum ZAEvents$Settings implements ZennonixEventProtocol {

        privacyPolicy("privacyPolicy"),

        kioskModeEnable("kioskModeEnable"),
        shakeForFeedbackEnable("shakeForFeedbackEnable"),
        about("about"),
        adminLockDeviceCredentialEnable("adminLockDeviceCredentialEnable"),
        signOut("signOut"),
        adminLockDisable("adminLockDisable"),
        adminLockEnabledAndBackWithoutChoice("adminLockEnabledAndBackWithoutChoice"),
        captureRight("captureRight"),
        termsOfService("termsOfService"),
        adminLockPINEnable("adminLockPINEnable"),
        shakeForFeedbackDisable("shakeForFeedbackDisable"),
        feedbackAnalytics("feedbackAnalytics"),
        sendLogs("sendLogs"),
        moreApps("moreApps"),
        sleepModeDisabled("sleepModeDisabled"),
        backCamera("backCamera"),
        sleepModeEnabled("sleepModeEnabled"),
        kioskModeDisable("kioskModeDisable"),
        frontCamera("frontCamera"),
        captureLeft("captureLeft");

        /**
         * Each of the 21 constants passes its own name, so getValue() and name() give the same
         * text.
         */
        public final String eventName;

        ZAEvents$Settings(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getGroupId() {
            // Every settings event shares this group id, whichever constant is sent.
            return "Settings";
        }

        @Override
        public String getValue() {
            return eventName;
        }
    }
