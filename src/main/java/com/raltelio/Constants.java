/*
 * Holds fixed layout numbers: a 480 by 800 viewport, a playground anchor whose x of 240 is half
 * that width, a block size for eight-per-line rows, and scale factors.
 */
package com.raltelio;

public class Constants {
	public static final int VIEWPORT_WIDTH=480;
	public static final int VIEWPORT_HEIGHT=800;
	
	public static final float PLAYGROUND_X = 240f;
	public static final float PLAYGROUND_Y = 472f;
	
	/**
	 * Eight blocks take 8 × 53 = 424, which fits within the 480 viewport width.
	 */
	public static final float BLOCK_WIDTH_8 = 53f;
	
	public static final float OFFER_SCALE = 0.5f;
	public static final float PUT_SINGLE_SCALE_8 = 1f;
	public static final float OFFER_SINGLE_SCALE = 1f;
	public static final float MOVING_SCALE_8 = 1f;
	public static final float MOVING_SINGLE_SCALE_FLAT = MOVING_SCALE_8;
	
	public static final int LINE_COUNT_8 = 8;
	
	public static final float PRE_TIME = 0.0f;
	
	
}
