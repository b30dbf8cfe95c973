/*
 * Checks the Spine effects with no device. A one-time setup points the static Gdx application,
 * graphics and GL entries at dynamic proxies, loads every skeleton from the app's assets, and
 * fills the static Assets fields that all the tests share. Each animation test attaches a listener
 * through record, advances the AnimationState with act, and compares the complete and end events
 * it logged, in order. The draw test passes a subclassed batch that captures the packed vertex
 * colour instead of drawing. The tests depend on loadSkeletons having run first, which
 * @BeforeClass ensures.
 */
package com.raltelio.ui.screens.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.raltelio.Assets;
import com.raltelio.ui.loader.SkeletonDataLoader;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpineEffectTest {
    /**
     * Set once in loadSkeletons and kept for the whole class; its resolver looks up every asset
     * name under src/main/assets, relative to the working directory.
     */
    private static AssetManager assetManager;

    /** Textures and batches need a GL; this one answers every call with defaults and shaders as compiled. */
    @BeforeClass
    public static void loadSkeletons() {
        // Loads the native libGDX library, which buffers and textures call into, before any of
        // them is built.
        GdxNativesLoader.load();
        // One handler serves all three proxies. Every glCreate call returns handle 1, so shaders
        // and programs appear to exist.
        InvocationHandler defaults = (proxy, method, args) -> {
            if (method.getName().startsWith("glCreate")) return 1;
            // Queries for shader compile status and program link status write 1 into slot 0 of the
            // result buffer. ShaderProgram then reports the shader as compiled and linked.
            if (method.getName().matches("glGet(Shader|Program)iv")
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            // Any other primitive return gets its default by reading slot 0 of a new one-element
            // array: 0 for int, false for boolean, 0.0 for float. Returning null for a primitive
            // would throw on unboxing, so void and object returns are the only ones that get null.
            Class<?> type = method.getReturnType();
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        };
        ClassLoader loader = SpineEffectTest.class.getClassLoader();
        // These static entries stay set for the rest of the JVM run, built on the test class's own
        // loader.
        Gdx.app = (Application) Proxy.newProxyInstance(loader, new Class[]{Application.class}, defaults);
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(loader, new Class[]{Graphics.class}, defaults);
        // The chained assignment makes gl and gl20 the same proxy.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(loader, new Class[]{GL20.class}, defaults);

        assetManager = new AssetManager(fileName -> new FileHandle(new File("src/main/assets", fileName)));
        // The app's SkeletonDataLoader is registered with the same resolver before Assets queues
        // any skeleton. AssetManager has no loader of its own for this type.
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
        Assets.loadSpineAssetData(assetManager);
        Assets.initAllSpines(assetManager);
    }

    /**
     * Returns a live list that the listener appends to as the state fires. Start and custom events
     * are ignored, so only "end <track>" and "complete <track> <loopCount>" entries appear.
     */
    private static List<String> record(SpineEffect effect) {
        List<String> events = new ArrayList<>();
        effect.animationState.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {
            }

            @Override
            public void end(int trackIndex) {
                events.add("end " + trackIndex);
            }

            @Override
            public void complete(int trackIndex, int loopCount) {
                events.add("complete " + trackIndex + " " + loopCount);
            }

            @Override
            public void event(int trackIndex, Event event) {
            }
        });
        return events;
    }

    @Test
    public void loaderReadsEveryShippedSkeletonWithTheAtlasOfItsName() {
        // The clear atlas being loaded shows that loading a skeleton also brought in the atlas of
        // the same name.
        assertTrue(assetManager.isLoaded("effect/block/clear.atlas", TextureAtlas.class));
        SkeletonData[] all = {Assets.click_spine, Assets.grid_boarder_effect, Assets.word_spine, Assets.clear_spine,
                Assets.destroy_spine_2, Assets.new_record_spine};
        for (SkeletonData data : all) assertNotNull(data);
        // Every entry of the show_spine array must carry an animation named "animation".
        for (SkeletonData data : Assets.show_spine) assertNotNull(data.findAnimation("animation"));
        assertNotNull(Assets.grid_boarder_effect.findAnimation("z"));
        for (String word : new String[]{"good", "nice", "great", "wonderful", "amazing", "new high score", "unbelievable"}) {
            assertNotNull(word, Assets.word_spine.findAnimation(word));
        }
        // A fresh effect must have its root bone and an attachment in its first draw-order slot.
        SpineEffect effect = new SpineEffect(Assets.click_spine);
        assertNotNull(effect.skeleton.findBone("root"));
        assertNotNull(effect.skeleton.getDrawOrder().first().getAttachment());
    }

    @Test
    public void completeComesOnTheFrameAfterTheEndIsPassedThenTheEntryEnds() {
        SpineEffect effect = new SpineEffect(Assets.click_spine, true);
        List<String> events = record(effect);
        effect.animationState.addAnimation(0, "animation", false, 0);

        effect.act(0.5f); // passes the 0.3 s end
        assertEquals(List.of(), events);
        // Passing the end raises nothing in that same act. The next act, only 0.016 s later,
        // delivers complete with loop count 1 and then end, and track 0 is cleared to null.
        effect.act(0.016f);
        assertEquals(Arrays.asList("complete 0 1", "end 0"), events);
        assertNull(effect.animationState.getTracks().get(0));
    }

    @Test
    public void loopingEntryCompletesEveryLoopAndNeverEnds() {
        SpineEffect effect = new SpineEffect(Assets.show_spine[0], true);
        List<String> events = record(effect);
        effect.animationState.setAnimation(0, "animation", true);
        for (int frame = 0; frame < 7; frame++) effect.act(0.25f); // applies up to 1.5 s of a 0.6 s loop
        // The loop lasts 0.6 s, so completions fall at 0.6 s and 1.2 s, giving loop counts 1 and
        // 2. Reaching 1.8 s would need more time than was applied, and a looping entry never
        // raises end.
        assertEquals(Arrays.asList("complete 0 1", "complete 0 2"), events);
    }

    @Test
    public void endFiresOnClearAndOnReplacement() {
        SpineEffect effect = new SpineEffect(Assets.word_spine);
        List<String> events = record(effect);
        effect.animationState.setAnimation(0, "good", false);
        effect.act(0.1f);
        effect.animationState.setAnimation(0, "nice", false);
        // Setting "nice" over "good" ends the old entry at once, before any act.
        assertEquals(Arrays.asList("end 0"), events);
        effect.reset();
        // reset ends "nice" as well. The track is then empty, so the two later acts add no events.
        assertEquals(Arrays.asList("end 0", "end 0"), events);
        effect.act(1f);
        effect.act(1f);
        assertEquals(2, events.size());
    }

    @Test
    public void timeScaleSlowsTheTrack() {
        SpineEffect effect = new SpineEffect(Assets.word_spine);
        List<String> events = record(effect);
        effect.animationState.setTimeScale(0.5f);
        effect.animationState.addAnimation(0, "amazing", false, 0);
        effect.act(1f);
        effect.act(1f); // 0.5 s applied of 0.8 s
        assertEquals(List.of(), events);
        // The third act carries the track past the 0.8 s of "amazing", and complete and end arrive
        // in that same act.
        effect.act(1f);
        assertEquals(Arrays.asList("complete 0 1", "end 0"), events);
    }

    @Test
    public void alphaDrawFadesTheVerticesOfThatDrawOnly() {
        SpineEffect effect = new SpineEffect(Assets.click_spine);
        List<Float> alphas = new ArrayList<>();
        // The override skips drawing and decodes the packed colour stored at offset + 2 in the
        // first vertex, recording its alpha once per draw.
        PolygonSpriteBatch batch = new PolygonSpriteBatch() {
            @Override
            public void draw(Texture texture, float[] vertices, int offset, int count, short[] triangles, int triangleOffset, int triangleCount) {
                Color color = new Color();
                Color.abgr8888ToColor(color, vertices[offset + 2]);
                alphas.add(color.a);
            }
        };
        SpineEffect.skeletonRenderer.draw(batch, effect.skeleton, 0.5f);
        effect.skeleton.setToSetupPose();
        SpineEffect.skeletonRenderer.draw(batch, effect.skeleton, 1f);
        assertEquals(0.5f, alphas.get(0), 0.01f);
        assertEquals(1f, alphas.get(1), 0.01f);
        // The batch colour is left white, so the alpha reached only the vertices of that draw.
        assertEquals(Color.WHITE_FLOAT_BITS, batch.getPackedColor(), 0f);
    }

    @Test
    public void unknownAnimationIsRejected() {
        SpineEffect effect = new SpineEffect(Assets.word_spine);
        // An unknown name is rejected both when set and when queued.
        assertThrows(IllegalArgumentException.class, () -> effect.animationState.setAnimation(0, "fantastic", false));
        assertThrows(IllegalArgumentException.class, () -> effect.animationState.addAnimation(0, "fantastic", false, 0));
    }
}
