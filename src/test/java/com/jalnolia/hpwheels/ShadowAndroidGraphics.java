package com.jalnolia.hpwheels;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL and no GL thread: the device's OpenGL ES 2.0 check answers yes, so
 * AndroidApplication's initialize runs through, and a pause does not wait for a render loop that
 * never runs. No frame is rendered.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
    }
}
