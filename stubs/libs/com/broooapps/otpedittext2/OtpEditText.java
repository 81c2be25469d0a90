/*
 * Stand-in for OtpEditText (com.broooapps.otpedittext2), which Maven Central does not serve.
 * A small replacement written from its callers in this app: they only read the entered code with
 * getText() and clear it with setText(""), so a plain single-line numeric edit field does the job.
 */
package com.broooapps.otpedittext2;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {

    public OtpEditText(Context context) {
        super(context);
        init();
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine(true);
    }
}
