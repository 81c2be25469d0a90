/*
 * Stand-in for the OneSignal push-notification SDK (com.onesignal.OneSignal, 3.x builder API),
 * which this build does not use: the app only initialises it in MyApplication. The service cannot
 * be reached from here, so this plain replacement keeps the called members and does nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        /** No push service is registered: there is nothing to connect to. */
        public void init() {
        }
    }
}
