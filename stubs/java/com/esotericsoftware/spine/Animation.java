// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.Animation.
package com.esotericsoftware.spine;

/** A named animation of a given length in seconds. The placeholder animations key no timelines. */
public class Animation {
    final String name;
    final float duration;

    public Animation (String name, float duration) {
        this.name = name;
        this.duration = duration;
    }

    public String getName () {
        return name;
    }

    public float getDuration () {
        return duration;
    }
}
