// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.AnimationStateData (no mixing).
package com.esotericsoftware.spine;

public class AnimationStateData {
    final SkeletonData skeletonData;

    public AnimationStateData (SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }

    public SkeletonData getSkeletonData () {
        return skeletonData;
    }
}
