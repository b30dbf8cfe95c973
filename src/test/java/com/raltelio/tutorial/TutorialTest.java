/*
 * Drives a first launch through the tutorial with Player and checks, after each move, the
 * in-memory and saved step, the analytics events logged under the FirebaseAnalytics tag, and the
 * board read back as a 0/1 grid. The single test runs in a fixed order: step 0 on start, a drop
 * that reaches step 1, a relaunch that must bring back step 1, a drop to step 2, and a last drop
 * that ends the guide. assertStep holds the checks steps 0 and 1 share. waitForStep holds the test
 * until a step is unlocked and its hand is shown, so the next drag is not sent too early.
 */
package com.raltelio.tutorial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.Global;
import com.raltelio.core.Playground;
import com.raltelio.core.SingleBaseBlock;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The first run plays three guided steps, each saved, then normal play begins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TutorialTest {
    /**
     * Assigned by Player.start at the top of the test; waitForStep uses its waitFor and device, so
     * it must be set before the first wait.
     */
    private Player player;

    /**
     * Messages logged under the FirebaseAnalytics tag so far, in order; the test only asks whether
     * a message is contained, so an event logged twice still passes.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Tiles read 1 only when filled, so an empty or previewed tile both read 0; the grid is
     * compared against the guide's step templates.
     */
    private static int[][] board() {
        int[][] state = new int[8][8];
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 8; j++)
                state[i][j] = Playground.instance.tiles[i][j].state == SingleBaseBlock.State.filled ? 1 : 0;
        return state;
    }

    /** The step is shown: its board, its one piece in the middle slot, the mask, the white border and the hand. */
    private void assertStep(int step, TutorialGuide guide, int[][] template, int pieceId) {
        // The step is checked both in memory and in the store, with -1 as the default so a missing
        // key fails.
        assertEquals(step, TutorialGuide.currentStep);
        assertEquals(step, Player.saved().getInt("currentGuideStep", -1));
        assertTrue(TutorialGuide.isInGuide);
        assertArrayEquals(template, board());
        GameStage stage = GameStage.instance;
        // Slots 0 and 2 count as already put, leaving one piece in slot 1, which is why every drop
        // in this test uses slot 1.
        assertEquals(1, stage.currentBlockNum);
        assertArrayEquals(new boolean[]{true, false, true}, stage.offerBlocksHasPut);
        assertEquals(pieceId, stage.offerBlocks[1].id);
        assertEquals(stage, guide.getStage());
        assertEquals(1f, guide.blackGroup.getColor().a, 0);
        assertTrue(guide.border.isVisible());
        assertTrue(TutorialGuide.handGroup.isVisible());
        assertEquals(stage, TutorialGuide.handGroup.getStage());
        assertEquals(0, ScoreControl.currentScore);
    }

    /**
     * Besides the step number, the guide must be unlocked and its hand visible; the half second
     * after lets the step finish appearing before the next assertion or drag.
     */
    private void waitForStep(int step) {
        player.waitFor("step " + step, () -> TutorialGuide.currentStep == step && !TutorialGuide.isLockGuide
                && TutorialGuide.handGroup != null && TutorialGuide.handGroup.isVisible());
        player.device.waitSeconds(0.5);
    }

    @Test
    public void threeGuidedStepsEachSavedThenNormalPlay() {
        player = Player.start(0);
        assertTrue(events().contains("logEvent tutorial_begin {}"));
        assertStep(0, TutorialGuide.tutorialGuide0, TutorialGuide.stepState0, 0);

        // The single cell fills the gap of row 3, which clears.
        player.drop(1, 3, 2);
        // The cleared row moves the guide on; the step is then checked fully, including that it
        // was saved.
        waitForStep(1);
        assertTrue(events().contains("logEvent guide {guide_step=guide_1}"));
        assertStep(1, TutorialGuide.tutorialGuide1, TutorialGuide.stepState1, 7);

        // Relaunched in the middle of step 1, the guide shows step 1 again and waits for the player.
        player.relaunch();
        // relaunch already waits for a new game stage; the two extra seconds give the restored
        // step time to show its mask and hand.
        player.device.waitSeconds(2);
        assertStep(1, TutorialGuide.tutorialGuide1, TutorialGuide.stepState1, 7);

        // The L piece fills rows 4 and 5.
        player.drop(1, 4, 2);
        // Step 2 shows no hand, so waitForStep would never succeed; the wait looks for piece 8 in
        // the middle slot instead.
        player.waitFor("step 2", () -> TutorialGuide.currentStep == 2 && GameStage.instance.offerBlocks[1].id == 8);
        player.device.waitSeconds(1);
        assertEquals(2, Player.saved().getInt("currentGuideStep", -1));
        assertTrue(events().contains("logEvent guide {guide_step=guide_2}"));
        assertArrayEquals(TutorialGuide.stepState2, board());
        assertEquals(Global.BlockColor.red, GameStage.instance.offerBlocks[1].blockColor);
        // Step 2 has neither mask nor hand.
        assertFalse(TutorialGuide.tutorialGuide1.hasChildren());
        assertFalse(TutorialGuide.handGroup.hasChildren());

        // The red square clears two rows and two columns: the board is empty.
        player.drop(1, 3, 3);
        // The end of the guide shows as isInGuide off and a full tray of three pieces.
        player.waitFor("normal play", () -> !TutorialGuide.isInGuide && GameStage.instance.currentBlockNum == 3);
        assertArrayEquals(new int[8][8], board());
        assertEquals(3, TutorialGuide.currentStep);
        assertEquals(3, Player.saved().getInt("currentGuideStep", -1));
        assertTrue(events().contains("logEvent guide {guide_step=guide_3}"));
        assertTrue(events().contains("logEvent tutorial_complete {}"));
        assertArrayEquals(new boolean[]{false, false, false}, GameStage.instance.offerBlocksHasPut);
    }
}
