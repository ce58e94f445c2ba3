package app.tabscallback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * The Custom Tabs session callback a browser talks back to (navigation events and the like). The
 * sign-in tab does not act on them; the binder only identifies the session.
 */
public interface TabsCallback extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

    /** A local callback binder that accepts every event. */
    final class Local extends Binder implements TabsCallback {
        public Local() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
