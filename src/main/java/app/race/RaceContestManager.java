/*
 * Holds one shared race contest and builds the user's round avatar texture. getInstance creates
 * the contest on first use, marks the raced-today flag and logs "start_race"; show opens the
 * standings popup for it. onDayChanged only clears the daily flag and leaves any existing contest
 * in place. buildAvatarTexture writes avatarTexture from the avatars pixmap.
 */
package app.race;

import app.assets.AssetLoader;
import app.events.DailyEventScheduler.DayChangeListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import app.util.PooledBundle;
import popups.PopupManager;
import popups.RaceLosePopup2;

public final class RaceContestManager implements DayChangeListener {
    /**
     * Created lazily by getInstance and reused after that.
     */
    public static RaceContest instance;
    public static Texture avatarTexture;

    /**
     * The first call builds, starts and refreshes a new contest, sets the raced-today flag and
     * tracks "start_race" with the current level. Later calls return the same object without
     * repeating any of that.
     */
    public static RaceContest getInstance() {
        if (instance == null) {
            RaceContest contest = new RaceContest();
            contest.start();
            contest.refresh();
            MatchGame.getGameData().setFlag("RaceHandler_IS_RACED_TODAY", true);
            PooledBundle bundle = (PooledBundle) Pools.obtain(PooledBundle.class);
            bundle.put("startLevel", new StringBuilder("").append(MatchGame.getGameData().currentLevel).toString());
            MatchGame.instance.trackEventWithParams("start_race", bundle);
            instance = contest;
        }
        return instance;
    }

    /**
     * Opens the race standings popup over the current screen; the contest counts as showing until
     * the popup is closed.
     */
    public static void show() {
        RaceContest contest = getInstance();
        RaceLosePopup2 popup = new RaceLosePopup2();
        // The flag is set before the popup is pushed and is cleared by a task queued on the popup.
        contest.showing = true;
        popup.pendingTasks.addLast(() -> contest.showing = false);
        PopupManager.getInstance().push(popup);
    }

    @Override
    public final void onDayChanged() {
        MatchGame.getGameData().setFlag("RaceHandler_IS_RACED_TODAY", false);
    }

    /**
     * Draws the black ellipse mask and the user's avatar side by side into a temporary pixmap
     * twice the mask's width, then uses the mask to cut the avatar. Example: a 100x100 mask gives
     * a 200x100 pixmap with the avatar drawn at x 100. The avatars pixmap is loaded synchronously
     * if it is not already loaded.
     */
    public static void buildAvatarTexture() {
        AssetLoader lo = MatchGame.getAtlasCache();
        if (!lo.assets.isLoaded("atlases/avatars.pixmap", Pixmap.class)) {
            lo.assets.finishLoadingAsset("atlases/avatars.pixmap");
        }
        Pixmap pixmap = lo.assets.get("atlases/avatars.pixmap", Pixmap.class);
        UnifiedTextureAtlas matesAtlas = MatchGame.getAtlas("avatars");
        String userRegion = UserContestant.getUserAvatarPicRegion();
        TextureRegion maskRegion = matesAtlas.findRegion("elipse_black_mask");
        TextureRegion[] regions = {maskRegion, matesAtlas.findRegion(userRegion)};
        AssetLoader loader = MatchGame.getAtlasCache();
        if (!loader.assets.isLoaded("atlases/avatars.pixmap", Pixmap.class)) {
            loader.assets.finishLoadingAsset("atlases/avatars.pixmap");
        }
        Pixmap avatars = loader.assets.get("atlases/avatars.pixmap", Pixmap.class);
        Pixmap tempAvatars = new Pixmap(regions[0].getRegionWidth() * 2, regions[0].getRegionHeight(), avatars.getFormat());
        for (int i = 0; i < 2; i++) {
            tempAvatars.drawPixmap(avatars, regions[0].getRegionWidth() * i, 0, regions[i].getRegionX(), regions[i].getRegionY(), regions[i].getRegionWidth(), regions[i].getRegionHeight());
        }
        int cmWidth = maskRegion.getRegionWidth();
        int cmHeight = maskRegion.getRegionHeight();
        Pixmap.Blending oldBlending = tempAvatars.getBlending();
        // With blending off, drawPixel writes the colour as given instead of mixing it with the
        // pixel below, so the new alpha replaces the old one.
        tempAvatars.setBlending(Pixmap.Blending.None);
        // Copy the mask's alpha channel onto the avatar drawn next to it
        for (int c = 0; c < 1; c++) {
            for (int y = 0; y < cmHeight; y++) {
                for (int x = 0; x < cmWidth; x++) {
                    int pClr = tempAvatars.getPixel(((c + 1) * cmWidth) + x, y);
                    // getPixel returns RGBA8888, so the low byte is the mask's alpha. ANDing the
                    // avatar pixel with -256 keeps its red, green and blue, and the mask alpha
                    // goes into the low byte. Fully opaque mask pixels leave the avatar untouched.
                    int mClr = tempAvatars.getPixel(x, y) & 255;
                    if (mClr != 255) {
                        pClr = (pClr & -256) | mClr;
                        tempAvatars.setColor(pClr);
                        tempAvatars.drawPixel(((c + 1) * cmWidth) + x, y);
                    }
                }
            }
        }
        tempAvatars.setBlending(oldBlending);
        // The texture takes the masked pixels, and linear filtering for both minification and
        // magnification smooths it when scaled.
        avatarTexture = new Texture(tempAvatars);
        avatarTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }
}
