// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.Event (listener argument only).
package com.esotericsoftware.spine;

/** A keyed event fired by an animation. The placeholder animations carry none. */
public class Event {
}
