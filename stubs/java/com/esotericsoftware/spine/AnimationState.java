// Stand-in for the spine-libgdx 2.x runtime class com.esotericsoftware.spine.AnimationState (no mixing).
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

/**
 * Plays animations on tracks. update advances each track's time; apply fires complete when a
 * track's time has passed the end of its animation (each loop when looping), and the following
 * update ends a finished non-looping entry or starts the entry queued after it.
 */
public class AnimationState {
    /**
     * Used only to look up animations by name; mix durations play no part, since nothing is
     * crossfaded.
     */
    private final AnimationStateData data;
    private final Array<TrackEntry> tracks = new Array<TrackEntry>();
    private final Array<AnimationStateListener> listeners = new Array<AnimationStateListener>();
    private float timeScale = 1;

    public AnimationState (AnimationStateData data) {
        this.data = data;
    }

    public void update (float delta) {
        delta *= timeScale;
        for (int i = 0; i < tracks.size; i++) {
            TrackEntry current = tracks.get(i);
            if (current == null) continue;
            current.time += delta;
            TrackEntry next = current.next;
            if (next != null) {
                next.time = current.lastTime - next.delay;
                if (next.time >= 0) setCurrent(i, next);
            } else if (!current.loop && current.lastTime >= current.endTime) {
                clearTrack(i);
            }
        }
    }

    /**
     * Never poses the skeleton or fires event callbacks; only completion is reported, whereas the
     * runtime applies the animation's timelines, mixed with the previous entry, to the skeleton
     * and reports keyed events.
     */
    public void apply (Skeleton skeleton) {
        for (int i = 0; i < tracks.size; i++) {
            TrackEntry current = tracks.get(i);
            if (current == null) continue;
            float time = current.time, lastTime = current.lastTime, endTime = current.endTime;
            if (current.loop ? lastTime % endTime > time % endTime : lastTime < endTime && time >= endTime) {
                int count = (int)(time / endTime);
                if (current.listener != null) current.listener.complete(i, count);
                for (int ii = 0; ii < listeners.size; ii++)
                    listeners.get(ii).complete(i, count);
            }
            current.lastTime = time;
        }
    }

    public void clearTracks () {
        for (int i = 0; i < tracks.size; i++)
            clearTrack(i);
        tracks.clear();
    }

    public void clearTrack (int trackIndex) {
        if (trackIndex >= tracks.size) return;
        TrackEntry current = tracks.get(trackIndex);
        if (current == null) return;
        tracks.set(trackIndex, null);
        if (current.listener != null) current.listener.end(trackIndex);
        for (int i = 0; i < listeners.size; i++)
            listeners.get(i).end(trackIndex);
    }

    private TrackEntry expandToIndex (int index) {
        if (index < tracks.size) return tracks.get(index);
        while (index >= tracks.size)
            tracks.add(null);
        return null;
    }

    /**
     * The replaced entry ends at once, instead of being kept as the previous entry for a crossfade
     * as the runtime does.
     */
    private void setCurrent (int index, TrackEntry entry) {
        TrackEntry current = expandToIndex(index);
        tracks.set(index, entry);
        if (current != null) {
            if (current.listener != null) current.listener.end(index);
            for (int i = 0; i < listeners.size; i++)
                listeners.get(i).end(index);
        }
        for (int i = 0; i < listeners.size; i++)
            listeners.get(i).start(index);
    }

    private TrackEntry newEntry (String animationName, boolean loop) {
        Animation animation = data.getSkeletonData().findAnimation(animationName);
        if (animation == null) throw new IllegalArgumentException("Animation not found: " + animationName);
        TrackEntry entry = new TrackEntry();
        entry.animation = animation;
        entry.loop = loop;
        entry.endTime = animation.getDuration();
        return entry;
    }

    /** Replaces the track's current entry and drops anything queued after it. */
    public TrackEntry setAnimation (int trackIndex, String animationName, boolean loop) {
        TrackEntry entry = newEntry(animationName, loop);
        setCurrent(trackIndex, entry);
        return entry;
    }

    /**
     * Queues an animation after the last entry of the track. A delay <= 0 means when the last
     * entry reaches its end; on an empty track the animation starts at once.
     */
    public TrackEntry addAnimation (int trackIndex, String animationName, boolean loop, float delay) {
        TrackEntry entry = newEntry(animationName, loop);
        TrackEntry last = expandToIndex(trackIndex);
        if (last == null) {
            setCurrent(trackIndex, entry);
            return entry;
        }
        while (last.next != null)
            last = last.next;
        last.next = entry;
        if (delay <= 0) delay += last.endTime;
        entry.delay = delay;
        return entry;
    }

    public Array<TrackEntry> getTracks () {
        return tracks;
    }

    public void addListener (AnimationStateListener listener) {
        listeners.add(listener);
    }

    public void setTimeScale (float timeScale) {
        this.timeScale = timeScale;
    }

    public static class TrackEntry {
        TrackEntry next;
        Animation animation;
        boolean loop;
        float delay, time, lastTime = -1, endTime;
        AnimationStateListener listener;

        public float getTime () {
            return time;
        }

        /** A listener for this entry alone, dropped with it. */
        public void setListener (AnimationStateListener listener) {
            this.listener = listener;
        }
    }

    public interface AnimationStateListener {
        void event (int trackIndex, Event event);

        void complete (int trackIndex, int loopCount);

        void start (int trackIndex);

        void end (int trackIndex);
    }
}
