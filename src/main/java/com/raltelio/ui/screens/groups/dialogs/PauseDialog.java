/*
 * Builds the in-game pause menu: a centred group holding sound, restart, resume, exit-game and
 * close buttons over a mask image, and sets up each button's touch handling. The constructor must
 * run init before initButtons, because initButtons attaches listeners to actors that init creates,
 * including the close button. show makes the dialog and mask visible, enables touch and plays a
 * staggered blink on each button and label while the whole group fades in. hide fades the group
 * out and disables touch at once. Resume and close hand input back to the game screen's
 * multiplexer, restart resets the game, exit-game opens the exit dialog, and the sound button
 * toggles and saves Global.soundVolume.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.Global;
import com.raltelio.analytics.BaseAnalytics;
import com.raltelio.analytics.Statistics;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.GameStage;
import com.raltelio.ui.screens.button.BGButton;
import com.raltelio.ui.screens.button.BGButtonExit;
import com.raltelio.ui.screens.effect.GameStartEffect;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.Logger;

public class PauseDialog extends BaseDialog {

	/**
	 * Static handle to the most recently constructed dialog; the constructor sets it and clear
	 * sets it back to null, so code that reads it after clear gets null.
	 */
	public static PauseDialog instance ;
	public BGImage optionLabelImage;

	public BGImage restartLabelImage;
	public BGImage resumeLabelImage;
	public BGImage exitLabelImage;

	public BGButton restartButton;
	public BGButton resumeButton;
	public BGButton exitGameButton;
	public BGButton soundButton;
	public BGImage exit;
	public BGImage skin_word_di;
	public BaseGroup skinButton;

	/**
	 * init must come before initButtons, because initButtons calls addListener on restartButton,
	 * resumeButton, exitGameButton, soundButton and exit, which stay null until init has built
	 * them. The dialog starts hidden until show is called.
	 */
	public PauseDialog() {
		init();
		initButtons();

		setVisible(false);

		instance = this;
	}

	/**
	 * Creates the close button and adds it to mainGroup; init calls this, and initButtons later
	 * attaches the listener that closes the dialog.
	 */
	public void _initCloseButton(){
		exit = new BGButtonExit(Assets.pause_x);
		mainGroup.addActor(exit);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}
	@Override
	public void clear() {
		Logger.log("pause_clear");
		super.clear();

		// for garbage collection
		instance = null ;
	}
	@Override
	public void hide(float duration) {
		Logger.log("pause_hide");
		// The fade is always 0.3 s, and duration is not used. mainGroup is made visible again at alpha
		// 0, and isHide becomes true only when the fade ends.
		SequenceAction sequenceAction = Actions.sequence(
				Actions.fadeOut(0.3f,Interpolation.linear)
				,Actions.run(()->{
					mainGroup.setVisible(true);
					isHide=true;
				}));
		mainGroup.clearActions();
		mainGroup.addAction(sequenceAction);

		// Touch is cut off at once rather than after the fade, so no button can fire while the
		// group is still fading out.
		setTouchable(Touchable.disabled);// disable touch events
		mask.setVisible(false);

	}

	public void init() {
		Logger.log("pause_init()");
		// create the group, and place the new group
		// to the middle of the screen
		mainGroup = new BaseGroup();

		mask = new BGImage(Assets.maskImage);

		restartButton = new BGButton(Assets.pause_restart);
		resumeButton = new BGButton(Assets.pause_continue);
		exitGameButton = new BGButton(Assets.pause_exit_game);

		// Picks the starting sound icon from the saved volume: only exactly 1 shows pause_sound,
		// and any other value shows pause_sound2. After that the sound listener keeps the icon and
		// the volume in step.
		if (Global.soundVolume == 1)
			soundButton = new BGButton(Assets.pause_sound);
		else
			soundButton = new BGButton(Assets.pause_sound2);

		// add button to main stack

		mainGroup.addActor(soundButton);


		mainGroup.addActor(restartButton);
		mainGroup.addActor(resumeButton);
		mainGroup.addActor(exitGameButton);
		_initCloseButton();
		initWords();

		// add all actors/groups to "this" StackGroup
		addActor(mainGroup);
		// Align.center makes this point the group's centre: x 240 and half the adjusted screen
		// height, so a height of 800 puts the centre at (240, 400).
		mainGroup.setPosition(240, ScreenAdjust.adjustScreenHeight / 2f, Align.center);
		mainGroup.toFront();
	}

	public void initSkin() {

	}
	public void initWords() {

	}
	protected void initButtons() {
		Logger.log("InitButtons");

		// Exit-game closes the pause menu and opens the exit dialog produced by DialogControl; it
		// leaves the input processor and DialogControl's mask as they are.
		exitGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x,
								float y) {
				Logger.log("exitGameButton");
				RalteLioGame.analytics.logUI(BaseAnalytics.exit_button);

				PauseDialog.this.hide(0.3f); // hide this Pause dialog
				DialogControl.produceExitDialog().show(0.3f);
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				PauseDialog.this.exitGameButton.buttonDown();
				AudioController.getInstance().playButtonAudio();
				// ClickListener's touchDown result decides whether this listener goes on to
				// receive touchUp and clicked, so the super call's value is passed back unchanged;
				// every button here follows the same pattern.
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				PauseDialog.this.exitGameButton.buttonUp();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		restartButton.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x,
					float y) {
				Logger.log("restart");
				RalteLioGame.analytics.logUI(BaseAnalytics.restart_button);

				PauseDialog.this.hide(0.3f); // hide this dialog

				// The first restart after ads become ready leaves mainAniLock false and sets
				// isAdReadyAfterRestart; any later restart while that flag stays true sets
				// mainAniLock. Example: ads not ready on restart 1 gives false and the flag stays
				// false; ads ready on restart 2 gives false and sets the flag; restart 3 gives
				// true.
				if(Global.isAdReadyAfterRestart){
					GameStartEffect.mainAniLock = true;
					
				}else{
					if(RalteLioGame.adsHelper.isAdsReady()){
						Global.isAdReadyAfterRestart=true;
					}
					GameStartEffect.mainAniLock = false;
				}
				Global.updateGameCounters();
				// totalReset is incremented before the restart event below, so the logged count is
				// the new value: a count of 2 becomes 3 and "3" is sent.
				Global.totalReset++;
	
				// The new-record and level-end events read ScoreControl.currentScore before
				// GameStage.resetGame is called.
				if(ScoreControl.new_record) {
					Statistics.Instance.LogEvent("newRecord","score", Integer.toString(ScoreControl.currentScore));
					Statistics.Instance.PostScore(ScoreControl.currentScore, "", Global.totalNum);
				}
				
				Statistics.Instance.LevelEnd("level_" + Global.totalNum, false, Global.totalNum);
				Statistics.Instance.LogEvent("restart", "count", Integer.toString(Global.totalReset));
				
				// Unlike resume and close, restart does not change the input processor.
				GameStage.instance.resetGame();

				// hide Mask Image, set is visible to false;
				DialogControl.hideMaskImage(0.3f);
	
				RalteLioGame.analytics.checkAndReportScore(ScoreControl.currentScore);
				super.clicked(event, x, y);
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				PauseDialog.this.restartButton.buttonDown();
				AudioController.getInstance().playButtonAudio();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				PauseDialog.this.restartButton.buttonUp();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		// Resume and the close button run the same steps and differ only in the analytics event
		// they log: fade this dialog out, hide DialogControl's mask, and give input back to
		// GameScreen's multiplexer.
		resumeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x,
								float y) {
				RalteLioGame.analytics.logUI(BaseAnalytics.continue_button);

				PauseDialog.this.hide(0.3f); // hide this Pause dialog

				// hide Mask Image, set is visible to false;
				DialogControl.hideMaskImage(0.3f);

				// set the click control back
				Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
				
				super.clicked(event, x, y);
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				PauseDialog.this.resumeButton.buttonDown();
				AudioController.getInstance().playButtonAudio();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				PauseDialog.this.resumeButton.buttonUp();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x,
								float y) {
				// open or close the sound
				Logger.log("soundButton");
				// Only 0 is switched to 1; any other volume counts as on and is switched to 0.
				// Each branch swaps the icon to match and saves the new value with
				// DataControl.writeSound.
				if (Global.soundVolume == 0) {
					RalteLioGame.analytics.logUI(BaseAnalytics.sound_flat_on);
					Logger.log("optionButton_open");

					Global.soundVolume = 1;
					DataControl.writeSound();

					PauseDialog.this.soundButton
							.setDrawable(Assets.pause_sound);

				} else {
					RalteLioGame.analytics.logUI(BaseAnalytics.sound_flat_off);
					Logger.log("optionButton_close");
					Global.soundVolume = 0;
					PauseDialog.this.soundButton
							.setDrawable(Assets.pause_sound2);
					DataControl.writeSound();

				}
				// changeState runs after either branch, once per click.
				PauseDialog.this.soundButton.changeState();

				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				PauseDialog.this.soundButton.buttonDown();
				AudioController.getInstance().playButtonAudio();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				PauseDialog.this.soundButton.buttonUp();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		
		exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x,
								float y) {
				RalteLioGame.analytics.logUI(BaseAnalytics.pause_off);

				PauseDialog.this.hide(0.3f); // hide this Pause dialog

				// hide Mask Image, set is visible to false;
				DialogControl.hideMaskImage(0.3f);

				// set the click control back
				Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);

				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				PauseDialog.this.exit.buttonDown();
				AudioController.getInstance().playButtonAudio();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				PauseDialog.this.exit.buttonUp();
				super.touchUp(event, x, y, pointer, button);
			}
		});

	}
	@Override
	public void show(float duration) {
		// staggered blink-in of the buttons and labels
		soundButton.clearActions();
		// Each button and label starts at alpha 0, waits its delay, then steps through 1, 0.3,
		// 0.7, 0.5 and back to 1 in five steps of 1/15 s, a third of a second in all. Delays of 0,
		// 1/30 and 0.1 s stagger the rows, so sound settles at about 0.33 s, restart and resume at
		// 0.37 s, and exit-game at 0.43 s.
		soundButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));
		
		restartButton.clearActions();
		restartButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.033333335f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));
		
		resumeButton.clearActions();
		resumeButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.033333335f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));
		
		exitGameButton.clearActions();
		exitGameButton.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.1f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));


		// Each label uses the same delay as the button it pairs with: option with sound, restart
		// and resume with their buttons, and exit with exit-game.
		optionLabelImage.clearActions();
		optionLabelImage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));

		restartLabelImage.clearActions();
		restartLabelImage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.033333335f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));

		resumeLabelImage.clearActions();
		resumeLabelImage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.033333335f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));

		exitLabelImage.clearActions();
		exitLabelImage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.delay(0.1f), Actions.alpha(1.0f,0.06666667f), Actions.alpha(0.3f,0.06666667f), Actions.alpha(0.7f,0.06666667f),
				Actions.alpha(0.5f,0.06666667f), Actions.alpha(1.0f,0.06666667f)));

		this.mainGroup.setVisible(true);
		// Touch is enabled at once, before the fade-in finishes, so the buttons respond while they
		// are still blinking.
		this.setTouchable(Touchable.enabled);// for buttons
		// Snaps the group to alpha 0 so the fade-in of duration seconds always starts from
		// transparent. Scene2d multiplies this with each child's own blink alpha.
		AlphaAction fadeOut = Actions.fadeOut(0f);
		AlphaAction fadeIn = Actions.fadeIn(duration, Interpolation.linear);

		mainGroup.clearActions();
		mainGroup.addAction(Actions.sequence(fadeOut, fadeIn));
		
		// isHide is cleared straight away here, whereas hide only sets it when its fade ends.
		isHide = false;
		setVisible(true);
		// we need this to set Mask visible only when dialogs appear
		mask.setVisible(true);
		
		showtime = 0f;		
	}
}
