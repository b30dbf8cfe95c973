/*
 * Draws a faint light outline around each cell of a block shape, for a preview. The BaseBlock
 * constructor copies the block's grid, id and cell count, then init() builds one Group per cell at
 * that cell's position with eight rotated pre_light strips. Next, any strip on a side shared with
 * a filled neighbour gets alpha 0. On every draw, updateVisible() hides any strip whose anchor
 * falls outside a fixed preview rectangle. The up and down bounds come from GameStage.instance
 * when each object is built, so that instance and its previewLayerGroup must exist first.
 */
package com.raltelio.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raltelio.Assets;
import com.raltelio.core.BaseBlock;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.ext.BlendGroup;
import com.raltelio.ui.screens.GameStage;

public class PreCrossLight extends BlendGroup{
	//左上 右上 上右 下右 右下 左下[5] 下左 [6]左上 [7]
	public static Vector2[] pos={new Vector2(0,53),new Vector2(53,53),
		     new Vector2(53,53),new Vector2(53,0),new Vector2(53,0),
		     new Vector2(0,0),new Vector2(0,0),new Vector2(0,53),};
	/**
	 * The eight strips come in pairs per side: 0 and 1 up, 2 and 3 right, 4 and 5 down, 6 and 7
	 * left. Each pair shares a rotation and sits at the two ends of that side in pos.
	 */
	public static float[] rotation={90f,90f,0f,0f,-90f,-90f,180f,180f,};
	BaseBlock baseBlock;
	Group[] singleBlockLight;
	BGImage[][] singleLight;			
	int[][] info;
	int id = 0;
	
	int num = 0;
	
	float left = 33;
	float right = 447;
	float up = GameStage.instance.previewLayerGroup.getY() + 684 - 6 * 2 - 3;
	float down = GameStage.instance.previewLayerGroup.getY() + 260 + 6 * 2 + 3;
	
    /**
     * Only id is set here, so num stays 0 and updateVisible() does nothing.
     */
    public PreCrossLight(int id) {
    	this.id = id;
    }
    
	@Override
	public void draw(Batch batch, float parentAlpha) {
		updateVisible();
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * A strip shows only when its anchor lies strictly inside left..right and down..up in the
	 * parent's coordinates. For example, a cell group at x 400 in a PreCrossLight at x 0 puts
	 * strip 1 at x 453, which is not below right, 447, so it is hidden. Strips set to alpha 0 stay
	 * invisible even when visible.
	 */
	public void updateVisible() {
		for(int i= 0; i< num; i++) {
			for(int j = 0; j < 8; j++) {
				float x = pos[j].x + singleBlockLight[i].getX() + getX(); 
				float y = pos[j].y + singleBlockLight[i].getY() + getY();
				boolean visible = (x <= left || x >= right || y >= up || y <= down)?false:true;
				singleLight[i][j].setVisible(visible);
			}
		}	
	}
	
	public PreCrossLight(BaseBlock baseBlock) {
		setTouchable(Touchable.disabled);
		this.baseBlock = baseBlock;
		id = this.baseBlock.id;
		info = this.baseBlock.info;
		num = this.baseBlock.num;
		init();
	}
	
	public void init() {
		int height = info.length;
		int width = 0;
		if(height > 0) {
			width = info[0].length;
		
			singleBlockLight = new Group[num];
			singleLight = new BGImage[num][];
			for(int i = 0; i < num; i++) {
				singleLight[i] = new BGImage[8];
				singleBlockLight[i] = new Group();
				addActor(singleBlockLight[i]);
				
				// The cell group is moved 12 below the block's cell, which matches the 12 high
				// origin set on each strip below.
				singleBlockLight[i].setPosition(baseBlock.blocks[i].getX(), baseBlock.blocks[i].getY() - 6 * 2);
				for(int j = 0; j < 8; j++) {
					singleLight[i][j] = new BGImage(Assets.pre_light);
					singleBlockLight[i].addActor(singleLight[i][j]);
					singleLight[i][j].setOrigin(0, 6 * 2);
					singleLight[i][j].setRotation(rotation[j]);
					singleLight[i][j].setAlpha(0.5f);
					singleLight[i][j].setPosition(pos[j].x, pos[j].y);
				}
			}
		}
		
		// index counts filled cells in row-major order and is used as the cell index into
		// singleLight. This relies on baseBlock.blocks being in the same order and on num matching
		// the number of 1 entries. More 1s than num throws on the array.
		int index = 0;
		for(int i = 0; i < height; i++) {
			for(int j = 0; j < width; j++) {
				if(info[i][j] == 1) {
					//right
					if(j + 1 <width && info[i][j + 1] == 1) {
						singleLight[index][2].setAlpha(0);
						singleLight[index][3].setAlpha(0);
					}
					//left
					if(j - 1 >= 0 && info[i][j - 1] == 1) {
						singleLight[index][6].setAlpha(0);
						singleLight[index][7].setAlpha(0);
					}
					//down
					if(i + 1 < height && info[i + 1][j] == 1) {
						singleLight[index][4].setAlpha(0);
						singleLight[index][5].setAlpha(0);
					}
					//up
					if(i - 1 >= 0 && info[i - 1][j] == 1) {
						singleLight[index][0].setAlpha(0);
						singleLight[index][1].setAlpha(0);
					}
					index += 1;
				}
					
			}
		}
		
	}


		
}
