// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.attachments.SkeletonAttachment.
package com.esotericsoftware.spine.attachments;

import com.esotericsoftware.spine.Skeleton;

/** An attachment that shows a whole other skeleton at the slot's bone. */
public class SkeletonAttachment extends Attachment {
    private final Skeleton skeleton;

    public SkeletonAttachment (String name, Skeleton skeleton) {
        super(name);
        this.skeleton = skeleton;
    }

    public Skeleton getSkeleton () {
        return skeleton;
    }
}
