/*
 * Runnable that notifies the stored fetch-status callback, which must be set before run.
 */
package com.zoho.zanalytics;

public class ZRemoteConfig$2 implements Runnable {
    public ZRemoteConfig.ConfigFetchStatus status;

    @Override
    public void run() {
        status.onFetched();
    }
}
