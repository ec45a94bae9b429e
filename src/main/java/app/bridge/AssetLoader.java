/*
 * Prepares the game's graphics at startup. It sets linear filtering on the particle and background
 * textures and hands two of them to TrailActor. It then loads the named atlases into the static
 * Assets fields and clears the lazy atlas fields. It picks the localized atlas from the current
 * localization, and loads the piggy race atlas only under a date and player check. Last, it
 * generates every configured FreeType font into one shared PixmapPacker and builds the race avatar
 * texture if it is still missing. The resolution helpers map Assets.getScale() to one of three
 * name suffixes.
 */
package app.bridge;

import gem.GemTextures;
import app.race.RaceContestManager;
import app.input.Assets;
import app.input.Assets2;
import app.input.Localization;
import telnevo.TelneVoHelper;
import trail.TrailActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.zentafen.three.game.MatchGame;

public final class AssetLoader {

    /**
     * Each name here is fetched with MatchGame.getTexture and given linear filtering before the
     * trail and glow textures are taken from the same set.
     */
    public static final String[] particleAtlasNames = new String[]{"glowing_circle", "trail", "spark3", "star_particle", "target", "jewels_planet"};
    public static final String[] backgroundNames = new String[]{
            "levels_bg.jpg",
            "main_bg.jpg",
            "victory_bg.jpg"
    };
    public static final String[] inGameAtlasGroups = new String[]{"in_game_books", "in_game_effects", "in_game_matches"};
    public static final String[] inGameAtlases = new String[]{"in_game_atlas", "hammer_anim_atlas", "powerup_anim_atlas", "victory_atlas", "density_in_game_ui_atlas"};
    public static final String[] bonusesAtlases = new String[]{"bonuses_atlas"};

    public static void loadAssets() {
        for (String name : particleAtlasNames) {
            GLTexture tex = MatchGame.getTexture(name);
            // Only the mag filter is checked, but both filters are set, so a texture that is
            // already linear when magnified is left untouched.
            if (tex.getMagFilter() != Texture.TextureFilter.Linear) {
                tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        // The end-bonus trails draw the trail ribbon and the glow where they land.
        TrailActor.trailTexture = MatchGame.getTexture("trail");
        TrailActor.glowTexture = MatchGame.getTexture("glowing_circle");
        for (String name : backgroundNames) {
            // Backgrounds go through MatchGame.loadTexture rather than getTexture, then get the
            // same linear-filter check as the particle textures.
            GLTexture tex = MatchGame.loadTexture(name);
            if (tex.getMagFilter() != Texture.TextureFilter.Linear) {
                tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        // Assets.loadAssets runs first, so the getAtlas calls below work on what it set up; the
        // results for tutorial, common and fonts are not kept in any field.
        Assets.loadAssets();
        Assets.getAtlas("tutorial");
        Assets.particlesAtlas = Assets.getAtlas("particles");
        Assets.getAtlas("common");
        Assets.borderAtlas = Assets.getAtlas("border");
        Assets.getAtlas("fonts");
        Assets.avatarsAtlas = Assets.getAtlas("avatars");
        Assets.atlas = Assets.getAtlas("meta_atlas");
        Assets.popupsAtlas = Assets.getAtlas("popups_atlas");
        Assets.popupsContAtlas = Assets.getAtlas("popups_cont_atlas");
        Assets.shopAtlas = Assets.getAtlas("shop_atlas");
        Assets.championsLeagueAtlas = Assets.getAtlas("champions_league_atlas");
        Assets.leaderboardAtlas = Assets.getAtlas("leaderboard");
        Assets.selvaFenAtlas = Assets.getAtlas("lucky_spin_atlas");
        GemTextures.load();
        // The five lazy atlas fields are cleared on every call, so any reference from an earlier
        // load is dropped here.
        Assets.lazyEventAtlas = null;
        Assets.lazyContestAtlas = null;
        Assets.lazyRaceAtlas = null;
        Assets.lazyPromoAtlas = null;
        Assets.lazyBonusAtlas = null;
        // The piggy race atlas needs a veteran player plus one of three things: a saved
        // telneVoContest.json, a weekend, or a Friday.
        if (TelneVoHelper.isVeteranPlayer() && (Gdx.files.local("telneVoContest.json").exists() || TelneVoHelper.isWeekend() || TelneVoHelper.isFriday())) {
            Assets.getAtlas("piggy_race_atlas");
        }
        // Remember the previous name so the old localized atlas can still be unloaded
        String previousLocalAtlasName = Assets.localAtlasName;
        Assets.localAtlasName = Localization.instance.miscText("local_atlas");
        // A non-empty localized name loads that atlas; otherwise, if an atlas was loaded before,
        // the name saved above is unloaded and both fields are cleared.
        if (Assets.localAtlasName != null && !Assets.localAtlasName.isEmpty()) {
            Assets.localAtlas = Assets.getAtlas(Assets.localAtlasName);
        } else if (Assets.localAtlas != null) {
            app.assets.AssetLoader.instance.unloadAtlas(previousLocalAtlasName);
            Assets.localAtlas = null;
            Assets.localAtlasName = null;
        }
        MatchGame.getAtlasCache().assets.load("atlases/avatars.pixmap", Pixmap.class);
        Assets2.instance.loadGroup("common");
        Assets2 fontAssets = Assets2.instance;
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontAssets.resolver.resolve("fonts//game_font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // These filter, hinting and mipmap settings are shared by every font generated in the loop
        // below; only the per-font fields are overwritten on each pass.
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.hinting = FreeTypeFontGenerator.Hinting.None;
        parameter.genMipMaps = false;
        if (fontAssets.fontConfigs.size != 0) {
            // Every configured font is generated at screen scale into one shared packer
            parameter.packer = fontAssets.packer = new PixmapPacker(2048, 2048, Pixmap.Format.RGBA8888, 2, false);
            for (ObjectMap.Entry entry : fontAssets.fontConfigs) {
                Assets2.FontConfig config = (Assets2.FontConfig) entry.value;
                FreeTypeFontGenerator.FreeTypeBitmapFontData data = new FreeTypeFontGenerator.FreeTypeBitmapFontData();
                data.regions = new Array<>();
                // Size is scaled and truncated by the int cast, while border and shadow values are
                // rounded, so a size of 21 at scale 1.5 gives 31, not 32.
                parameter.size = (int) (Assets.getScale() * config.size);
                parameter.color = new Color(config.color);
                parameter.borderWidth = Math.round(Assets.getScale() * config.borderWidth);
                parameter.borderColor = new Color(config.borderColor);
                parameter.borderStraight = config.borderStraight;
                parameter.characters = config.characters;
                parameter.shadowColor = new Color(config.shadowColor);
                parameter.shadowOffsetX = Math.round(Assets.getScale() * config.shadowOffsetX);
                parameter.shadowOffsetY = Math.round(Assets.getScale() * config.shadowOffsetY);
                // Glyphs are rasterized at screen pixels and the font is scaled back to its
                // configured size. With scale 1.5 and size 21, parameter.size is 31, sizeRatio is
                // about 1.476, and the font scale is about 0.677.
                float sizeRatio = (float) parameter.size / config.size;
                generator.generateData(parameter, data);
                // This must follow generateData, which packs the glyphs, and come before the font
                // is built, because it fills data.regions with the textures the font draws from.
                parameter.packer.updateTextureRegions(data.regions, parameter.minFilter, parameter.magFilter, parameter.genMipMaps);
                BitmapFont font = new TransformableBitmapFont(data, data.regions, false);
                font.getData().setScale(1.0F / sizeRatio);
                // The page textures belong to the shared packer and serve every font, so disposing
                // one font must not dispose them.
                font.setOwnsTexture(false);
                // put replaces any font already stored under the same key.
                fontAssets.fonts.put((String) entry.key, font);
            }
            generator.dispose();
        }
        // The avatar texture is built at most once, and only when a RaceContestManager instance
        // exists.
        if (RaceContestManager.instance != null && RaceContestManager.avatarTexture == null) {
            RaceContestManager.buildAvatarTexture();
        }
    }

    /**
     * Scale is clamped to 2, then bucketed: 2.0 or more gives _x20, 1.5 up to 2 gives _x15,
     * anything lower gives _x10. For example, 3.0 gives _x20, 1.7 gives _x15 and 0.8 gives _x10.
     */
    public static String getResolutionSuffix() {
        float dpiRatio = Assets.getScale();
        dpiRatio = Math.min(dpiRatio, 2f);
        if (dpiRatio >= 2f) {
            return "_x20";
        } else if (dpiRatio >= 1.5f) {
            return "_x15";
        } else {
            return "_x10";
        }
    }

    /**
     * For example, at scale 2 an asset named main_bg becomes main_bg_x20.
     */
    public static String withResolutionSuffix(String assetName) {
        return assetName + getResolutionSuffix();
    }
}
