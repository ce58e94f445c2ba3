/*
 * Runs one stored query through ApiEngine on whichever thread executes this task, logging any
 * exception instead of letting it escape.
 */
package com.zoho.zanalytics;

public class ApiQueryTask implements Runnable {
    private final String query;

    public ApiQueryTask(ZennonixAlviTiaActivity activity, String query) {
        this.query = query;
    }

    @Override
    public void run() {
        try {
            ApiEngine.INSTANCE.processQuery(this.query);
        } catch (Exception exception) {
            Utils.logException(exception);
        }
    }
}
