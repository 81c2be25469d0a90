/*
 * Stand-in for the fancy alert dialog library (package com.shashank.sony.fancydialoglib), which
 * Maven Central does not serve. A small replacement written from its callers in this app: called
 * when the user taps the button it was given to.
 */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
