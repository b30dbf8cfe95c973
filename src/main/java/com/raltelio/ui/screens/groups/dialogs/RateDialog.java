/*
 * Builds a rate-prompt dialog: a background, a rate button and a close button in a group centred
 * on the screen. show plays the rate sound and fades the group in, and only once the fade ends
 * does it switch input to GameScreen's multiplexerWithoutControl and enable touch. The rate button
 * hides the dialog and asks adsHelper to open rating. Both the rate button and the close button
 * give input back to GameScreen's multiplexer.
 */
package com.raltelio.ui.screens.groups.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.AudioController;
import com.raltelio.RalteLioGame;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.GameScreen;
import com.raltelio.ui.screens.button.BGButtonExit;
import com.raltelio.ui.screens.groups.BaseGroup;
import com.raltelio.utils.Logger;

public class RateDialog extends BaseDialog {

	/**
	 * Each constructor call sets this, so it refers to the newest dialog; show's end-of-fade
	 * callback enables touch through this field rather than through this.
	 */
	public static RateDialog instance;
	public static boolean rateFlag = false;

	protected BGImage mainLabelImage;

	protected BGImage mainTipImage;
	public BGImage[] stars;

	protected BGImage rate;

	public BGImage exit;


	public RateDialog() {

		init();
		initButtons();

		setVisible(false);

		instance = this;
	}

	public static void setRateFlag(boolean flag) {
		rateFlag = flag;
	}

	@Override
	public void clear() {

		super.clear();
	}

	@Override
	public void hide(float duration) {
		Logger.log("rate_dialog_hide");
		// The fade is always 0.3 s, and duration is ignored, so the close path's 0.43 gives the same
		// result. Unlike PauseDialog, isHide is set immediately.
		SequenceAction sequenceAction = Actions.sequence(Actions.delay(0),
				Actions.fadeOut(0.3f, Interpolation.linear));

		mainGroup.clearActions();
		mainGroup.addAction(sequenceAction);
		isHide = true;

		setTouchable(Touchable.disabled);// disable touch events
		// hide also hides DialogControl's mask, so the rate and close paths do not hide it
		// themselves.
		DialogControl.hideMaskImage(0.3f);

	}


	protected void init() {

		Logger.log("rate_init_wood");

		mainGroup = new BaseGroup();

		background = new BGImage(Assets.dialogBackground);
		rate = new BGImage (Assets.rate_OK);
		// The rate button sits 58 units below the group's centre.
		rate.setPositionByCenter(0, -58);

		mainGroup.addActor(background);

		initExit();

		mainGroup.addActor(rate);

		addActor(mainGroup);

		// y is the centre of an 800-high layout shifted up by half the extra height: a height of
		// 800 gives 407, and a height of 960 gives 80 + 407 = 487.
		mainGroup.setPosition(240, (ScreenAdjust.adjustScreenHeight - 800f)/2f+407f,
				Align.center);

		initDialogs();

		// move the mainGroup to the front
		mainGroup.toFront();

	}

	public void initButtons() {

		Logger.log("initButtons");

		rate.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Logger.log("rate");
				// Fade the dialog out, ask adsHelper to rate, then hand input back to the game's
				// multiplexer, undoing the switch that show made when its fade ended.
				RateDialog.this.hide(0.3f);
				RateDialog.this.rate();

				Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				RateDialog.this.rate.buttonDown();
				AudioController.getInstance().playButtonAudio();

				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				RateDialog.this.rate.buttonUp();

				super.touchUp(event, x, y, pointer, button);
			}


		});
	}

	public void initDialogs() {

	}

	public void initExit(){
		exit = new BGButtonExit(Assets.pause_x) {

		};
		mainGroup.addActor(exit);
		exit.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				// The close path restores the same multiplexer as the rate path but makes no
				// rating request.
				RateDialog.this.hide(0.43f);
				Gdx.input.setInputProcessor(GameScreen.instance.multiplexer);

				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x,
									 float y, int pointer, int button) {
				RateDialog.this.exit.buttonDown();
				AudioController.getInstance().playButtonAudio();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				RateDialog.this.exit.buttonUp();

				super.touchUp(event, x, y, pointer, button);
			}


		});
	}


	public void rate() {
		RalteLioGame.adsHelper.rate();
	}

	@Override
	public void show(float duration) {
		Logger.log("rate_dialog_show");
		AudioController.getInstance().playRateAudio();
		
		setVisible(true);
		mainGroup.setVisible(true);
		
		// Earlier actions on mainGroup are not cleared first. The fade snaps alpha to 0 and then
		// rises over duration seconds, and input and touch change only in the run step after that
		// fade, so after a hide a tap during fade-in does nothing.
		mainGroup.addAction(Actions.sequence(Actions.fadeOut(0f),
				Actions.fadeIn(duration, Interpolation.linear),Actions.run(()->{
					Gdx.input.setInputProcessor(GameScreen.instance.multiplexerWithoutControl);
					instance.setTouchable(Touchable.enabled);// for buttons
				})));

		isHide = false;

		playStar();
		
		showtime = 0f;
	}
	public void starAddAnimation(BGImage image,float delayTime){
		// Setting the origin to the image's centre makes the scale grow from the middle. The star
		// snaps to scale 0, waits delayTime, overshoots to 1.6 over 0.15 s with pow2In, then
		// settles to 1 over 0.1 s, so it is done 0.25 s after the delay.
		image.setOrigin(image.getWidth()/2,image.getHeight()/2);
		image.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0),Actions.delay(delayTime),Actions.scaleTo(1.6f, 1.6f,0.15f, Interpolation.pow2In),Actions.scaleTo(1, 1, 0.1f)));
	}

	public void playStar() {

	}

}
