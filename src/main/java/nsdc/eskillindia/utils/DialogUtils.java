/*
 * Small static helpers for user feedback. One shows a blocking dialog that offers a jump to the
 * device settings when there is no connection; the other shows a short toast.
 */
package nsdc.eskillindia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static final Boolean falseValue = false;
    public static CountDownTimer countDownTimer = null;

    //No internet popup dialog which shows when user does not have internet connection
    public static void showNoInternetDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Because the dialog cannot be cancelled, back presses and outside taps do not close it;
        // only the settings button does.
        builder.setCancelable(false);
        builder.setMessage("No internet connection! Please enable and try again!!")
                .setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // open the device settings
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // The settings screen is started from the same context that was passed in
                        // to build the dialog.
                        context.startActivity(intent);
                    }
                });
        // The dialog is created and shown at once, so it must be called with a context that can
        // host a window.
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    //show toast
    public static void showToast(Context context, String message){
        // LENGTH_SHORT keeps the message on screen briefly and needs no dismissal by the caller.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
