package com.raltelio.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.core.builder.BitOperationHelper;
import com.raltelio.core.builder.BlockBuilderA;
import com.raltelio.tutorial.TutorialGuide;

import org.junit.Test;

import java.util.Stack;

/**
 * Whether pieces fit a board, in every order, with lines cleared between them.
 */
public class FittingTest {

    private static Stack<Integer> ids(int... ids) {
        Stack<Integer> s = new Stack<Integer>();
        for (int id : ids) s.add(id);
        return s;
    }

    @Test
    public void tutorialPiecesFitTheirHolesAndClearTheirLines() {
        // Step 1: the J fills the bend of rows 4 and 5.
        assertFalse(CheckOfferLogic.findBestWay(ids(7), TutorialGuide.stepState1));
        assertEquals(2, CheckOfferLogic.maxLine);
        assertEquals(7, (int) CheckOfferLogic.path_id.peek());
        assertEquals(4, (int) CheckOfferLogic.path_x.peek());
        assertEquals(2, (int) CheckOfferLogic.path_y.peek());

        // Step 2: the 2x2 in the middle completes two rows and two columns.
        assertFalse(CheckOfferLogic.findBestWay(ids(8), TutorialGuide.stepState2));
        assertEquals(4, CheckOfferLogic.maxLine);
        assertEquals(3, (int) CheckOfferLogic.path_x.peek());
        assertEquals(3, (int) CheckOfferLogic.path_y.peek());
    }

    @Test
    public void noWayWhenAPieceFitsNowhere() {
        int[][] full = new int[8][8];
        for (int[] row : full) java.util.Arrays.fill(row, 1);
        full[0][0] = 0;
        full[0][1] = 0;
        assertTrue(CheckOfferLogic.findBestWay(ids(4), full));
        assertTrue(CheckOfferLogic.findBestWay(ids(8), full));
        assertFalse(CheckOfferLogic.findBestWay(ids(2), full));
    }

    @Test
    public void aliveWhenAClearedLineMakesRoomForTheNext() {
        int[][] state = new int[8][8];
        for (int[] row : state) java.util.Arrays.fill(row, 1);
        state[0][0] = 0;
        long board = BitOperationHelper.stateToLong(state);
        // The single clears row 0 and column 0, and the line of five fits there afterwards.
        assertTrue(BlockBuilderA.checkAlive(new int[]{10, 0, 0}, board));
        assertTrue(BlockBuilderA.checkAlive(new int[]{0, 21, 0}, board));
        // Nothing but singles can go first, and only one spot is free.
        assertFalse(BlockBuilderA.checkAlive(new int[]{2, 1, 8}, board));
    }
}
