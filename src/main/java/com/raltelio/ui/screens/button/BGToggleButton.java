/*
 * Image button that swaps between an on drawable and an off drawable when its checked state
 * changes.
 */
package com.raltelio.ui.screens.button;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class BGToggleButton extends BGButton {

	private Drawable onImage;//开的照片
	private Drawable offImage;//关的照片
	private boolean isOn;

	public BGToggleButton(Drawable onImage, Drawable offImage) {
		super(onImage);
		this.onImage = onImage;//图标
		this.offImage = offImage;//图标
		// isOn defaults to false, so this call passes the change check and marks the button on.
		setChecked(true);
	}

	public void setChecked(boolean checked) {
		// Setting the current state again is ignored, so no drawable swap or layout happens.
		if (this.isOn != checked) {
			this.isOn = checked;
			if (this.isOn == true) {//true
				setDrawable(onImage);
			} else {//false
				setDrawable(offImage);
			}
			layout();
		}
	}

}
