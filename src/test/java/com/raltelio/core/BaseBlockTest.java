/*
 * Builds pieces without a GL context and checks them against the shape table. Each filled cell
 * becomes one child, laid out row-major 53 units apart and coloured with the piece's colour, with
 * its outer edges and inner corners flagged from its neighbours. Another test rebuilds every shape
 * from its family base by rotation, as Values describes. The rest check centring under scale and
 * that grey and scale reach every cell; setUp fills the static image arrays and the palette once,
 * before any piece is built.
 */
package com.raltelio.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raltelio.Assets;
import com.raltelio.Global;
import com.raltelio.ui.screens.effect.Values;
import com.raltelio.utils.Logger;
import com.raltelio.utils.RandomColor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 31 shapes as pieces: cells, layout, colour, FlatBlock's edges, and agreement with the show
 * animation tables in Values.
 */
public class BaseBlockTest {

    /**
     * Runs once for the whole class; the static fields it fills stay set for every test.
     */
    @BeforeClass
    public static void setUp() {
        Logger.enabled = false;
        // Images without textures: scene2d needs no GL until something is drawn.
        Assets.game_cube = drawables(9);
        Assets.game_cube_along = drawables(9);
        Assets.game_cube_light = drawables(9);
        Assets.gameWhiteCorner = new TextureRegionDrawable();
        // Fills RandomColor.finalColor, which the BaseBlock constructor without a colour indexes
        // by shape family.
        RandomColor.randomBlockColor();
    }

    private static TextureRegionDrawable[] drawables(int n) {
        TextureRegionDrawable[] res = new TextureRegionDrawable[n];
        for (int i = 0; i < n; i++) {
            res[i] = new TextureRegionDrawable();
        }
        return res;
    }

    /**
     * Turns a matrix a quarter turn counter-clockwise: cell (i, j) goes to (cols-1-j, i), so the
     * result is cols by rows. The small L {{1,0},{1,1}} becomes {{0,1},{1,1}}, the shape of id 26.
     */
    private static int[][] rotateCcw(int[][] m) {
        int rows = m.length, cols = m[0].length;
        int[][] r = new int[cols][rows];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                r[cols - 1 - j][i] = m[i][j];
            }
        }
        return r;
    }

    /**
     * Positions off the matrix read as 0, so a cell on the shape's border counts as having an
     * empty neighbour there.
     */
    private static int filled(int[][] m, int i, int j) {
        return i >= 0 && i < m.length && j >= 0 && j < m[i].length ? m[i][j] : 0;
    }

    @Test
    public void everyShapeBuildsItsCellsRowMajor53Apart() {
        assertEquals(Global.typeCount, BaseBlock.total_info_8.length);
        for (int id = 0; id < Global.typeCount; id++) {
            BaseBlock block = BlockFactory.produceBlock(id);
            int[][] m = BaseBlock.total_info_8[id];
            assertEquals(id, block.id);
            assertTrue(block.blockColor.ordinal() >= 1 && block.blockColor.ordinal() <= 7);
            int k = 0;
            for (int i = 0; i < m.length; i++) {
                assertEquals("rectangular rows, id " + id, m[0].length, m[i].length);
                for (int j = 0; j < m[i].length; j++) {
                    if (m[i][j] != 1) continue;
                    SingleBaseBlock cell = block.blocks[k];
                    assertEquals(block.blockColor, cell.color);
                    // Same column steps 53 right, lower row sits 53 lower.
                    assertEquals(block.blocks[0].getX() + (j - firstCol(m)) * 53, cell.getX(), 0.001f);
                    assertEquals(block.blocks[0].getY() - (i - firstRow(m)) * 53, cell.getY(), 0.001f);
                    k++;
                }
            }
            // All three counts equal the number of filled cells, so the group holds its cells and
            // no other actors.
            assertEquals("num of id " + id, k, block.num);
            assertEquals(k, block.blocks.length);
            assertEquals(k, block.getChildren().size);
        }
    }

    private static int firstRow(int[][] m) {
        for (int i = 0; i < m.length; i++) for (int v : m[i]) if (v == 1) return i;
        return -1;
    }

    /**
     * Scans only the first filled row, so this gives the column of the cell stored as blocks[0].
     */
    private static int firstCol(int[][] m) {
        for (int j = 0; j < m[0].length; j++) if (m[firstRow(m)][j] == 1) return j;
        return -1;
    }

    @Test
    public void piecesAreCentredOnTheirOriginAndCellCentresFollowScale() {
        // blocks[3] is the J's last cell, (1,2), since cells are stored row-major.
        BaseBlock block = BlockFactory.produceBlock(7, Global.BlockColor.red);
        assertEquals(Global.BlockColor.red, block.blocks[3].color);
        block.setPosition(240, 150);
        block.setOrigin(block.getWidth() / 2, block.getHeight() / 2);
        block.setScale(0.5f);
        // Scaling the cells to 1 around their own centres leaves only the group's half scale to
        // move them.
        block.setSingleScale(1f);
        // {{1,0,0},{1,1,1}} at half scale: last cell's centre is one cell right and half a cell
        // down of the piece centre.
        Vector2 p = block.blocks[3].image.localToStageCoordinates(new Vector2(0, 0));
        // From BaseBlock's layout, the cell's corner is at (26.5, -53) in the piece and its centre
        // at (53, -26.5); at half scale that is (26.5, -13.25) from (240, 150), and the stage
        // corner plus half of the 26.5 half-width gives the centre.
        assertEquals(240 + 26.5f, p.x + 26.5f * 0.5f, 0.001f);
        assertEquals(150 - 13.25f, p.y + 26.5f * 0.5f, 0.001f);
    }

    @Test
    public void familiesAreRotationsOfTheirBaseAsValuesSays() {
        // One base id per family, indexed by show_anim_id; -1 marks a family not yet seen.
        int[] base = new int[14];
        java.util.Arrays.fill(base, -1);
        for (int id = 0; id < Global.typeCount; id++) {
            // The lowest id with rotation 0 becomes its family's base.
            if (Values.show_anim_rotation[id] == 0 && base[Values.show_anim_id[id]] < 0) {
                base[Values.show_anim_id[id]] = id;
            }
        }
        for (int id = 0; id < Global.typeCount; id++) {
            int[][] expected = BaseBlock.total_info_8[base[Values.show_anim_id[id]]];
            // Id 20 is drawn with the base's animation mirrored; for the big L that is its turn.
            int turns = id == 20 ? 1 : Values.show_anim_rotation[id] / 90;
            for (int t = 0; t < turns; t++) {
                expected = rotateCcw(expected);
            }
            assertArrayEquals("id " + id, expected, BaseBlock.total_info_8[id]);
        }
        // The loop only compares ids with each other, so these three lines pin actual shapes.
        assertArrayEquals(new int[][]{{1}}, BaseBlock.total_info_8[0]);
        assertArrayEquals(new int[][]{{1, 0, 0}, {1, 1, 1}}, BaseBlock.total_info_8[7]);
        assertArrayEquals(new int[][]{{1, 1}, {1, 1}}, BaseBlock.total_info_8[8]);
    }

    @Test
    public void flatBlockLightsOuterEdgesAndInnerCorners() {
        for (int id = 0; id < Global.typeCount; id++) {
            BaseBlock block = BlockFactory.produceBlock(id);
            int[][] m = BaseBlock.total_info_8[id];
            int k = 0;
            for (int i = 0; i < m.length; i++) {
                for (int j = 0; j < m[i].length; j++) {
                    if (m[i][j] != 1) continue;
                    // k follows the same row-major order that the constructor uses to fill blocks.
                    SingleBaseBlock cell = block.blocks[k++];
                    String at = "id " + id + " cell " + i + "," + j;
                    // left, up, right, down
                    assertEquals(at, filled(m, i, j - 1) == 0, cell.isEdgeShow[0]);
                    assertEquals(at, filled(m, i - 1, j) == 0, cell.isEdgeShow[1]);
                    assertEquals(at, filled(m, i, j + 1) == 0, cell.isEdgeShow[2]);
                    assertEquals(at, filled(m, i + 1, j) == 0, cell.isEdgeShow[3]);
                    // top-left, top-right, bottom-right, bottom-left inner corners
                    assertEquals(at, filled(m, i - 1, j) + filled(m, i, j - 1) == 2 && filled(m, i - 1, j - 1) == 0, cell.isHelpCornerShow[0]);
                    assertEquals(at, filled(m, i - 1, j) + filled(m, i, j + 1) == 2 && filled(m, i - 1, j + 1) == 0, cell.isHelpCornerShow[1]);
                    assertEquals(at, filled(m, i + 1, j) + filled(m, i, j + 1) == 2 && filled(m, i + 1, j + 1) == 0, cell.isHelpCornerShow[2]);
                    assertEquals(at, filled(m, i + 1, j) + filled(m, i, j - 1) == 2 && filled(m, i + 1, j - 1) == 0, cell.isHelpCornerShow[3]);
                }
            }
        }
        // The J's bend: cell (1,0) has the inner corner at its top-right.
        assertTrue(BlockFactory.produceBlock(7).blocks[1].isHelpCornerShow[1]);
    }

    @Test
    public void greyAndScaleReachEveryCell() {
        BaseBlock block = BlockFactory.produceBlock(12);
        block.turnGrey();
        for (SingleBaseBlock cell : block.blocks) {
            assertTrue(cell.isGrey);
            assertTrue(cell.greyImage.isVisible());
        }
        block.stopGrey();
        block.setSingleScale(0.8f);
        for (SingleBaseBlock cell : block.blocks) {
            assertTrue(!cell.isGrey && !cell.greyImage.isVisible());
            assertEquals(0.8f, cell.getScaleX(), 0f);
        }
        block.setSingleScale(1f, 0.1f);
        // Acting for 0.2 s runs past the 0.1 s scale action, so the scale ends at exactly 1.
        block.act(0.2f);
        assertEquals(1f, block.blocks[0].getScaleX(), 0f);
        // The grey's fade-out, stopped before it ended, leaves every cell shown.
        for (SingleBaseBlock cell : block.blocks) {
            assertEquals(1f, cell.image.getColor().a, 0f);
        }
    }
}
