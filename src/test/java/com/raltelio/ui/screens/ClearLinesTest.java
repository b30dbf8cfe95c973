package com.raltelio.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.raltelio.Global;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.SpineEffect;
import com.raltelio.ui.screens.groups.LightGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row and a column clear, then a cleared board, whose bonus beats the best; the
 * lights around the board's cells follow them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ClearLinesTest {

    /** The names of the animations the effect starts from now on. */
    private static List<String> played(SpineEffect effect) {
        List<String> names = new ArrayList<>();
        effect.animationState.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {
                Object entry = effect.animationState.getTracks().get(trackIndex);
                names.add(ReflectionHelpers.<Animation>getField(entry, "animation").getName());
            }

            @Override
            public void end(int trackIndex) {
            }

            @Override
            public void complete(int trackIndex, int loopCount) {
            }

            @Override
            public void event(int trackIndex, Event event) {
            }
        });
        return names;
    }

    private static long sounds(String name) {
        return ShadowLog.getLogsForTag("GdxLog").stream().filter(l -> l.msg.equals("playAudio:" + name)).count();
    }

    private static int filled() {
        int n = 0;
        for (SingleBaseBlock[] row : GameStage.instance.playground.tiles)
            for (SingleBaseBlock tile : row) if (tile.state == SingleBaseBlock.State.filled) n++;
        return n;
    }

    @Test
    public void lineClearsBoardClearAndNewBest() {
        SavedGame.save(200, 400, new int[]{0, 2, 4},
                "#.......",
                "#.......",
                "#.......",
                "#.......",
                "#.......",
                "#.......",
                "#.######",
                ".#######");
        Player player = Player.start(3);
        GameStage stage = GameStage.instance;
        List<String> words = played(ReflectionHelpers.getField(stage.wordGroup, "wordAnimation"));
        List<String> row7 = played(ReflectionHelpers.<SpineEffect[]>getField(AllEffects.instance, "rowDestroyed")[7]);
        List<String> column0 = played(ReflectionHelpers.<SpineEffect[]>getField(AllEffects.instance, "columnsDestroyed")[0]);

        // The single completes row 7 and column 0: 1 for the cell, 5*2*3 for two lines, "good", the first combo sound.
        player.drop(0, 7, 0);
        assertEquals(231, ScoreControl.currentScore);
        assertEquals(6, filled());
        assertEquals(Arrays.asList("good"), words);
        assertFalse(row7.isEmpty());
        assertFalse(column0.isEmpty());
        assertEquals(1, sounds("combo_1"));
        assertEquals(1, sounds("combo"));
        assertEquals(400, ScoreControl.topScore);

        // The domino completes row 6, the last on the board: 2 + 10, then 300 for the cleared board,
        // which passes the best: "new high score", its sound, the best saved.
        player.drop(1, 6, 0);
        assertEquals(0, filled());
        assertEquals(1, sounds("combo_2"));
        assertEquals(543, ScoreControl.currentScore);
        assertEquals(543, ScoreControl.topScore);
        assertEquals(Arrays.asList("good", "new high score"), words);
        assertEquals(1, sounds("newRecord"));
        assertEquals(543, Player.saved().getInt("topScore_8", 0));
        assertTrue(Player.saved().getBoolean("new_record", false));
        player.device.waitSeconds(1);
        assertEquals(2, sounds("combo"));

        // Words by lines cleared at once: none for one line, from 6 lines on "amazing".
        player.waitFor("record word over", () -> !ScoreControl.play_new_record_anim);
        words.clear();
        for (int lines = 1; lines <= 7; lines++) stage.wordGroup.showWord(lines, new Vector2(240, 580));
        assertEquals(Arrays.asList("good", "nice", "great", "wonderful", "amazing", "amazing"), words);
    }

    @Test
    public void lightsOfACellGoWithItAndWithAReset() {
        SavedGame.save(0, 0, new int[]{0, 2, 4},
                "........",
                "........",
                "........",
                "...###..",
                "...###..",
                "...###..",
                "........",
                "........");
        Player.start(3);
        Playground board = GameStage.instance.playground;
        SingleBaseBlock[][] lights = ReflectionHelpers.<LightGroup>getField(board, "lightGroup").singleLightBlocks;
        // A red plus with blue corners: the plus lights the edges between its cells, each blue
        // corner the corner it shares with the middle.
        for (int i = 3; i <= 5; i++)
            for (int j = 3; j <= 5; j++)
                board.changeBlockColor(i, j, i == 4 || j == 4 ? Global.BlockColor.red : Global.BlockColor.darkBlue);
        board.updateCurrentState();
        // left, up, right, down edges; corners 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right
        SingleBaseBlock[] edgeLit = {lights[4][3], lights[3][4], lights[4][5], lights[5][4]};
        int[] edgeFacing = {2, 3, 0, 1};
        SingleBaseBlock[] cornerLit = {lights[3][3], lights[3][5], lights[5][5], lights[5][3]};
        int[] cornerTouching = {3, 0, 1, 2};
        for (int k = 0; k < 4; k++) {
            assertTrue(edgeLit[k].lightEdgeImage[edgeFacing[k]].isVisible());
            assertTrue(cornerLit[k].lightCornerImage[cornerTouching[k]].isVisible());
        }

        // The middle greys as at game over: the lights its neighbours turn to it go out.
        board.hideSingleLight(4, 4);
        for (int k = 0; k < 4; k++) {
            assertFalse("edge " + k, edgeLit[k].lightEdgeImage[edgeFacing[k]].isVisible());
            assertFalse("corner " + k, cornerLit[k].lightCornerImage[cornerTouching[k]].isVisible());
        }

        // A reset empties the board, and every light goes out with it.
        board.reset();
        for (SingleBaseBlock[] row : lights)
            for (SingleBaseBlock light : row)
                for (int k = 0; k < 4; k++) {
                    assertFalse(light.lightEdgeImage[k].isVisible());
                    assertFalse(light.lightCornerImage[k].isVisible());
                }
    }
}
