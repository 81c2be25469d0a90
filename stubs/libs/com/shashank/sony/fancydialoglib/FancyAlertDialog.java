/*
 * Stand-in for the fancy alert dialog library (package com.shashank.sony.fancydialoglib), which
 * Maven Central does not serve. A small replacement written from its callers in this app: the
 * Builder collects a title, a message, a header colour (a colour resource), whether the dialog can
 * be cancelled, an entry animation and up to two buttons with their listeners; build() creates and
 * shows a platform AlertDialog with them. A button click calls its listener and dismisses the
 * dialog.
 */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The Builder only stores its settings. build() turns them into a platform AlertDialog, adding a
 * button only for a text that was set, and applies cancellable to both back and outside taps.
 * After showing the dialog, it colours the views found by the platform ids topPanel and
 * alertTitle, skipping any that are absent or doing nothing when the colour resource is 0. A
 * non-null animation plays for 300 ms on the dialog's content: SIDE comes in from one parent width
 * to the left, SLIDE from one parent height below, and POP grows from 70% about the centre.
 */
public class FancyAlertDialog {

    private static final int ANIMATION_DURATION = 300;

    private final AlertDialog dialog;

    private FancyAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private int backgroundColorRes;
        private boolean cancellable = true;
        private Animation animation;
        private String negativeText;
        private FancyAlertDialogListener negativeListener;
        private String positiveText;
        private FancyAlertDialogListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Colour resource for the dialog's header. */
        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setNegativeBtn(String text, FancyAlertDialogListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveBtn(String text, FancyAlertDialogListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Creates the dialog and shows it. */
        public FancyAlertDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancellable);
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negativeListener != null) {
                            negativeListener.OnClick();
                        }
                        d.dismiss();
                    }
                });
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (positiveListener != null) {
                            positiveListener.OnClick();
                        }
                        d.dismiss();
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(cancellable);
            dialog.show();
            colorHeader(dialog);
            animate(dialog);
            return new FancyAlertDialog(dialog);
        }

        /** Paints the title area with the header colour and the title in white. */
        private void colorHeader(AlertDialog dialog) {
            if (backgroundColorRes == 0) {
                return;
            }
            int color = ContextCompat.getColor(activity, backgroundColorRes);
            int topPanelId = activity.getResources().getIdentifier("topPanel", "id", "android");
            int titleId = activity.getResources().getIdentifier("alertTitle", "id", "android");
            View topPanel = topPanelId != 0 ? dialog.findViewById(topPanelId) : null;
            View titleView = titleId != 0 ? dialog.findViewById(titleId) : null;
            if (topPanel != null) {
                topPanel.setBackgroundColor(color);
            }
            if (titleView instanceof TextView) {
                ((TextView) titleView).setTextColor(Color.WHITE);
            }
        }

        private void animate(AlertDialog dialog) {
            View content = dialog.findViewById(android.R.id.content);
            if (animation == null || content == null) {
                return;
            }
            android.view.animation.Animation enter;
            switch (animation) {
                case SIDE:
                    enter = new TranslateAnimation(
                            android.view.animation.Animation.RELATIVE_TO_PARENT, -1f,
                            android.view.animation.Animation.RELATIVE_TO_PARENT, 0f,
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
                    break;
                case SLIDE:
                    enter = new TranslateAnimation(
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0f,
                            android.view.animation.Animation.RELATIVE_TO_PARENT, 1f,
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
                    break;
                case POP:
                default:
                    enter = new ScaleAnimation(0.7f, 1f, 0.7f, 1f,
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
                    break;
            }
            enter.setDuration(ANIMATION_DURATION);
            content.startAnimation(enter);
        }
    }
}
