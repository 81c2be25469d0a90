package nsdc.eskillindia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: the API stand-in, then SplashActivity as the launcher starts it,
 * printing what the screen it reaches shows. Run with mvn -B -q test -Dtest=DeviceRun.
 */
public class DeviceRun extends AppTestBase {

    @Test
    public void start() {
        System.out.println("API stand-in at " + server.baseUrl());
        Activity screen = startToLogin();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            String hint = text.getHint() == null ? "" : text.getHint().toString();
            if (!shown.isEmpty() || !hint.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": "
                        + (shown.isEmpty() ? "[" + hint + "]" : shown));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
