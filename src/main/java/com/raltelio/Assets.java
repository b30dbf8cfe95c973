/*
 * Holds the game's shared graphics, fonts, Spine skeletons and parsed CSV configuration in public
 * static fields, and fills them in two stages through one libGDX AssetManager. The load methods
 * only queue files and then block on finishLoading, while the init methods read the finished
 * assets back out of the manager and wrap atlas regions as drawables. The calls have a fixed
 * order: loadStart (through initLoading) and loadAllBySkin must finish before initGame, and
 * loadSpineAssetData before initAllSpines, because AssetManager.get throws for a file that was
 * never loaded. Atlas lookups go through a private cache keyed by path, and Global.debug swaps
 * atlas regions for loose PNG files loaded one by one.
 */
package com.raltelio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raltelio.core.loader.ConfigCLoader;
import com.raltelio.core.loader.ConfigLoader;
import com.raltelio.core.loader.HardScoreCLoader;
import com.raltelio.core.loader.HardScoreLoader;
import com.raltelio.utils.Logger;
import com.esotericsoftware.spine.SkeletonData;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so every loaded asset is shared across the whole process and outlives
 * any single screen that uses it.
 */
public class Assets {

    /**
     * Chooses the skin set: false reads the flat skin atlas, true switches both loadAllBySkin and
     * the skin branch of initGameData to the skin_0 atlas files.
     */
    static boolean USE_OLD_SKIN0 = false;
    /**
     * Both fonts are built in initLoading straight from .fnt files rather than through the
     * AssetManager, so disposing the manager does not release them.
     */
    public static BitmapFont defaultFont;
    public static BitmapFont newFont;
    /**
     * Base names for the font files; initLoading reads fonts/<name>.fnt, so "new" becomes
     * fonts/new.fnt, and a change only takes effect if made before initLoading runs.
     */
    public static String fontName = "new";
    public static String defaultFontName = "default";

    /**
     * Spine skeletons are set only by initBinarySpines; on small screens initAllSpines skips it,
     * so these stay null and every user must cope with null.
     */
    public static SkeletonData click_spine;
    public static SkeletonData grid_boarder_effect;
    public static SkeletonData word_spine;
    public static SkeletonData clear_spine;
    public static SkeletonData destroy_spine_2;
    /**
     * Thirteen slots; slot i holds effect/block/show/(i+1).bin, so show_spine[0] comes from 1.bin
     * and show_spine[12] from 13.bin.
     */
    public static SkeletonData[] show_spine = new SkeletonData[13];
    public static SkeletonData new_record_spine;

    /**
     * Parsed configuration tables, read in initGameData from the four CSV files that loadStart
     * queues under these same bean types.
     */
    public static ConfigLoader.ConfigBeans configBeans;
    public static HardScoreLoader.HardScoreBeans hardScoreBeans;
    public static ConfigCLoader.ConfigCBeans configCBeans;
    public static HardScoreCLoader.HardScoreCBeans hardScoreCBeans;

    /**
     * Flat-skin widgets, fetched from skins/flat.atlas in initGameData whichever way the skin flag
     * is set.
     */
    public static TextureRegionDrawable switchOn;
    public static TextureRegionDrawable switchOff;
    public static TextureRegionDrawable background;
    public static TextureRegionDrawable contentBackground;
    public static TextureRegionDrawable closeIcon;
    public static TextureRegionDrawable okButton;
    public static TextureRegionDrawable cancelButton;
    public static TextureRegionDrawable menuButton;
    public static TextureRegionDrawable audioIcon;
    public static TextureRegionDrawable continueButton;
    public static TextureRegionDrawable continueIcon;
    public static TextureRegionDrawable exitButton;
    public static TextureRegionDrawable exitIcon;
    public static TextureRegionDrawable restartButton;
    public static TextureRegionDrawable restartIcon;
    public static TextureRegionDrawable startIcon;
    public static TextureRegionDrawable gameOverPlayIcon;


    /**
     * Start-screen images set in initLoading; logo_bg wraps the same shared/bg.webp texture that
     * bg later wraps in initGameData.
     */
    public static TextureRegion logo_bg;
    public static TextureRegion logo;

    /**
     * Each of these regions covers one whole shared texture owned by the AssetManager, so
     * unloading that file from the manager leaves the region pointing at a disposed texture.
     */
    public static TextureRegion bg;
    public static TextureRegion gameBoardBackground;
    public static TextureRegion dialogBackground;
    public static TextureRegion gameBoardGrid;
    public static TextureRegion maskImage;
    public static TextureRegion black100;
    public static TextureRegion guide_black_below;
    public static TextureRegion guide_black_1;
    public static TextureRegion guide_black_2;


    public static TextureRegionDrawable exit_title;
    public static TextureRegionDrawable exit_word;
    public static TextureRegionDrawable dialog_yes;
    public static TextureRegionDrawable dialog_no;
    public static TextureRegionDrawable xian_skin1;



    public static TextureRegionDrawable pre_light;
    public static TextureRegionDrawable num_light;

    //game
    public static TextureRegionDrawable[] game_cube;
    /**
     * game_cube and these two arrays all have nine slots: 0 is the board tile, 1 to 7 the coloured
     * tiles and 8 the gray tile, and initGameData fills the glow arrays so that any index valid
     * for game_cube also finds a glow.
     */
    public static TextureRegionDrawable[] game_cube_along;
    public static TextureRegionDrawable[] game_cube_light;
    public static TextureRegionDrawable game_cube_low_2;
    public static TextureRegionDrawable cut_line;
    public static TextureRegionDrawable game_white_along;
    public static TextureRegionDrawable gameWhiteCorner;


    //score
    public static TextureRegionDrawable score_board;
    public static TextureRegionDrawable score_highest_board;

    //GameOVer
    public static TextureRegionDrawable over_play;
    public static TextureRegionDrawable over_cup;
    public static TextureRegionDrawable over_cup_new;
    public static TextureRegionDrawable over_score_board;
    public static TextureRegionDrawable over_score_word;
    public static TextureRegionDrawable over_top_word;
    public static TextureRegionDrawable over_greatJob;


    //score font
    public static TextureRegionDrawable[][] color_font = new TextureRegionDrawable[7][];


    /**
     * Three digit sets of ten drawables each, one per number atlas; newFlatFonts[i][d] draws digit
     * d, so [1][7] is region "7" from font/num1.atlas. Filled by initFont.
     */
    public static TextureRegionDrawable[][] newFlatFonts=new TextureRegionDrawable[3][];
    /**
     * Atlases behind newFlatFonts, in the same order: numBase, num1, num2.
     */
    public static TextureAtlas[] newFlatFontAtlas=new TextureAtlas[3];

    //ui
    public static TextureRegionDrawable uiHand;
    public static TextureRegionDrawable score_highest;
    public static TextureRegionDrawable score_score;

    //pause
    public static TextureRegionDrawable pause;
    public static TextureRegionDrawable pause_x;
    public static TextureRegionDrawable pause_continue;
    public static TextureRegionDrawable pause_exit_game;
    public static TextureRegionDrawable pause_exit_word;
    public static TextureRegionDrawable pause_di;
    public static TextureRegionDrawable pause_restart;
    public static TextureRegionDrawable pause_theme;
    public static TextureRegionDrawable pause_sound;
    public static TextureRegionDrawable pause_sound2;
    public static TextureRegionDrawable pause_sound_word;
    public static TextureRegionDrawable pause_continue_word;
    public static TextureRegionDrawable pause_restart_word;
    public static TextureRegionDrawable pause_tap_word;
    public static TextureRegionDrawable pause_title;
    public static TextureRegionDrawable pause_skin1;

    /**
     * allAtlas is set only when the old skin flag is on; flatSkinAtlas is set on every
     * initGameData run.
     */
    public static TextureAtlas allAtlas;
    public static TextureAtlas gameOverAtlas;
    public static TextureAtlas flatSkinAtlas;


    //word
    public static TextureRegionDrawable word_good;
    public static TextureRegionDrawable word_great;
    public static TextureRegionDrawable word_nice;
    public static TextureRegionDrawable word_wonderful;
    public static TextureRegionDrawable word_amazing;


    //guide
    public static TextureRegionDrawable uiHandleClick;
    public static TextureRegionDrawable word_newHighScore;


    public static TextureRegionDrawable effectLineUp;
    public static TextureRegionDrawable effectLineMiddle;
    public static TextureRegionDrawable effectLineDown;

    //rate
    public static TextureRegionDrawable warning_word_8;
    public static TextureRegionDrawable warning_word_10;
    public static TextureRegionDrawable rate_word;
    public static TextureRegionDrawable rate_theme;
    public static TextureRegionDrawable rate_OK;
    public static TextureRegionDrawable rate_star;
    public static TextureRegionDrawable warning;

    /**
     * Taken from gameover/bestScore in the flat atlas under both skin settings.
     */
    public static TextureRegionDrawable newRecordSprite;



    /**
     * Returns a drawable for one named image. In debug mode it bypasses atlases and loads a loose
     * PNG from a folder named after the atlas: skins/flat.atlas with name switch-on becomes
     * skins/flat/switch-on.png. Otherwise the region comes from the atlas cache, so atlasPath must
     * already have gone through getTextureAtlas; an uncached path gives null from the map and the
     * findRegion call then fails with a NullPointerException.
     */
    public static TextureRegionDrawable getDrawable(AssetManager assetManager, String atlasPath, String textureName) {
        TextureAtlas textureAtlas = null;
        TextureRegionDrawable textureDrawable = null;

        if (Global.debug) {
            String target_path = atlasPath.replace(".atlas", "") + "/" + textureName + ".png";
            loadTexture(assetManager, target_path);
            // finishLoading blocks until every queued asset, not only this one, is loaded, so the
            // get on the next line cannot miss the file just queued.
            assetManager.finishLoading();
            TextureRegion textureRegion = new TextureRegion((Texture) assetManager.get(target_path));
            textureDrawable =new TextureRegionDrawable(textureRegion) ;
        } else {
            textureAtlas = atlasMap.get(atlasPath);
            textureDrawable = new TextureRegionDrawable(textureAtlas.findRegion(textureName));
            // whiteTile is taken from a standalone texture instead of the atlas region
            if (textureName.contains("whiteTile")) {
                String target_path = "shared/whiteTile.webp";
                loadTexture(assetManager, target_path);
                assetManager.finishLoading();
                TextureRegion textureRegion = new TextureRegion((Texture) assetManager.get(target_path));
                textureDrawable =new TextureRegionDrawable(textureRegion);
            }
        }
        return textureDrawable;
    }

    /**
     * Indexed lookup. In debug mode a non-negative index is appended to the file name, so
     * game_cube with index 3 in deleted_assets/skins/skin_0.atlas gives
     * deleted_assets/skins/skin_0/game_cube_3.png, while index -1 drops the suffix. In release
     * mode the index goes to findRegion, which matches the atlas entry with both that name and
     * that index. Unlike the three-argument overload, no whiteTile substitution happens here.
     */
    public static TextureRegionDrawable getDrawable(AssetManager assetManager, String atlasPath, String textureName, int index) {
        TextureAtlas textureAtlas = null;
        TextureRegionDrawable textureDrawable = null;
        if (Global.debug) {
            String target_path = "";
            if (index >= 0) {
                target_path = atlasPath.replace(".atlas", "") + "/" + textureName + "_" + index + ".png";
            } else {
                target_path = atlasPath.replace(".atlas", "") + "/" + textureName + ".png";
            }
            loadTexture(assetManager, target_path);
            assetManager.finishLoading();
            TextureRegion textureRegion = new TextureRegion((Texture) assetManager.get(target_path));
            textureDrawable =new TextureRegionDrawable(textureRegion) ;
        } else {
            textureAtlas = atlasMap.get(atlasPath);
            textureDrawable = new TextureRegionDrawable(textureAtlas.findRegion(textureName, index));
        }
        return textureDrawable;
    }

    /**
     * Same lookup as getDrawable but returns the bare region; in release mode it returns whatever
     * findRegion gives, which is null when the atlas has no region of that name.
     */
    public static TextureRegion getRegion(AssetManager assetManager, String atlasPath, String textureName) {
        TextureAtlas textureAtlas = null;
        TextureRegion textureRegion = null;
        if (Global.debug) {
            String target_path = atlasPath.replace(".atlas", "") + "/" + textureName + ".png";
            loadTexture(assetManager, target_path);
            assetManager.finishLoading();
            textureRegion = new TextureRegion((Texture) assetManager.get(target_path));
        } else {
            textureAtlas = atlasMap.get(atlasPath);
            textureRegion = textureAtlas.findRegion(textureName);
        }
        return textureRegion;
    }

    /**
     * Atlas cache keyed by the exact path string; only getTextureAtlas adds entries and nothing in
     * this class removes them, so an entry stays even if its atlas is later unloaded from the
     * manager.
     */
    private static Map<String, TextureAtlas> atlasMap = new HashMap<>();

    /**
     * Returns the cached atlas for a path, or on first use fetches it from the AssetManager and
     * caches it. The atlas must already be fully loaded, since AssetManager.get throws for an
     * asset that is merely queued.
     */
    public static TextureAtlas getTextureAtlas(AssetManager assetManager, String atlasPath) {
        TextureAtlas textureAtlas = null;
        if (atlasMap.containsKey(atlasPath)) {
            textureAtlas = atlasMap.get(atlasPath);
        } else {
            textureAtlas = assetManager.get(atlasPath);
            atlasMap.put(atlasPath, textureAtlas);
        }
        return textureAtlas;
    }

    /**
     * Returns the SkeletonData already loaded under binPath; the lookup uses binPath alone, so
     * loadSpineAssetData must have finished for that file before this runs.
     */
    public static SkeletonData iniSpine(AssetManager assetManager, String atlasPath, String binPath) {
        return assetManager.get(binPath, SkeletonData.class);
    }

    /**
     * Uses the same Global.isSmallScreen test as loadSpineAssetData; the two must agree, or the
     * get calls here would throw for skeletons that were never loaded.
     */
    public static void initAllSpines(AssetManager assetManager){
        if (!Global.isSmallScreen) {
            initBinarySpines(assetManager);
        }
    }

    private static void initBinarySpines(AssetManager assetManager) {
        word_spine = iniSpine(assetManager, "effect/words/words.atlas", "effect/words/words.bin");
        click_spine = iniSpine(assetManager, "effect/click.atlas", "effect/click.bin");
        grid_boarder_effect = iniSpine(assetManager, "effect/gridborder.atlas", "effect/gridborder.bin");
        clear_spine = iniSpine(assetManager, "effect/clear/clear.atlas", "effect/block/clear.bin");
        destroy_spine_2 = iniSpine(assetManager, "effect/line/eliminate.atlas", "effect/line/eliminate.bin");
        // Index i maps to file i+1, so show_spine[4] reads effect/block/show/5.bin.
        for (int i = 0; i < 13; i++) {
            show_spine[i] = iniSpine(assetManager, "effect/block/show/" + (i + 1) + ".atlas", "effect/block/show/" + (i + 1) + ".bin");
        }
        new_record_spine = iniSpine(assetManager, "effect/glow.atlas", "effect/glow.bin");
    }


    /**
     * Fills the three ten-digit sets. Each atlas is fetched through getTextureAtlas first, which
     * also caches it so the getDrawable calls below can find it in release mode.
     */
    private static void initFont(AssetManager assetManager) {
        newFlatFonts[0]=new TextureRegionDrawable[10];
        newFlatFonts[1]=new TextureRegionDrawable[10];
        newFlatFonts[2]=new TextureRegionDrawable[10];

        String[] paths={"font/numBase.atlas","font/num1.atlas","font/num2.atlas"};
        newFlatFontAtlas[0]=getTextureAtlas(assetManager,paths[0]);
        newFlatFontAtlas[1]=getTextureAtlas(assetManager,paths[1]);
        newFlatFontAtlas[2]=getTextureAtlas(assetManager,paths[2]);

        // Every texture page of each atlas gets linear filtering so digits drawn at a scaled size
        // are smoothed instead of blocky; regions are looked up by their own names "0" to "9",
        // built as j+"".
        for(int i=0;i<3;i++) {
            for (Texture texture : newFlatFontAtlas[i].getTextures()) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            for (int j = 0; j < 10; j++) {
                newFlatFonts[i][j]=getDrawable(assetManager, paths[i], j+"");
            }

        }

    }

    /**
     * Reads the game assets out of the shared manager; apart from the debug and whiteTile paths
     * inside getDrawable it loads nothing itself, so loadStart and loadAllBySkin must have
     * completed first.
     */
    public static void initGame() {
        Logger.log("Assets.init()");

        AssetManager assetManager = RalteLioGame.assetManager;

        initFont(assetManager);

        initGameData(assetManager);
    }

    /**
     * Pulls the four parsed CSV tables and the shared textures queued by loadStart and
     * loadAllBySkin, then resolves every skin drawable into the static fields.
     */
    private static void initGameData(AssetManager assetManager) {
        // The target type is inferred from the field, so each file must have been loaded as that
        // same bean class, or the assignment throws a ClassCastException.
        configBeans = assetManager.get("config/config.csv");
        hardScoreBeans = assetManager.get("config/difficulty.csv");

        configCBeans = assetManager.get("config/configExt.csv");
        hardScoreCBeans = assetManager.get("config/difficultyExt.csv");

        // The cast selects the TextureRegion(Texture) constructor, since get returns a generic
        // type that would otherwise not pick an overload.
        maskImage = new TextureRegion((Texture) assetManager.get("shared/mask.webp"));
        black100 = new TextureRegion((Texture) assetManager.get("shared/black-4x4.webp"));
        bg = new TextureRegion((Texture) assetManager.get("shared/bg.webp"));
        gameBoardBackground = new TextureRegion((Texture) assetManager.get("shared/boardBg.webp"));
        dialogBackground = new TextureRegion((Texture) assetManager.get("shared/dialogBg.webp"));
        guide_black_below = new TextureRegion((Texture) assetManager.get("shared/guide_black_below.webp"));
        guide_black_1 = new TextureRegion((Texture) assetManager.get("shared/guide_black_1.webp"));
        guide_black_2 = new TextureRegion((Texture) assetManager.get("shared/guide_black_2.webp"));

        // Fetching this atlas also places skins/flat.atlas in the atlas cache, which every
        // following release-mode getDrawable on that path depends on.
        flatSkinAtlas = getTextureAtlas(assetManager, "skins/flat.atlas");

        switchOn = getDrawable(assetManager, "skins/flat.atlas", "switch-on");
        switchOff = getDrawable(assetManager, "skins/flat.atlas", "switch-off");
        background = getDrawable(assetManager, "skins/flat.atlas", "background");
        contentBackground = getDrawable(assetManager, "skins/flat.atlas", "content-background");
        closeIcon = getDrawable(assetManager, "skins/flat.atlas", "close");
        okButton = getDrawable(assetManager, "skins/flat.atlas", "ok-button");
        cancelButton = getDrawable(assetManager, "skins/flat.atlas", "cancel-button");
        menuButton = getDrawable(assetManager, "skins/flat.atlas", "menu");
        audioIcon = getDrawable(assetManager, "skins/flat.atlas", "settings/audio");
        continueButton = getDrawable(assetManager, "skins/flat.atlas", "settings/continue");
        continueIcon = getDrawable(assetManager, "skins/flat.atlas", "settings/continue-icon");
        exitButton = getDrawable(assetManager, "skins/flat.atlas", "settings/exit");
        exitIcon = getDrawable(assetManager, "skins/flat.atlas", "settings/exit-icon");
        restartButton = getDrawable(assetManager, "skins/flat.atlas", "settings/restart");
        restartIcon = getDrawable(assetManager, "skins/flat.atlas", "settings/restart-icon");
        startIcon = getDrawable(assetManager, "skins/flat.atlas", "rate/star");
        gameOverPlayIcon = getDrawable(assetManager, "skins/flat.atlas", "gameover/play");


        // Both branches fill mostly the same fields from different atlases; the flat branch does
        // not assign allAtlas or the pause fields, so those stay null when the flag is off.
        if (USE_OLD_SKIN0) {
            allAtlas = getTextureAtlas(assetManager, "deleted_assets/skins/skin_0.atlas");
            uiHand = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "ui_hand");
            score_highest = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "score_highest");
            score_score = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "score_score");
            pause = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "stop");
            pause_continue = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "continue");
            // Index -1 asks findRegion for the unindexed entry, and in debug mode leaves the
            // numeric suffix off the file name.
            pause_exit_game = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "exit", -1);
            pause_exit_word = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "EXIT-1 ", -1);
            pause_di = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "di");
            pause_restart = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "restart");
            pause_sound = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "sound");
            pause_sound2 = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "sound2");
            pause_x = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "x");
            cut_line = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "jianbian");
            game_cube_low_2 = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "low", 2);
            word_good = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "GOOD");
            word_great = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "GREAT");
            word_nice = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "NICE");
            word_wonderful = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "WONDERFUL");
            word_amazing = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "AMAZING");
            xian_skin1 = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "xian");
            pre_light = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "pre_light");
            num_light = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "shuzi_guang");
            effectLineUp = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "xian2");
            effectLineMiddle = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "xian1");
            effectLineDown = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "xian3");
            uiHandleClick = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "dianji");
            word_newHighScore = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "NEW HIGH SCORE");

            // Same nine-slot layout as the flat branch: board in slot 0, tiles 1 to 7 in slots 1
            // to 7, gray tile in slot 8.
            game_cube = new TextureRegionDrawable[9];
            game_cube[0] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "game_board", 2);
            for (int i = 1; i < 8; i++) {
                game_cube[i] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "game_cube", i);
            }
            game_cube[8] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "game_gray");

            game_cube_along = new TextureRegionDrawable[9];
            game_cube_light = new TextureRegionDrawable[9];
            for (int i = 1; i < 8; i++) {
                game_cube_along[i] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "light_along", i);
                game_cube_light[i] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "light", i);
            }
            // Slots 0 and 8 reuse variant 1 so all nine glow slots are non-null.
            game_cube_along[0] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "light_along", 1);
            game_cube_along[8] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "light_along", 1);
            game_cube_light[0] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "light", 1);
            game_cube_light[8] = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "light", 1);

            game_white_along = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "white_along", 0);
            gameWhiteCorner = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "white", 0);

            score_board = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "score_board", 1);
            score_highest_board = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "highrank_board");

            pause_sound_word = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "SOUND-1");
            pause_continue_word = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "CONTINUE-1");
            pause_restart_word = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "RESTART-1");
            pause_tap_word = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "TAP TO CHANGE THEMES");
            pause_title = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "PAUSE-1");
            pause_theme = getDrawable(assetManager, "deleted_assets/skins/skin_0.atlas", "THEMES");
        } else {
            uiHand = getDrawable(assetManager, "skins/flat.atlas", "shared/hand");
            score_highest = getDrawable(assetManager, "skins/flat.atlas", "shared/highestScore");
            score_score = getDrawable(assetManager, "skins/flat.atlas", "shared/scoreText");

            game_cube_low_2 = getDrawable(assetManager, "skins/flat.atlas", "shared/blockPanelBg");

            word_good = getDrawable(assetManager, "skins/flat.atlas", "shared/GOOD");
            word_great = getDrawable(assetManager, "skins/flat.atlas", "shared/GREAT");
            word_nice = getDrawable(assetManager, "skins/flat.atlas", "shared/NICE");
            word_wonderful = getDrawable(assetManager, "skins/flat.atlas", "shared/WONDERFUL");
            word_amazing = getDrawable(assetManager, "skins/flat.atlas", "shared/AMAZING");
            xian_skin1 = getDrawable(assetManager, "skins/flat.atlas", "shared/beam");
            pre_light = getDrawable(assetManager, "skins/flat.atlas", "shared/whiteGradient");
            num_light = getDrawable(assetManager, "skins/flat.atlas", "shared/numberGlow");
            effectLineUp = getDrawable(assetManager, "skins/flat.atlas", "shared/topEffectLine");
            effectLineMiddle = getDrawable(assetManager, "skins/flat.atlas", "shared/middleEffectLine");
            effectLineDown = getDrawable(assetManager, "skins/flat.atlas", "shared/bottomEffectLine");
            uiHandleClick = getDrawable(assetManager, "skins/flat.atlas", "shared/click");
            word_newHighScore = getDrawable(assetManager, "skins/flat.atlas", "shared/NEW HIGH SCORE");

            // Slot 0 is the board cell, slots 1 to 7 are shared/tile-1 to shared/tile-7, and slot
            // 8 is the gray tile.
            game_cube = new TextureRegionDrawable[9];
            game_cube[0] = getDrawable(assetManager, "skins/flat.atlas", "shared/gameBoard");

            for (int i = 1; i < 8; i++) {
                game_cube[i] = getDrawable(assetManager, "skins/flat.atlas", "shared/tile-" + i);
            }

            game_cube[8] = getDrawable(assetManager, "skins/flat.atlas", "shared/tile-gray");

            game_cube_along = new TextureRegionDrawable[9];
            game_cube_light = new TextureRegionDrawable[9];
            for (int i = 1; i < 8; i++) {
                game_cube_along[i] = getDrawable(assetManager, "skins/flat.atlas", "shared/vGlow-" + i);
                game_cube_light[i] = getDrawable(assetManager, "skins/flat.atlas", "shared/glow-" + i);
            }

            // Slots 0 and 8 have no glow image of their own and reuse variant 1, so no index from
            // 0 to 8 returns null.
            game_cube_along[0] = getDrawable(assetManager, "skins/flat.atlas", "shared/vGlow-1");
            game_cube_along[8] = getDrawable(assetManager, "skins/flat.atlas", "shared/vGlow-1");
            game_cube_light[0] = getDrawable(assetManager, "skins/flat.atlas", "shared/glow-1");
            game_cube_light[8] = getDrawable(assetManager, "skins/flat.atlas", "shared/glow-1");

            game_white_along = getDrawable(assetManager, "skins/flat.atlas", "shared/whiteLine");
            // Its name contains whiteTile, so in release mode getDrawable replaces the atlas
            // region with the standalone shared/whiteTile.webp texture.
            gameWhiteCorner = getDrawable(assetManager, "skins/flat.atlas", "shared/whiteTile");

            score_board = getDrawable(assetManager, "skins/flat.atlas", "shared/scoreBg");
            score_highest_board = getDrawable(assetManager, "skins/flat.atlas", "shared/highRankBg");
        }

        // These game-over drawables come from the flat atlas under either skin flag; that atlas is
        // always cached at the top of this method, so the release-mode lookup succeeds.
        over_play = getDrawable(assetManager, "skins/flat.atlas", "gameover/play");
        over_greatJob = getDrawable(assetManager, "skins/flat.atlas", "gameover/gameOver");
        over_top_word = getDrawable(assetManager, "skins/flat.atlas", "gameover/highestRank");
        newRecordSprite = getDrawable(assetManager, "skins/flat.atlas", "gameover/bestScore");

        //bg

        gameBoardGrid = new TextureRegion((Texture) assetManager.get("shared/grid-8x8.webp"));
        // The filter is set on the shared texture, so it affects every region over it; linear
        // filtering smooths the grid when it is drawn at a size other than its pixel size.
        gameBoardGrid.getTexture().setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
    }

    /**
     * Prepares the start screen: loadStart blocks until the shared textures and CSV files are in,
     * so the logo textures can be read right after it returns.
     */
    public static void initLoading() {
        Logger.log("Assets.initLoading()");
        AssetManager assetManager = RalteLioGame.assetManager;
        loadStart(assetManager);
        // getRegion gives the font's first page, whose texture is the one switched to linear
        // filtering here so scaled text stays smooth.
        newFont = new BitmapFont(Gdx.files.internal("fonts/" + fontName + ".fnt"), false);
        newFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        defaultFont = new BitmapFont(Gdx.files.internal("fonts/" + defaultFontName + ".fnt"), false);
        defaultFont.getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        logo_bg = new TextureRegion((Texture) assetManager.get("shared/bg.webp"));
        logo = new TextureRegion((Texture) assetManager.get("shared/logo.webp"));
    }


    //针对不同的皮肤，进行词缀加载
    public static void loadAllBySkin(AssetManager assetManager) {
        // Queues the skin atlases, the three number atlases and the board textures, then blocks
        // until all are loaded; initGame reads every one of them, so this must finish before it.
        Logger.log("loadAllBySkin____________" + "skins/");
        if (USE_OLD_SKIN0) {
            loadTextureAtlas(assetManager, "skins/skin_0.atlas");
            loadTextureAtlas(assetManager, "skins/gameover_0.atlas");
        } else {
            loadTextureAtlas(assetManager, "skins/flat.atlas");
        }
        loadTextureAtlas(assetManager, "font/numBase.atlas");
        loadTextureAtlas(assetManager, "font/num1.atlas");
        loadTextureAtlas(assetManager, "font/num2.atlas");
        assetManager.load("shared/boardBg.webp", Texture.class);
        assetManager.load("shared/dialogBg.webp", Texture.class);
        assetManager.load("shared/grid-8x8.webp", Texture.class);
        // finishLoading blocks the calling thread, so called on the render thread it stalls frames
        // until every queued file is read.
        assetManager.finishLoading();
    }

    /**
     * Queues the five effect skeletons, the glow skeleton and the thirteen block-show skeletons,
     * then waits for them; the paths are exactly the ones initBinarySpines reads back.
     */
    private static void loadBinarySpineData(AssetManager assetManager) {

        assetManager.load("effect/click.bin", SkeletonData.class);
        assetManager.load("effect/gridborder.bin", SkeletonData.class);
        assetManager.load("effect/block/clear.bin", SkeletonData.class);
        assetManager.load("effect/words/words.bin", SkeletonData.class);
        assetManager.load("effect/line/eliminate.bin", SkeletonData.class);

        assetManager.load("effect/glow.bin", SkeletonData.class);
        for (int i = 0; i < 13; i++) {
            assetManager.load("effect/block/show/" + (i + 1) + ".bin", SkeletonData.class);
        }

        assetManager.finishLoading();

    }

    /**
     * Skips all skeleton loading on small screens, under the same test that initAllSpines uses to
     * skip reading them.
     */
    public static void loadSpineAssetData(AssetManager assetManager) {
        if (!Global.isSmallScreen) {
            loadBinarySpineData(assetManager);
        }

    }

    public static void unloadStart(AssetManager assetManager) {
    }

    /**
     * Queues the shared start textures and the four configuration CSV files, then blocks until
     * they are loaded. The CSV files use custom bean types, so the manager must already have a
     * loader set for each of those types, or load throws.
     */
    public static void loadStart(AssetManager assetManager) {

        assetManager.load("shared/bg.webp", Texture.class);
        assetManager.load("shared/logo.webp", Texture.class);
        assetManager.load("shared/mask.webp", Texture.class);
        assetManager.load("shared/guide_black_1.webp", Texture.class);
        assetManager.load("shared/guide_black_2.webp", Texture.class);
        assetManager.load("shared/guide_black_below.webp", Texture.class);
        assetManager.load("shared/black-4x4.webp", Texture.class);

        assetManager.load("config/config.csv", ConfigLoader.ConfigBeans.class);
        assetManager.load("config/difficulty.csv", HardScoreLoader.HardScoreBeans.class);

        assetManager.load("config/configExt.csv", ConfigCLoader.ConfigCBeans.class);
        assetManager.load("config/difficultyExt.csv", HardScoreCLoader.HardScoreCBeans.class);

        assetManager.finishLoading();
    }

    /**
     * Only queues the texture; it can be fetched after the manager's next update or finishLoading.
     * Queuing a path that is already loaded adds a reference count rather than reading the file
     * again.
     */
    public static void loadTexture(AssetManager assetManager, String path) {
        assetManager.load(path, Texture.class);

    }

    /**
     * Queues only, like loadTexture; getTextureAtlas can read the atlas once loading has finished.
     */
    public static void loadTextureAtlas(AssetManager assetManager, String path) {

        assetManager.load(path, TextureAtlas.class);

    }

}
