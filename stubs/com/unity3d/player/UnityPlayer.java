/*
 * Stand-in for the Unity engine's player view: an empty FrameLayout that holds the views added to
 * it; it renders nothing and takes no input events.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void addViewToPlayer(View view, boolean unused) {
        addView(view);
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
