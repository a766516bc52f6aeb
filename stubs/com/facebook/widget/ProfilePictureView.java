// Stand-in for the Facebook SDK's ProfilePictureView: a plain placeholder square, darker once a
// profile is set, lighter when blank.
package com.facebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProfileId(null);
    }

    public void setProfileId(String profileId) {
        setBackgroundColor(profileId == null ? Color.LTGRAY : Color.GRAY);
    }
}
