/*
 * A TileCorner draws a white corner at its own origin from three gameWhiteCorner images. A
 * whiteWidth square sits at the centre, with one horizontal arm fix long and one vertical arm fix
 * long. The Light_dir pair chooses which side each arm goes on. The constructors build the images.
 * changeWidth reuses them, so it needs a constructor to have run first.
 */
package com.raltelio.ui;

import com.badlogic.gdx.utils.Align;
import com.raltelio.Assets;
import com.raltelio.core.SingleBaseBlock.Light_dir;
import com.raltelio.core.SingleFlatBlock;
import com.raltelio.ui.ext.BGImage;
import com.raltelio.ui.screens.groups.BaseGroup;

//共三个图片
public class TileCorner extends BaseGroup{
	BGImage[] img = new BGImage[3];
	float fix = 0;
	float whiteWidth = 0;
	
	public TileCorner(int type1, int type2) {
		// whiteWidth defaults to 3. type1 and type2 index Light_dir.values(), so a value outside
		// the enum's range throws.
		this(Light_dir.values()[type1], Light_dir.values()[type2], 3);
	}
	
	public void changeWidth(int type1, int type2, float whiteWidth1) {
		// fix is read again from SingleFlatBlock.fix, so a change to that static since
		// construction is applied here.
		fix = SingleFlatBlock.fix;
		Light_dir val1 = Light_dir.values()[type1];
		Light_dir val2 = Light_dir.values()[type2];
		
		whiteWidth = whiteWidth1;
		img[0].setSize(whiteWidth, whiteWidth);
		img[0].setPosition(0, 0, Align.center);
		img[1].setSize(fix, whiteWidth);
		img[2].setSize(whiteWidth, fix);
		
		// Only four direction pairs place the arms. Any other pair leaves them where they were: at
		// their last placement here, or at the default position after construction.
		if(val1 == Light_dir.left && val2 == Light_dir.up) {
			img[1].setPosition(-fix / 2, 0, Align.center);
			img[2].setPosition(0, +fix / 2, Align.center);
		}
		if(val1 == Light_dir.up && val2 == Light_dir.right) {
			img[1].setPosition(fix / 2, 0, Align.center);
			img[2].setPosition(0, +fix / 2, Align.center);
		}
		if(val1 == Light_dir.right && val2 == Light_dir.down) {
			img[1].setPosition(fix / 2, 0, Align.center);
			img[2].setPosition(0, -fix / 2, Align.center);
		}
		if(val1 == Light_dir.left && val2 == Light_dir.down) {
			img[1].setPosition(-fix / 2, 0, Align.center);
			img[2].setPosition(0, -fix / 2, Align.center);
		}
	}
	
	public TileCorner(int type1, int type2, float whiteWidth) {
		this(Light_dir.values()[type1], Light_dir.values()[type2], whiteWidth);
	}
	
	public TileCorner(Light_dir val1, Light_dir val2, float whiteWidth1) {
		fix = SingleFlatBlock.fix;
		for(int i = 0; i < 3; i++) {
			img[i] = new BGImage(Assets.gameWhiteCorner);
			addActor(img[i]);
		}
		whiteWidth = whiteWidth1;
		img[0].setSize(whiteWidth, whiteWidth);
		img[0].setPosition(0, 0, Align.center);
		img[1].setSize(fix, whiteWidth);
		img[2].setSize(whiteWidth, fix);
		
		// Align.center sets the centre of each image. For example, with fix 20, left and up put
		// the horizontal arm over x -20..0 and the vertical arm over y 0..20, both meeting the
		// centre square.
		if(val1 == Light_dir.left && val2 == Light_dir.up) {
			img[1].setPosition(-fix / 2, 0, Align.center);
			img[2].setPosition(0, +fix / 2, Align.center);
		}
		if(val1 == Light_dir.up && val2 == Light_dir.right) {
			img[1].setPosition(fix / 2, 0, Align.center);
			img[2].setPosition(0, +fix / 2, Align.center);
		}
		if(val1 == Light_dir.right && val2 == Light_dir.down) {
			img[1].setPosition(fix / 2, 0, Align.center);
			img[2].setPosition(0, -fix / 2, Align.center);
		}
		if(val1 == Light_dir.left && val2 == Light_dir.down) {
			img[1].setPosition(-fix / 2, 0, Align.center);
			img[2].setPosition(0, -fix / 2, Align.center);
		}
	}
}
