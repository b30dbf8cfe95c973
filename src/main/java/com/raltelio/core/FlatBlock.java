/*
 * Multi-cell block whose cells draw only the outline of the whole shape. Once the superclass
 * constructor has returned, showEdge walks the shape grid and tells each cell which of its sides
 * and inner corners to light. The light animation methods forward to every cell.
 */
package com.raltelio.core;

import com.raltelio.Global;

public class FlatBlock extends BaseBlock {

	public FlatBlock(int type) {
		super(type);
		// showEdge reads id, total_info and blocks, so it must follow super.
		showEdge();
	}

	public FlatBlock(int type, Global.BlockColor blockColor) {
		super(type, blockColor);
		showEdge();
	}

	@Override
	public void hideLights() {
		for (SingleBaseBlock block : this.blocks) {
			block.hideAllLights();
		}
	}

	@Override
	public void lightsStartBreath() {
		for (SingleBaseBlock block : this.blocks) {
			block.lightsStartBreath();
		}
	}

	@Override
	public void lightsStopBreath() {
		for (SingleBaseBlock block : this.blocks) {
			block.lightsStopBreath();
		}
	}

	/**
	 * total_info[id] is the shape grid. Each cell equal to 1 maps to the next entry of blocks in
	 * row-major order, so blocks must hold one cell for each 1, in that order. A side gets an edge
	 * when its neighbour lies outside the grid or is 0. Lookups in the rows above and below index
	 * column j directly, which assumes those rows are at least as long as the current one.
	 */
	public void showEdge() {
		int group[][] = total_info[id];
		int rows = group.length;
		int currentIndex = 0;
		for (int i = 0; i < rows; i++) {
			int cols = group[i].length;
			for (int j = 0; j < cols; j++) {
				if (group[i][j] == 1) {
					// 上边
					if (i - 1 < 0) {
						blocks[currentIndex].setOneEdgesState(
								SingleBaseBlock.Light_dir.up, true);
					} else {
						if (group[i - 1][j] == 0) {
							blocks[currentIndex].setOneEdgesState(
									SingleBaseBlock.Light_dir.up, true);
						}
					}
					// 下边
					if (i + 1 >= rows) {
						blocks[currentIndex].setOneEdgesState(
								SingleBaseBlock.Light_dir.down, true);
					} else {
						if (group[i + 1][j] == 0) {
							blocks[currentIndex].setOneEdgesState(
									SingleBaseBlock.Light_dir.down, true);
						}
					}
					// 左边
					if (j - 1 < 0) {
						blocks[currentIndex].setOneEdgesState(
								SingleBaseBlock.Light_dir.left, true);
					} else {
						if (group[i][j - 1] == 0) {
							blocks[currentIndex].setOneEdgesState(
									SingleBaseBlock.Light_dir.left, true);
						}
					}
					// 右边
					if (j + 1 >= cols) {
						blocks[currentIndex].setOneEdgesState(
								SingleBaseBlock.Light_dir.right, true);
					} else {
						if (group[i][j + 1] == 0) {
							blocks[currentIndex].setOneEdgesState(
									SingleBaseBlock.Light_dir.right, true);
						}
					}

					// Inner corners. When both orthogonal neighbours are filled but the diagonal
					// cell between them is not, the cell gets a help corner there. For
					// {{1,0},{1,1}}, cell (1,0) has up and right filled and (0,1) empty, so it
					// gets an up/right corner.
					if (i - 1 >= 0 && j - 1 >= 0 && group[i - 1][j] == 1
							&& group[i][j - 1] == 1 && group[i - 1][j - 1] != 1) {
						blocks[currentIndex].setHelpCornerState(
								SingleBaseBlock.Light_dir.left,
								SingleBaseBlock.Light_dir.up);
					}
					if (i - 1 >= 0 && j + 1 < cols && group[i - 1][j] == 1
							&& group[i][j + 1] == 1 && group[i - 1][j + 1] != 1) {
						blocks[currentIndex].setHelpCornerState(
								SingleBaseBlock.Light_dir.up,
								SingleBaseBlock.Light_dir.right);
					}
					if (i + 1 < rows && j + 1 < cols
							&& group[i + 1][j] == 1 && group[i][j + 1] == 1
							&& group[i + 1][j + 1] != 1) {
						blocks[currentIndex].setHelpCornerState(
								SingleBaseBlock.Light_dir.right,
								SingleBaseBlock.Light_dir.down);
					}
					if (i + 1 < rows && j - 1 >= 0 && group[i + 1][j] == 1
							&& group[i][j - 1] == 1 && group[i + 1][j - 1] != 1) {
						blocks[currentIndex].setHelpCornerState(
								SingleBaseBlock.Light_dir.left,
								SingleBaseBlock.Light_dir.down);
					}

					// Display runs only after all of this cell's edge and corner flags are set.
					blocks[currentIndex].showEdgesByState();
					blocks[currentIndex].showCornerLight();
					blocks[currentIndex].showHelpCornersByState();
					// Advances only on filled cells, which keeps the index aligned with blocks.
					currentIndex++;
				}
			}
		}
	}
}
