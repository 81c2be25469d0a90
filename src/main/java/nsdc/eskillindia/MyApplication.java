package nsdc.eskillindia;

import android.app.Application;

import com.onesignal.e1;

import d.a.a.h;
import d.a.a.i;

/**
 * Keeps the instance set in onCreate for static access, and one request queue shared by
 * addToRequestQueue.
 */
public class MyApplication  extends Application {
    public static final String TAG = MyApplication.class
            .getSimpleName();
    private i requestQueue;
    private static MyApplication instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        // OneSignal Initialization
        e1.e1(this)
                .a(e1.z.Notification)
                .c(true)
                .b();
    }
    public static synchronized MyApplication getInstance() {
        return instance;
    }
    public <T> void addToRequestQueue(final h<T> req) {
        req.K(TAG);
        getRequestQueue().a(req);
    }

    /**
     * Built on first use from the application context, so the queue is not tied to any activity.
     */
    public i getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = d.a.a.r.h.a(getApplicationContext());
        }
        return requestQueue;
    }
}
