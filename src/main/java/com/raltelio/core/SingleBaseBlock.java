/*
 * Models one board cell as a scene2d group that holds its color, fill State, grey and bling flags,
 * and images for the block, its grey overlay and its lights. setColor picks the drawable from
 * Assets.game_cube by the color's ordinal and hides the block image when that ordinal is 0. bling,
 * turnGrey and turnAlpha save the current color in lastColor, and stopBling restores it through
 * setColorBack. isBling and isGrey let each effect start only once until its stop method clears
 * the flag.
 */
package com.raltelio.core;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Assets;
import com.raltelio.Constants;
import com.raltelio.Global.BlockColor;
import com.raltelio.ui.TileCorner;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.LightBlendGroup;
import com.raltelio.ui.screens.groups.BaseGroup;

public class SingleBaseBlock extends BaseGroup
{
	/**
	 * Playground passes these ordinals (left 0, up 1, right 2, down 3) as edge indices, so
	 * reordering the constants changes which edge is hidden.
	 */
	public enum Light_dir
	{
		left, up, right, down
	}

	/**
	 * Playground stores these ordinals in currentState and treats 0 as empty, so empty must stay
	 * first.
	 */
	public enum State
	{
		empty, filled, pre
	}

	public BGImage image;
	public BGImage greyImage;
	public BGImage shadowImage;

	public BGImage[] edge = new BGImage[4];
	public TileCorner[] tileCorner = new TileCorner[4];
	// light的图片
	public BGImage[] lightEdgeImage = new BGImage[4];
	public BGImage[] lightCornerImage = new BGImage[4];
	public BlockColor color;
	public int colorType;
	public State state = State.empty;
	public boolean isGrey = false;
	public LightBlendGroup lightGroup;
	public boolean isBling = false;
	/**
	 * Color to return to after a bling; Playground.reset sets it to empty.
	 */
	public BlockColor lastColor;
	public boolean[] isEdgeShow = new boolean[] { false, false, false, false };
	public boolean[] isHelpCornerShow = new boolean[] { false, false, false,
			false };

	public void lightsStartBreath()
	{

	}

	public void lightsStopBreath()
	{

	}

	public void setColor(BlockColor newColor)
	{
		color = newColor;
		colorType = newColor.ordinal();
		image.setDrawable(Assets.game_cube[colorType]);
		initVisible();
	}

	/**
	 * Hides the grey overlay and tints the block image white with the given alpha, replacing any
	 * earlier tint.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		greyImage.setVisible(false);
		image.setColor(1, 1, 1, alpha);
	}

	public void setColorBack()
	{
		setColor(this.lastColor);
		colorType = color.ordinal();
		image.setDrawable(Assets.game_cube[colorType]);
		initVisible();
	}

	public void bling(BlockColor newColor)
	{

		// A second bling before stopBling is ignored, so lastColor keeps the color from before the
		// first one.
		if (isBling == false)
		{
			isBling = true;
			lastColor = this.color;
			setColor(newColor);
		}
	}

	public void setLastColor(BlockColor color)
	{
		this.lastColor = color;
	}
	/**
	 * colorSelect indexes BlockColor.values(); a value out of range throws.
	 */
	public SingleBaseBlock(int colorSelect)
	{
		this(BlockColor.values()[colorSelect]);
	}

	/**
	 * initImage runs before initVisible, which reads image and greyImage.
	 */
	public SingleBaseBlock(BlockColor blockColor)
	{
		color = blockColor;
		colorType = blockColor.ordinal();
		initImage();
		initEdgePosAndSize();
		hideAllEdges();
		hideAllLights();
		hideAllHelpCorners();
		initVisible();
	}

	public void initVisible()
	{
		this.greyImage.setVisible(false);
		this.image.setVisible(!(this.colorType ==0)  );
	}

	public void changeEdgeWidth(float gap, float width)
	{

	}

	public void setState(State newState)
	{
		state = newState;
	}

	public void initImage()
	{

	}

	public void initEdgePosAndSize()
	{

	}

	public void showEdgesByState()
	{
	}

	public void hideAllEdges()
	{

	}

	public void hideAllHelpCorners()
	{

	}

	/**
	 * Restores full alpha at once, dropping a fade that turnGrey or turnAlpha left running,
	 * whereas stopAlpha fades back over 0.2 s.
	 */
	public void stopGrey()
	{
		isGrey = false;
		image.clearActions();
		image.setVisible(true);
		image.setAlpha(1);
		greyImage.setVisible(false);
	}

	public void showCornerLight()
	{

	}

	public void showCornerLight(int dir)
	{

	}

	public void hideCornerLight(int dir)
	{

	}

	public void hideEdgeLight(int dir)
	{

	}

	public void showEdgeLight()
	{

	}

	public void hideAllLights()
	{
	}

	/**
	 * Offsets by half of BLOCK_WIDTH_8 on both axes whatever Global.BLOCK_WIDTH is, so (x, y) is
	 * the center only for a block of that width.
	 */
	public void setPositionByCenter(float x, float y)
	{

		setPosition(x - Constants.BLOCK_WIDTH_8 / 2f, y - Constants.BLOCK_WIDTH_8 / 2f);
	}

	/**
	 * Detaches from the parent first, then clears each sub-image that exists before clearing the
	 * group itself.
	 */
	@Override
	public void clear()
	{
		remove();
		if (image != null)
			image.clear();
		if (greyImage != null)
			greyImage.clear();
		if (shadowImage != null)
			shadowImage.clear();
		for (int i = 0; i < 4; i++)
		{
			if (edge[i] != null)
				edge[i].clear();
			if (tileCorner[i] != null)
				tileCorner[i].clear();
			if (lightEdgeImage[i] != null)
				lightEdgeImage[i].clear();
			if (lightCornerImage[i] != null)
			{
				lightCornerImage[i].clear();
			}
		}
		super.clear();
	}

	public void turnGrey()
	{

		// isGrey is shared with turnAlpha, so only the first of the two takes effect until
		// stopGrey or stopAlpha clears it. Both keep lastColor while a bling is active, so
		// stopBling still restores the color from before the bling.
		if (isGrey == false)
		{

			isGrey = true;
			if (!isBling)
				lastColor = this.color;
			greyImage.setVisible(true);
			// The block image fades out over 0.2 s, leaving the grey overlay showing in its place.
			image.addAction(Actions.sequence(Actions.fadeOut(0.2f)));
		}
	}

	public void turnAlpha()
	{

		if (isGrey == false)
		{
			isGrey = true;
			if (!isBling)
				lastColor = this.color;
			// Unlike turnGrey, the grey overlay stays hidden and the image only dims to 0.6 alpha.
			image.addAction(Actions.sequence(Actions.alpha(0.6f, 0.2f)));
		}
	}

	/**
	 * Unlike stopGrey, keeps any running actions and leaves greyImage as it is.
	 */
	public void stopAlpha()
	{
		isGrey = false;
		image.setVisible(true);
		image.addAction(Actions.sequence(Actions.alpha(1f, 0.2f)));

	}

	/**
	 * Copies only the color; each of the four passes clears one index of isHelpCornerShow and
	 * isEdgeShow and reruns the display hooks, so both arrays end all false.
	 */
	public void copyState(SingleBaseBlock block)
	{
		setColor(block.color);
		for (int i = 0; i < 4; i++)
		{
			initEdgePosAndSize();
			isHelpCornerShow[i] = false;
			isEdgeShow[i] = false;
			initEdgePosAndSize();
			showEdgesByState();
			showCornerLight();
			showHelpCornersByState();

		}

	}

	public void setOneEdgesState(Light_dir dir, boolean state)
	{

	}

	public void adjustAllEdgeWhenShow(Light_dir dir, Light_dir dir2)
	{

	}

	public void showHelpCornersByState()
	{

	}

	public void stopBling()
	{
		if (isBling == true)
		{
			isBling = false;
			setColorBack();
		}
	}

	public void showOneEdge(Light_dir dir)
	{

	}

	public void setHelpCornerState(Light_dir dir, Light_dir dir2)
	{

	}

	public void setOneHelpCornersState(int index, boolean state)
	{

	}

	public void hideShadow()
	{

	}

	public void showShadow()
	{

	}

}
