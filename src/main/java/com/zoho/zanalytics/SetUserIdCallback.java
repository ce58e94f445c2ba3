/*
 * Callback that takes a user id and, if it is non-empty and valid, removes that user's stored
 * info; validation failures are swallowed.
 */
package com.zoho.zanalytics;

final class SetUserIdCallback implements ZAnalytics.UserTaskResult<String> {

    SetUserIdCallback() { }

    @Override
    public void onResult(String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        try {
            ZAnalytics.newUser().setUserId(userId).removeUser();
        } catch (Exception ex) {
        }
    }
}
