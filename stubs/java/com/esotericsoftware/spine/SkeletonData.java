// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.SkeletonData.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

/** Setup data shared by every skeleton built from one file: bone names, slots and animations. */
public class SkeletonData {
    final Array<String> bones = new Array<String>();
    final Array<SlotData> slots = new Array<SlotData>();
    final Array<Animation> animations = new Array<Animation>();

    public Animation findAnimation (String animationName) {
        for (Animation animation : animations)
            if (animation.name.equals(animationName)) return animation;
        return null;
    }
}
