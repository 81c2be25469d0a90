/*
 * Stand-in for the fancy alert dialog library (package com.shashank.sony.fancydialoglib), which
 * Maven Central does not serve. A small replacement written from its callers in this app: the way
 * the dialog enters the screen.
 */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP, SIDE, SLIDE
}
