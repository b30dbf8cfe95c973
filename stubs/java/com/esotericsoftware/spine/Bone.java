// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.Bone (root bones only).
package com.esotericsoftware.spine;

import com.badlogic.gdx.math.MathUtils;

/** A bone with a local pose and the world transform computed from it; rotation in degrees. */
public class Bone {
    final String name;
    float x, y, rotation, scaleX = 1, scaleY = 1;
    float worldX, worldY, worldRotation, worldScaleX, worldScaleY;
    float m00, m01, m10, m11;

    public Bone (String name) {
        this.name = name;
    }

    /**
     * Treats each bone as a root: no parent transform is composed in, unlike the runtime.
     */
    public void updateWorldTransform (boolean flipX, boolean flipY) {
        worldX = flipX ? -x : x;
        worldY = flipY ? -y : y;
        worldScaleX = scaleX;
        worldScaleY = scaleY;
        worldRotation = rotation;
        float cos = MathUtils.cosDeg(worldRotation), sin = MathUtils.sinDeg(worldRotation);
        m00 = cos * worldScaleX;
        m10 = sin * worldScaleX;
        m01 = -sin * worldScaleY;
        m11 = cos * worldScaleY;
        if (flipX) {
            m00 = -m00;
            m01 = -m01;
        }
        if (flipY) {
            m10 = -m10;
            m11 = -m11;
        }
    }

    /**
     * Resets to zero and unit scale rather than to loaded setup values.
     */
    public void setToSetupPose () {
        x = y = rotation = 0;
        scaleX = scaleY = 1;
    }

    public float getScaleX () { return scaleX; }
    public void setScaleX (float scaleX) { this.scaleX = scaleX; }
    public float getScaleY () { return scaleY; }
    public void setScaleY (float scaleY) { this.scaleY = scaleY; }
    public float getRotation () { return rotation; }
    public void setRotation (float rotation) { this.rotation = rotation; }
    public float getWorldX () { return worldX; }
    public float getWorldY () { return worldY; }
    public float getWorldRotation () { return worldRotation; }
    public float getWorldScaleX () { return worldScaleX; }
    public float getWorldScaleY () { return worldScaleY; }
    public float getM00 () { return m00; }
    public float getM01 () { return m01; }
    public float getM10 () { return m10; }
    public float getM11 () { return m11; }
}
