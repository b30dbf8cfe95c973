/*
 * Handles key releases as debug shortcuts, with each keycode running one action on the shared
 * singletons (GameScreen.instance, GameStage.instance, AllEffects.instance), the dialog controls,
 * the ad system and the config loaders. Keycode 243 switches the handling on or off. While it is
 * off, every other key is ignored and false is returned. The actions cover board and effect tests,
 * forced game-over and score states, dialogs, swapping the input processor around the data-test
 * dialog, and regenerating or checking the binary copies of the CSV config tables. The actions
 * dereference those singletons without null checks, so they must already exist.
 */
package com.raltelio.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.ArrayMap;
import com.raltelio.AudioController;
import com.raltelio.Global;
import com.raltelio.ad.AdSystem;
import com.raltelio.core.loader.ConfigCLoader;
import com.raltelio.core.loader.ConfigLoader;
import com.raltelio.core.loader.HardScoreCLoader;
import com.raltelio.core.loader.HardScoreLoader;
import com.raltelio.core.loader.LoaderHelper;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.screens.effect.AllEffects;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.groups.dialogs.DataTestDialog;
import com.raltelio.ui.screens.groups.dialogs.DialogControl;
import com.raltelio.ui.screens.groups.dialogs.GameOverDialog;
import com.raltelio.ui.screens.groups.dialogs.RateDialog;
import com.raltelio.utils.CsvReader;
import com.raltelio.utils.Logger;

public class KeyInputAdapter extends InputAdapter {

    /**
     * Starts equal to Global.debug. When that is false, every key except 243 is ignored until 243
     * is pressed.
     */
    boolean isEnabled = Global.debug;

    @Override
    public boolean keyUp(int keycode) {
        // toggles the debug key handling
        if (keycode == 243) {
            // The toggle runs before the enabled test. So pressing 243 while handling is off turns
            // it on, and that same event continues through the method, where it matches no other
            // action.
            isEnabled = !isEnabled;
        }

        if (!isEnabled) {
            return false;
        }

        // Without Global.debug these keys go to the screen's back handling. With it, they open or
        // close the data-test dialog instead.
        if (keycode == 4 || keycode == 131) {
            if(!Global.debug) {
                GameScreen.instance.keyBack();
            }else{
                if(!DataTestDialog.dataTestMode){
                    DataTestDialog.getInstance().show(0.1f);
                    // While the dialog is shown, input goes to multiplexerWithoutControl. The full
                    // multiplexer comes back only when the dialog is hidden again.
                    Gdx.input.setInputProcessor(GameScreen.instance.multiplexerWithoutControl);
                }else{
                    DataTestDialog.getInstance().hide(0.1f);
                    Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
                }
            }
        }


        // These are separate ifs rather than else-ifs, but no keycode appears in two of them, so
        // one release triggers at most one action.
        if (keycode == 47) {
            System.gc();
        }
        if (keycode == 54) {
            GameStage.instance.playground.updateCurrentState();
        }
        if (keycode == 21) {
            // Clears the board with clearPlayGround2, plays the clear sound and resets the touch
            // adapter's word. Keycode 250 does the same with clearPlayGround.
            AllEffects.instance.clearPlayGround2();
            AudioController.getInstance().playClearAudio();
            GameScreen.instance.touchAdapter.clearPlayGroundWord();
        }
        //显示广告
        if (keycode == 22) {
            if (AdSystem.hasInterstitialAdsReady())//InterstitialAdsReady可能没有加载广告
                AdSystem.showInterstitial();
        }
        if (keycode == 250) {
            AllEffects.instance.clearPlayGround();
            AudioController.getInstance().playClearAudio();
            GameScreen.instance.touchAdapter.clearPlayGroundWord();
        }
        // Keycodes 244 to 249 play word animation index keycode minus 244, giving 0 to 5.
        if (keycode == 244) {
            GameStage.instance.wordGroup.playWordsAnim(0);
        }
        if (keycode == 245) {
            GameStage.instance.wordGroup.playWordsAnim(1);
        }
        if (keycode == 246) {
            GameStage.instance.wordGroup.playWordsAnim(2);
        }
        if (keycode == 247) {
            GameStage.instance.wordGroup.playWordsAnim(3);
        }
        if (keycode == 248) {
            GameStage.instance.wordGroup.playWordsAnim(4);
        }
        if (keycode == 249) {
            GameStage.instance.wordGroup.playWordsAnim(5);
        }

        if (keycode == 252) {
            // Marks the game as over before asking the stage to check for a loss.
            Global.isGameOver = true;
            GameStage.instance.checkLost();
        }
        if (keycode == 253) {
            Global.isGameOver = true;
            // The current score is set to 200, above both stored top scores of 100. The loss check
            // therefore runs with a score that beats the top score by 100.
            ScoreControl.currentScore = 200;
            ScoreControl.topScore = 100;
            ScoreControl.lastTopScore=100;
            GameStage.instance.checkLost();
        }
        if (keycode == 254) {
            // The game-over dialog may not exist yet. If its instance is null its animation is
            // skipped, while the word group's record display still runs.
            if (GameOverDialog.instance != null) {
                GameOverDialog.instance.playNewRecordAnim();
            }
            GameStage.instance.wordGroup.showNewRecord();
        }
        if (keycode == 255) {
            GameStage.instance.resetGame();
        }
        if (keycode == 256) {
            GameStage.instance.wordGroup.playParticle();
        }
        if (keycode == 45) {
            // Walks a LINE_COUNT by LINE_COUNT grid, so tiles must be at least that large in both
            // dimensions. Keycode 51 hides the same cells.
            for (int i = 0; i < Global.LINE_COUNT; i++) {
                for (int j = 0; j < Global.LINE_COUNT; j++) {
                    GameStage.instance.playground.tiles[i][j].setVisible(true);
                }
            }
        }
        if (keycode == 51) {
            for (int i = 0; i < Global.LINE_COUNT; i++) {
                for (int j = 0; j < Global.LINE_COUNT; j++) {
                    GameStage.instance.playground.tiles[i][j].setVisible(false);
                }
            }
        }
        if (keycode == 33) {
            GameStage.instance.playground.hideAllLight();
        }
        if (keycode == 46) {
            GameStage.instance.playground.updateLight();
        }
        if (keycode == 44) {
            ScoreControl.addScore(100);
        }
        if (keycode == 70) {
            // Resets the start sequence: the preview layer is scaled to zero,
            // GameStartEffect.playAnimaEnd is cleared and offer blocks 0 to 2 are hidden, so
            // offerBlocks needs at least three entries.
            AllEffects.instance.playResumeLoading();
            GameStage.instance.previewLayerGroup.setScale(0.0f, 0.0f);
            GameStartEffect.playAnimaEnd = false;
            for (int i = 0; i < 3; i++) {
                GameStage.instance.offerBlocks[i].setVisible(false);
            }
        }


        if (keycode == 60) {
            // Each dialog shortcut shows the dialog and the mask with the same 0.3 duration.
            DialogControl.produceExitDialog().show(0.3f);
            DialogControl.showMaskImage(0.3f);
        }
        if (keycode == 61) {
            DialogControl.produceRateDialog().show(0.3f);
            // Unlike the other dialogs, the rate dialog also switches input to
            // multiplexerWithoutControl, clears the rate flag and records that today was rated.
            Gdx.input.setInputProcessor(GameScreen.instance.multiplexerWithoutControl);
            RateDialog.setRateFlag(false);
            DialogControl.showMaskImage(0.3f);
            Global.setThisDayRated();
        }
        if (keycode == 62) {
            GameOverDialog gameOverDialog = DialogControl.produceGameOverDialog();
            // The produced game-over dialog is attached to the stage before show is called.
            GameStage.instance.addActor(gameOverDialog);
            gameOverDialog.show(0.3f);
            DialogControl.showMaskImage(0.3f);
        }
        if (keycode == 63) {
            DialogControl.getPauseDialog().show(0.3f);
            DialogControl.showMaskImage(0.3f);
        }


        //生成二进制文件,之后再加载
        if (keycode == 80) {
            try {
                // Each table is read from its CSV and immediately written with serializeManual,
                // one table after another. The ratio table goes through CsvReader's static load
                // and serialize.
                ConfigLoader.instance.loadFromCsv(Gdx.files.internal("config/config.csv"));
                ConfigLoader.instance.serializeManual();
                ConfigCLoader.instance.loadFromCsv(Gdx.files.internal("config/configExt.csv"));
                ConfigCLoader.instance.serializeManual();
                HardScoreLoader.instance.loadFromCsv(Gdx.files.internal("config/difficulty.csv"));
                HardScoreLoader.instance.serializeManual();
                HardScoreCLoader.instance.loadFromCsv(Gdx.files.internal("config/difficultyExt.csv"));
                HardScoreCLoader.instance.serializeManual();
                CsvReader.loadFromCsv("ratio", 528, 4);
                CsvReader.serialize();
            } catch (Exception e) {
                // Any exception stops the remaining tables and is only printed.
                e.printStackTrace();
            }
        }
        //比较csv文件和二进制文件
        if (keycode == 81) {
            String info = "";
            try {
                // For each loader, getBeans is read after the CSV load and again after the binary
                // load, and the two maps are compared with equals. Only matches add a line to
                // info, so a mismatch shows up as a missing line rather than a message.
                ArrayMap arrayMapCsv = null;
                ArrayMap arrayMapBin = null;
                String[][] ratioStrCsv = null;

                ConfigLoader.instance.loadFromCsv(Gdx.files.internal("config/config.csv"));
                arrayMapCsv = ConfigLoader.instance.getBeans();
                ConfigLoader.instance.loadFromBinary("config/config.bin");
                arrayMapBin = ConfigLoader.instance.getBeans();
                if (arrayMapCsv.equals(arrayMapBin))
                    info += "binary and csv data are equal for ConfigLoader\n";

                ConfigCLoader.instance.loadFromCsv(Gdx.files.internal("config/configExt.csv"));
                arrayMapCsv = ConfigCLoader.instance.getBeans();
                ConfigCLoader.instance.loadFromBinary("config/configExt.bin");
                arrayMapBin = ConfigCLoader.instance.getBeans();
                if (arrayMapCsv.equals(arrayMapBin))
                    info += "binary and csv data are equal for ConfigCLoader\n";

                HardScoreLoader.instance.loadFromCsv(Gdx.files.internal("config/difficulty.csv"));
                arrayMapCsv = HardScoreLoader.instance.getBeans();
                HardScoreLoader.instance.loadFromBinary("config/difficulty.bin");
                arrayMapBin = HardScoreLoader.instance.getBeans();
                if (arrayMapCsv.equals(arrayMapBin))
                    info += "binary and csv data are equal for HardScoreLoader\n";

                HardScoreCLoader.instance.loadFromCsv(Gdx.files.internal("config/difficultyExt.csv"));
                arrayMapCsv = HardScoreCLoader.instance.getBeans();
                HardScoreCLoader.instance.loadFromBinary("config/difficultyExt.bin");
                arrayMapBin = HardScoreCLoader.instance.getBeans();
                if (arrayMapCsv.equals(arrayMapBin))
                    info += "binary and csv data are equal for HardScoreCLoader\n";

                CsvReader.loadFromCsv("ratio", 528, 4);
                // The CSV ratio table is held in a local before loadFromBinary runs. It is then
                // compared with CsvReader.ratioString through LoaderHelper.equals.
                ratioStrCsv =  CsvReader.ratioString;//读取csv数据
                CsvReader.loadFromBinary("ratio");
                if (LoaderHelper.equals( ratioStrCsv, CsvReader.ratioString))
                    info += "binary and csv data are equal for CsvReader\n";


            } catch (Exception e) {
                // On failure the exception message is appended after any matches already found,
                // and the combined text is logged once.
                info += e.getMessage();
                e.printStackTrace();
            }
            Logger.log(info);
        }

        if (keycode == 130 || keycode == 129) {
            // The same data-test toggle as the debug branch for keycodes 4 and 131, but it runs
            // whether or not Global.debug is set.
            if(!DataTestDialog.dataTestMode){
                DataTestDialog.getInstance().show(0.1f);
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexerWithoutControl);
            }else{
                DataTestDialog.getInstance().hide(0.1f);
                Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
            }
        }

        // InputAdapter.keyUp returns false, so the release is never reported as handled and other
        // processors in a multiplexer still receive it.
        return super.keyUp(keycode);
    }


    int testNUm = 1;

}
