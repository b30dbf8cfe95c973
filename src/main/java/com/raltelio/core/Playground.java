/*
 * Builds and drives the visual game board: a square grid of LINE_COUNT by LINE_COUNT tiles, each
 * with a background image, laid over a board picture and grid, plus a separate LightGroup of light
 * blocks drawn above them. The constructor sizes everything from Global, init creates the actors
 * and works out each cell's center, and addToStage puts them on the stage in draw order and
 * applies the screen offset. updateCurrentState copies tile states into currentState and then
 * calls updateLight, which picks the edge and corner lights for each cell from its neighbours'
 * colors.
 */
package com.raltelio.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.raltelio.Assets;
import com.raltelio.Constants;
import com.raltelio.Global;
import com.raltelio.Global.BlockColor;
import com.raltelio.core.SingleBaseBlock.Light_dir;
import com.raltelio.core.SingleBaseBlock.State;
import com.raltelio.core.logic.DataControl;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.Adpter.ScreenAdjust;
import com.raltelio.ui.screens.groups.LightGroup;

public class Playground
{
	/**
	 * Background image for each cell, indexed like tiles and centered on the same blockPos points;
	 * init fades them to alpha 0.
	 */
	public BGImage[][] blockBg;
	/*
	 * 人物层
	 */
	public Group playerGroundGroup;
	/*
	 * 里面是LINE_COUNT x LINE_COUNT个图块。
	 */
	public SingleBaseBlock[][] tiles;
	public Stage stage;
	/**
	 * Created in addToStage; its singleLightBlocks grid is read with the same [i][j] indices as
	 * tiles.
	 */
	LightGroup lightGroup;
	public Vector2 boardCenter;
	public BGImage board;
	public BGImage boardGridImage;

	/**
	 * Assigned at the end of the constructor, after addToStage, so it refers to the most recently
	 * built board.
	 */
	public static Playground instance;
	/**
	 * Static and overwritten by every constructor from Global.LINE_COUNT, so this initializer only
	 * holds until the first Playground is built.
	 */
	public static int LINE_COUNT = Constants.LINE_COUNT_8;
	public static float singleBlockGap = Constants.BLOCK_WIDTH_8;
	/**
	 * Mirror of each tile's State ordinal (0 empty, 1 filled, 2 pre); updateLight reads this
	 * array, not the tiles' states.
	 */
	public int[][] currentState;

	/**
	 * Center point of every cell as [row][column], with row 0 at the top; see init for the
	 * formula.
	 */
	public Vector2[][] blockPos;

	/**
	 * Actors are added in draw order: cell backgrounds first, then the board and grid images over
	 * them, then the tiles on top, and the light group last as its own stage actor so it draws
	 * over the whole board. setAdjust must run after both groups exist because it moves them.
	 */
	public void addToStage()
	{
		playerGroundGroup = new Group();
		stage.addActor(playerGroundGroup);
		for (int i = 0; i < LINE_COUNT; i++)
		{
			for (int j = 0; j < LINE_COUNT; j++)
			{

				playerGroundGroup.addActor(blockBg[i][j]);
			}
		}
		playerGroundGroup.addActor(board);
		playerGroundGroup.addActor(boardGridImage);

		for (int i = 0; i < LINE_COUNT; i++)
		{
			for (int j = 0; j < LINE_COUNT; j++)
			{

				playerGroundGroup.addActor(tiles[i][j]);
			}

		}
		lightGroup = new LightGroup();
		stage.addActor(lightGroup);
		lightGroup.setPos(this);

		setAdjust();
	}

	/**
	 * Only changes the tile; currentState and the lights stay as they were until
	 * updateCurrentState is called.
	 */
	public void changeBlockColor(int i, int j, BlockColor newColor)
	{
		tiles[i][j].setColor(newColor);
	}

	/**
	 * Like changeBlockColor, leaves currentState untouched until updateCurrentState runs.
	 */
	public void changeBlockState(int i, int j, State newState)
	{
		tiles[i][j].setState(newState);
	}

	public Group getPlayerGroundGroup()
	{
		return playerGroundGroup;
	}

	public void hideAllLight()
	{
		for (int i = 0; i < LINE_COUNT; i++)
		{
			for (int j = 0; j < LINE_COUNT; j++)
			{
				lightGroup.singleLightBlocks[i][j].hideAllLights();
			}
		}

	}

	/**
	 * Hides the edge light of each in-range neighbour that faces cell (i, j), and the corner light
	 * of each diagonal neighbour that touches it. The bounds checks skip neighbours that fall off the board.
	 */
	public void hideSingleLight(int i, int j)
	{
		if (i - 1 >= 0)
			lightGroup.singleLightBlocks[i - 1][j].hideEdgeLight(Light_dir.down
					.ordinal());
		if (i + 1 < Global.LINE_COUNT)
			lightGroup.singleLightBlocks[i + 1][j].hideEdgeLight(Light_dir.up
					.ordinal());
		if (j - 1 >= 0)
			lightGroup.singleLightBlocks[i][j - 1]
					.hideEdgeLight(Light_dir.right.ordinal());
		if (j + 1 < Global.LINE_COUNT)
			lightGroup.singleLightBlocks[i][j + 1]
					.hideEdgeLight(Light_dir.left.ordinal());

		// Corner indices follow updateLight's mapping (1 up-left, 2 up-right, 0 down-left, 3
		// down-right), so each diagonal neighbour hides the corner that points back at (i, j).
		if (i - 1 >= 0 && j - 1 >= 0)
			lightGroup.singleLightBlocks[i - 1][j - 1].hideCornerLight(3);
		if (i - 1 >= 0 && j + 1 < Global.LINE_COUNT)
			lightGroup.singleLightBlocks[i - 1][j + 1].hideCornerLight(0);
		if (i + 1 < Global.LINE_COUNT && j - 1 >= 0)
			lightGroup.singleLightBlocks[i + 1][j - 1].hideCornerLight(2);
		if (i + 1 < Global.LINE_COUNT && j + 1 < Global.LINE_COUNT)
			lightGroup.singleLightBlocks[i + 1][j + 1].hideCornerLight(1);

	}

	/**
	 * LINE_COUNT and singleBlockGap are copied from Global before init, because init sizes the
	 * arrays and places the cells with them.
	 */
	public Playground(Vector2 boardPos, Stage stage)
	{
		LINE_COUNT = Global.LINE_COUNT;
		singleBlockGap = Global.BLOCK_WIDTH;
		this.stage = stage;
		init(boardPos);
		addToStage();
		Playground.instance = this;
	}

	/*
	 * 根据中心位置去设定下位置。
	 */
	public void init(Vector2 boardCenter)
	{

		// The vector is kept by reference, so later changes to it show up in boardCenter but move
		// nothing already placed.
		this.boardCenter = boardCenter;
		tiles = new SingleBaseBlock[LINE_COUNT][];
		for (int i = 0; i < LINE_COUNT; i++)
		{
			tiles[i] = new SingleBaseBlock[LINE_COUNT];
			for (int j = 0; j < LINE_COUNT; j++)
			{
				// Every tile is produced green here; reset later gives them the empty color.
				tiles[i][j] = BlockFactory
						.produceSingleBlock(BlockColor.green);
			}
		}
		blockBg = new BGImage[LINE_COUNT][];
		for (int i = 0; i < LINE_COUNT; i++)
		{
			blockBg[i] = new BGImage[LINE_COUNT];
			for (int j = 0; j < LINE_COUNT; j++)
			{
				blockBg[i][j] = new BGImage(Assets.game_cube[0]);
			}
		}
		// 消除当初的颜色
		for (int i = 0; i < LINE_COUNT; i++)
		{
			for (int j = 0; j < LINE_COUNT; j++)
			{
				// A zero-duration fade sets alpha to 0 when the stage next acts, not at this call.
				blockBg[i][j].addAction(Actions.fadeOut(0));
			}
		}
		board = new BGImage(Assets.gameBoardBackground);
		board.setPositionByCenter(this.boardCenter.x, this.boardCenter.y);
		boardGridImage = new BGImage(Assets.gameBoardGrid);
		boardGridImage.setPositionByCenter(this.boardCenter.x, this.boardCenter.y);
		blockPos = new Vector2[LINE_COUNT][];
		for (int y = 0; y < LINE_COUNT; y++)
		{
			blockPos[y] = new Vector2[LINE_COUNT];
			for (int x = 0; x < LINE_COUNT; x++)
			{
				blockPos[y][x] = new Vector2();
				// Worked for LINE_COUNT 8 and gap g: column 0 gets x = cx + g/2 − 4g = cx − 3.5g
				// and column 7 gets cx + 3.5g; row 0 gets y = cy + g/2 + 3g = cy + 3.5g and row 7
				// gets cy − 3.5g, so row 0 is the top row and rows run downward.
				blockPos[y][x]
						.set(this.boardCenter.x
										+ singleBlockGap
										/ 2
										+ (x - LINE_COUNT / 2)
										* singleBlockGap,
								this.boardCenter.y
										+ singleBlockGap
										/ 2
										- (y - (LINE_COUNT / 2 - 1))
										* singleBlockGap);
				// Tile and background share one center point, so each background lies under its
				// tile.
				tiles[y][x].setPositionByCenter(blockPos[y][x].x,
						blockPos[y][x].y);
				blockBg[y][x].setPositionByCenter(blockPos[y][x].x,
						blockPos[y][x].y);
			}
		}

		// Sized with Global.LINE_COUNT, which the constructor has just copied into LINE_COUNT, so
		// it matches tiles.
		currentState = new int[Global.LINE_COUNT][];
		for (int i = 0; i < Global.LINE_COUNT; i++)
		{
			currentState[i] = new int[Global.LINE_COUNT];
		}
	}

	/*
	 * 清楚所有的数据
	 */
	public void reset()
	{

		for (int i = 0; i < LINE_COUNT; i++)
		{
			for (int j = 0; j < LINE_COUNT; j++)
			{
				// Each tile is ungreyed and given the empty state, color and lastColor, so a later
				// setColorBack also restores empty.
				tiles[i][j].stopGrey();
				tiles[i][j].state = State.empty;
				tiles[i][j].setColor(BlockColor.empty);
				tiles[i][j].setLastColor(BlockColor.empty);
				tiles[i][j].isGrey = false;
			}
		}
		// The score and game state are written only after every tile is cleared;
		// updateCurrentState comes last, so currentState becomes all 0 and updateLight hides every
		// light.
		ScoreControl.currentScore=0;
		ScoreControl.writeScore();
		DataControl.writeGameState();

		updateCurrentState();
	}

	public void setAdjust()
	{
		if (ScreenAdjust.adjustType == 1)
		{
			// Half the extra screen height: a screen 100 units taller than VIEWPORT_HEIGHT shifts
			// both groups up by 50. It is added to the current Y, so each call shifts again.
			float offset = (ScreenAdjust.adjustScreenHeight - Constants.VIEWPORT_HEIGHT) / 2.0F;
			playerGroundGroup.setY(playerGroundGroup.getY() + offset);
			lightGroup.setY(lightGroup.getY() + offset);
		}
	}

	public void updateCurrentState()
	{
		for (int i = 0; i < Global.LINE_COUNT; i++)
		{
			for (int j = 0; j < Global.LINE_COUNT; j++)
			{
				currentState[i][j] = tiles[i][j].state.ordinal();
			}
		}
		// updateLight reads currentState, so it must run after the copy above.
		updateLight();
	}

	public void updateLight()
	{
		for (int i = 0; i < LINE_COUNT; i++)
		{
			for (int j = 0; j < LINE_COUNT; j++)
			{
				/*
				 * 当为空的时候，全部隐藏
				 */
				if (currentState[i][j] == 0)
				{
					lightGroup.singleLightBlocks[i][j].hideAllLights();
				}
				/*
				 * 当为有方块的时候
				 */
				else
				{
					// For a filled cell all four edge lights are shown, then each is hidden unless
					// the neighbour on that side has the same color, so edges show only toward
					// matching neighbours and never on the board's outer border; the light block's
					// own image stays hidden.
					lightGroup.singleLightBlocks[i][j]
							.setColor(tiles[i][j].color);
					lightGroup.singleLightBlocks[i][j].image.setVisible(false);
					lightGroup.singleLightBlocks[i][j].showEdgeLight();
					if (i > 0
							&& tiles[i][j].color == tiles[i - 1][j].color)

					{
					} else
						lightGroup.singleLightBlocks[i][j]
								.hideEdgeLight(Light_dir.up.ordinal());
					if (i < LINE_COUNT - 1
							&& tiles[i][j].color == tiles[i + 1][j].color)

					{
					} else
						lightGroup.singleLightBlocks[i][j]
								.hideEdgeLight(Light_dir.down.ordinal());
					if (j > 0 && tiles[i][j].color == tiles[i][j - 1].color)

					{
					} else
						lightGroup.singleLightBlocks[i][j]
								.hideEdgeLight(Light_dir.left.ordinal());
					if (j < LINE_COUNT - 1
							&& tiles[i][j].color == tiles[i][j + 1].color)

					{
					} else
						lightGroup.singleLightBlocks[i][j]
								.hideEdgeLight(Light_dir.right.ordinal());
					// 角光：对角有方块时三个邻格颜色都不同才显示；对角为空时两个相邻格颜色都不同才显示
					if (i - 1 >= 0 && j - 1 >= 0)
					{
						// Corner 1 is the up-left corner; in row 0 or column 0 this check is
						// skipped and corner 1 keeps whatever state it had.
						if (currentState[i - 1][j - 1] != 0)
						{
							if (tiles[i][j].color != tiles[i][j - 1].color
									&& tiles[i][j].color != tiles[i - 1][j].color && tiles[i][j].color != tiles[i - 1][j - 1].color)
							{
								lightGroup.singleLightBlocks[i][j]
										.showCornerLight(1);
							} else
								lightGroup.singleLightBlocks[i][j]
										.hideCornerLight(1);
						} else if (tiles[i][j].color != tiles[i][j - 1].color
								&& tiles[i][j].color != tiles[i - 1][j].color)
							lightGroup.singleLightBlocks[i][j]
									.showCornerLight(1);
						else
							lightGroup.singleLightBlocks[i][j]
									.hideCornerLight(1);
					}

					if (i - 1 >= 0 && j + 1 < LINE_COUNT)
					{
						// Corner 2 is up-right, with the same rule using column j + 1.
						if (currentState[i - 1][j + 1] != 0)
						{
							if (tiles[i][j].color != tiles[i][j + 1].color
									&& tiles[i][j].color != tiles[i - 1][j].color && tiles[i][j].color != tiles[i - 1][j + 1].color)
							{
								lightGroup.singleLightBlocks[i][j]
										.showCornerLight(2);
							} else
								lightGroup.singleLightBlocks[i][j]
										.hideCornerLight(2);
						} else if (tiles[i][j].color != tiles[i][j + 1].color
								&& tiles[i][j].color != tiles[i - 1][j].color)
							lightGroup.singleLightBlocks[i][j]
									.showCornerLight(2);
						else
							lightGroup.singleLightBlocks[i][j]
									.hideCornerLight(2);
					}

					if (i + 1 < LINE_COUNT && j - 1 >= 0)
					{
						// Corner 0 is down-left, with the same rule using row i + 1.
						if (currentState[i + 1][j - 1] != 0)
						{
							if (tiles[i][j].color != tiles[i][j - 1].color
									&& tiles[i][j].color != tiles[i + 1][j].color && tiles[i][j].color != tiles[i + 1][j - 1].color)
							{
								lightGroup.singleLightBlocks[i][j]
										.showCornerLight(0);
							} else
								lightGroup.singleLightBlocks[i][j]
										.hideCornerLight(0);
						} else if (tiles[i][j].color != tiles[i][j - 1].color
								&& tiles[i][j].color != tiles[i + 1][j].color)
							lightGroup.singleLightBlocks[i][j]
									.showCornerLight(0);
						else
							lightGroup.singleLightBlocks[i][j]
									.hideCornerLight(0);
					}
					if (i + 1 < LINE_COUNT && j + 1 < LINE_COUNT)
					{
						// Corner 3 is down-right; here the filled-diagonal rule is written
						// negated, hiding the light when any of the three neighbours shares the
						// color.
						if (currentState[i + 1][j + 1] != 0)
						{
							if (tiles[i][j].color == tiles[i][j + 1].color
									|| tiles[i][j].color == tiles[i + 1][j].color || tiles[i][j].color == tiles[i + 1][j + 1].color)
							{
								lightGroup.singleLightBlocks[i][j]
										.hideCornerLight(3);
							} else
								lightGroup.singleLightBlocks[i][j]
										.showCornerLight(3);
						} else if (tiles[i][j].color != tiles[i][j + 1].color
								&& tiles[i][j].color != tiles[i + 1][j].color)
							lightGroup.singleLightBlocks[i][j]
									.showCornerLight(3);
						else
							lightGroup.singleLightBlocks[i][j]
									.hideCornerLight(3);
					}

				}
			}
		}
	}

	public void printState()
	{

	}

}
