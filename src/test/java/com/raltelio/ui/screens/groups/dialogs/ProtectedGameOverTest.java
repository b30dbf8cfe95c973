/*
 * Takes a new player through the tutorial's two drops to normal play, then saves a nearly lost
 * game, relaunches and loses it. Ad protection stays on. So although an interstitial is ready, the
 * game-over dialog opens in the frame where showFullScreenAds is logged, no interstitial is
 * displayed, and one is still ready afterwards. The board and the helpers come from GameOverTest.
 */
package com.raltelio.ui.screens.groups.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltelio.Global;
import com.raltelio.ad.AdSystem;
import com.raltelio.tutorial.TutorialGuide;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.Player;
import com.raltelio.ui.screens.SavedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** For a new player, still protected from ads: the game-over dialog opens at once, no interstitial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProtectedGameOverTest {

    @Test
    public void newPlayerLosesWithoutAnAd() {
        // A new player: the tutorial from its second step, then the game restored nearly lost.
        Player player = Player.start(1);
        assertTrue(Global.isAdProtected);
        player.drop(1, 4, 2);
        player.waitFor("step 2", () -> TutorialGuide.currentStep == 2 && GameStage.instance.offerBlocks[1].id == 8);
        player.device.waitSeconds(1);
        player.drop(1, 3, 3);
        player.waitFor("normal play", () -> !TutorialGuide.isInGuide && GameStage.instance.currentBlockNum == 3);
        // The guide step and the game written just after are what relaunch reads back.
        Player.saved().edit().putInt("currentGuideStep", 3).commit();
        SavedGame.save(40, 90, new int[]{0, 12, 10}, GameOverTest.NEARLY_FULL);
        player.relaunch();
        assertTrue(Global.isAdProtected);
        assertTrue(AdSystem.hasInterstitialAdsReady());

        player.hold(0, 7, 0);
        GameOverTest.lift(player, 7, 0);
        // The dialog opens in the frame the game asks for the ad.
        for (int i = 0; i < 600 && (GameOverDialog.instance == null || GameOverDialog.instance.isHide); i++) {
            player.device.frames(1);
            boolean asked = GameOverTest.logged("showFullScreenAds");
            // logged stays true once seen, so the dialog must open in exactly the frame the ad is
            // requested.
            assertEquals(asked, GameOverDialog.instance != null && !GameOverDialog.instance.isHide);
        }
        assertTrue(GameOverTest.boardGreyed());
        player.device.waitSeconds(2);
        assertFalse(GameOverTest.logged("Interstitial_Displayed"));
        assertTrue(AdSystem.hasInterstitialAdsReady());
        // 40 from the save plus 1 for the single gives 41.
        assertEquals(41, GameOverDialog.instance.currentShownScore);
        assertEquals(90, GameOverDialog.instance.currentShownTopScore);
    }
}
