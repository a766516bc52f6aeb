// Stand-in for the android-bootstrap library's BootstrapEditText: a plain EditText.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BootstrapEditText extends EditText {
    public BootstrapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
