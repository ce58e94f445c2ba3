/*
 * Watches file events and, on a CREATE event, logs a screenshot message that includes the reported
 * path.
 */
package com.zoho.zanalytics;

import android.os.FileObserver;

import java.io.File;

public class BugFileObserver extends FileObserver {
    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.CREATE:
                String l_path = null;
                Utils.log("Screenshot Taken " + l_path + "/" + path);
                throw null;
        }
    }

    protected BugFileObserver() {
        super((File) null);
    }
}
