/*
 * Sets up process-wide services: at startup it stores itself as the singleton returned by
 * getInstance and initializes OneSignal push notifications, and it builds one shared Volley
 * request queue the first time one is asked for. getInstance returns null until onCreate has run.
 */
package nsdc.eskillindia;

import android.app.Application;

import com.onesignal.OneSignal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class MyApplication  extends Application {
    public static final String TAG = MyApplication.class
            .getSimpleName();
    private RequestQueue requestQueue;
    private static MyApplication instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
    public static synchronized MyApplication getInstance() {
        return instance;
    }
    /**
     * Every request gets the same tag, the class name, so requests queued through this method can
     * be cancelled together by that tag.
     */
    public <T> void addToRequestQueue(final Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built on the application context, so it is not tied to the lifetime of
            // any activity.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
