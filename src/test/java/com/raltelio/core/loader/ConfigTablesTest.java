/*
 * Copies the shipped config folder into a temporary directory and routes Gdx.files through a
 * proxy, so internal reads and local storage both resolve inside that copy. Each test then loads
 * CSV tables into their loaders' beans and checks ranges and score lookups. It also exports each
 * table with serializeManual and reloads it with loadFromBinary, expecting a new but equal map, or
 * cuts bytes off an export and expects the CSV fallback to rebuild the same map. The ratio table
 * goes through CsvReader's static ratioString instead of a loader, and that field and
 * ScoreControl.currentScore stay shared between tests.
 */
package com.raltelio.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.raltelio.Global;
import com.raltelio.core.builder.BlockBuilderHelper;
import com.raltelio.core.logic.ScoreControl;
import com.raltelio.utils.CsvReader;
import com.raltelio.utils.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The shipped tables in src/main/assets/config load into their beans, and the .bin export then
 * reload (debug keys 80 and 81) gives equal tables.
 */
public class ConfigTablesTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so one test's exports can
     * never be read by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before every test, so each one gets its own copy of the tables and a proxy bound to
     * that copy's folder.
     */
    @Before
    public void setUp() throws Exception {
        Logger.enabled = false;
        File root = tmp.getRoot();
        File config = new File(root, "config");
        config.mkdirs();
        // The relative path only resolves when the working directory is the module root; otherwise
        // listFiles returns null and the loop throws a NullPointerException.
        for (File f : new File("src/main/assets/config").listFiles()) {
            Files.copy(f.toPath(), Paths.get(config.getPath(), f.getName()));
        }
        // Internal files from a copy of the assets; local storage is its config folder, so what
        // the export writes is what the reload reads.
        Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Files.class}, (proxy, m, args) -> {
                    // Internal names resolve against the temporary root, so
                    // "config/difficulty.csv" becomes <tmp>/config/difficulty.csv.
                    if (m.getName().equals("internal")) return new FileHandle(new File(root, (String) args[0]));
                    // Exports are written under this folder, and loadFromBinary("config/x.bin")
                    // reads <tmp>/config/x.bin through internal, which is the same file.
                    if (m.getName().equals("getLocalStoragePath")) return config.getPath();
                    // Any other Files method throws, so a loader that reaches for another file
                    // location fails the test at once instead of receiving null.
                    throw new UnsupportedOperationException(m.getName());
                });
    }

    /**
     * Goes through the proxy's internal branch, for example csv("config") gives
     * <tmp>/config/config.csv.
     */
    private static FileHandle csv(String name) {
        return Gdx.files.internal("config/" + name + ".csv");
    }

    @Test
    public void shippedTablesLoadIntoTheirBeans() {
        ConfigLoader config = new ConfigLoader(null);
        config.loadFromCsv(csv("config"));
        ConfigBean bean = config.getBeans().get(101);
        // Every array named in ConfigBean.blockKey must exist and hold only ids in the range 0 to
        // typeCount - 1.
        for (int i = 0; i < ConfigBean.blockKey.length; i++) {
            int[] ids = bean.getBlockArrays()[i];
            assertNotNull(ids);
            for (int id : ids) assertTrue(id >= 0 && id < Global.typeCount);
        }
        assertEquals(0, bean.findBlockArrayByScore(0)[0]);
        assertTrue(bean.getEntropySubBlockNum() > 0 && bean.getEntropyAddBlockNum() > 0);

        ConfigCLoader ext = new ConfigCLoader(null);
        ext.loadFromCsv(csv("configExt"));
        // Score 499 and score 100000 both give the bean with id 500, so lookups far above the last
        // listed score still land on a bean.
        assertEquals(500, ext.getBeans().getEasyByScore(499).getId());
        assertEquals(500, ext.getBeans().getEasyByScore(100000).getId());
        // The hard lookup for the same score gives the negative id, and that bean is reachable
        // through get.
        assertEquals(-500, ext.getBeans().getHardByScore(499).getId());
        assertTrue(ext.getBeans().get(-500).getBlockNum() > 0);

        HardScoreLoader difficulty = new HardScoreLoader(null);
        difficulty.loadFromCsv(csv("difficulty"));
        HardScoreLoader.HardScoreBeans hard = difficulty.getBeans();
        // Ids run without gaps from 1 to size.
        for (int id = 1; id <= hard.size; id++) assertNotNull(hard.get(id));
        // The last row's score is Integer.MAX_VALUE, so getHardScoreConfigBean finds a row for any
        // int score: 0 gives id 1 and 1000000 gives the last id.
        assertEquals(Integer.MAX_VALUE, hard.get(hard.size).getScore());
        assertEquals(1, hard.getHardScoreConfigBean(0).getId());
        assertEquals(hard.size, hard.getHardScoreConfigBean(1000000).getId());

        HardScoreCLoader difficultyExt = new HardScoreCLoader(null);
        difficultyExt.loadFromCsv(csv("difficultyExt"));
        assertEquals(500, difficultyExt.getBeans().getHardScoreCBean(499).getId());
        assertNotNull(difficultyExt.getBeans().getHardScoreCBean(1000000));
    }

    @Test
    public void ratioTiersHavePositiveWeightsAndDrawOnlyThose() {
        // 528 is 1 + 17 × 31, a header row plus 17 tiers of 31 ids, and the header has four
        // columns.
        CsvReader.loadFromCsv("ratio", 528, 4);
        String[][] ratio = CsvReader.ratioString;
        for (int tier = 0; tier < 17; tier++) {
            int sum = 0;
            for (int id = 0; id < Global.typeCount; id++) {
                // Row 1 + id + tier × typeCount holds piece id in the given tier, and the file
                // numbers pieces from 1.
                String[] row = ratio[1 + id + tier * Global.typeCount];
                assertEquals(String.valueOf(id + 1), row[1]);
                sum += Integer.parseInt(row[2]);
            }
            // A tier whose weights added up to zero would leave the weighted draw nothing to pick.
            assertTrue(sum > 0);
        }
        // Going by the tier table in BlockBuilderHelperTest, these scores read tiers 0, 1 and 16.
        for (int score : new int[]{0, 301, 9000}) {
            ScoreControl.currentScore = score;
            for (int k = 0; k < 50; k++) {
                // Fifty draws per score check that every drawn id appears in getBlockIdList.
                int id = BlockBuilderHelper.offerNewBlockIdRandom();
                assertTrue(BlockBuilderHelper.getBlockIdList().contains(id));
            }
        }
    }

    @Test
    public void binExportAndReloadGiveEqualTables() throws Exception {
        ConfigLoader config = new ConfigLoader(null);
        ConfigCLoader configExt = new ConfigCLoader(null);
        HardScoreLoader difficulty = new HardScoreLoader(null);
        HardScoreCLoader difficultyExt = new HardScoreCLoader(null);

        config.loadFromCsv(csv("config"));
        ArrayMap<?, ?> fromCsv = config.getBeans();
        // The export goes to the config folder that loadFromBinary reads through internal.
        config.serializeManual();
        assertTrue(config.loadFromBinary("config/config.bin"));
        // assertNotSame proves the reload built a new map, and assertEquals then compares it with
        // the CSV map entry by entry.
        assertNotSame(fromCsv, config.getBeans());
        assertEquals(fromCsv, config.getBeans());

        configExt.loadFromCsv(csv("configExt"));
        fromCsv = configExt.getBeans();
        configExt.serializeManual();
        assertTrue(configExt.loadFromBinary("config/configExt.bin"));
        assertNotSame(fromCsv, configExt.getBeans());
        assertEquals(fromCsv, configExt.getBeans());

        difficulty.loadFromCsv(csv("difficulty"));
        fromCsv = difficulty.getBeans();
        difficulty.serializeManual();
        assertTrue(difficulty.loadFromBinary("config/difficulty.bin"));
        assertNotSame(fromCsv, difficulty.getBeans());
        assertEquals(fromCsv, difficulty.getBeans());

        difficultyExt.loadFromCsv(csv("difficultyExt"));
        fromCsv = difficultyExt.getBeans();
        difficultyExt.serializeManual();
        assertTrue(difficultyExt.loadFromBinary("config/difficultyExt.bin"));
        assertNotSame(fromCsv, difficultyExt.getBeans());
        assertEquals(fromCsv, difficultyExt.getBeans());

        CsvReader.loadFromCsv("ratio", 528, 4);
        String[][] ratioCsv = CsvReader.ratioString;
        // Unlike the loaders, CsvReader reloads by bare table name.
        CsvReader.serialize();
        assertTrue(CsvReader.loadFromBinary("ratio"));
        assertNotSame(ratioCsv, CsvReader.ratioString);
        // Arrays compare by identity under equals, so the nested String[][] is compared through
        // LoaderHelper.equals.
        assertTrue(LoaderHelper.equals(ratioCsv, CsvReader.ratioString));
    }

    @Test
    public void truncatedBinFallsBackToTheCsv() throws Exception {
        HardScoreLoader difficulty = new HardScoreLoader(null);
        difficulty.loadFromCsv(csv("difficulty"));
        ArrayMap<?, ?> fromCsv = difficulty.getBeans();
        difficulty.serializeManual();
        truncate("difficulty.bin");
        // Cutting the export makes the binary read report failure rather than producing a partial
        // table.
        assertFalse(difficulty.loadFromBinary("config/difficulty.bin"));
        // Loading the CSV after that failure must give beans equal to the first CSV load.
        difficulty.loadAsync(null, "config/difficulty.csv", csv("difficulty"), null);
        assertEquals(fromCsv, difficulty.getBeans());

        HardScoreCLoader difficultyExt = new HardScoreCLoader(null);
        difficultyExt.loadFromCsv(csv("difficultyExt"));
        fromCsv = difficultyExt.getBeans();
        difficultyExt.serializeManual();
        truncate("difficultyExt.bin");
        assertFalse(difficultyExt.loadFromBinary("config/difficultyExt.bin"));
        difficultyExt.loadAsync(null, "config/difficultyExt.csv", csv("difficultyExt"), null);
        assertEquals(fromCsv, difficultyExt.getBeans());
    }

    /** Cuts the last entry's final bytes off an exported table. */
    private void truncate(String name) throws Exception {
        // Only three bytes are removed; a file shorter than three bytes would make Arrays.copyOf
        // throw NegativeArraySizeException.
        File bin = new File(tmp.getRoot(), "config/" + name);
        byte[] bytes = Files.readAllBytes(bin.toPath());
        Files.write(bin.toPath(), Arrays.copyOf(bytes, bytes.length - 3));
    }
}
