/*
 * Builds a level button from an atlas background and a number label centered over it, and lets a
 * grid repaint a pooled button cheaply. The background region is swapped on its existing drawable,
 * and the label text lives in one StringBuilder that is rewritten rather than replaced. A
 * transform is on only while the button is scaled, and hit testing treats the whole rectangle as
 * the button.
 */
package app.worldmap;

import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import com.zentafen.three.game.MatchGame;

import game.ui.widgets.BaseGroup;

public final class LevelButton extends BaseGroup {
    public AtlasImage background;
    /**
     * Remembers the region shown so setRegionName can skip a repeat swap.
     */
    public String regionName;
    public TransformableLabel label;
    public StringBuilder text;

    public LevelButton() {
        setTransform(false);
        regionName = "lvl_btn_closed";
        background = new AtlasImage(Assets.atlas, "lvl_btn_closed");
        background.setY(0);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        setOrigin(Align.center);
        TransformableLabel labels = LabelFactory.labelWithFontKey("", "level_num_font");
        MatchGame game = MatchGame.instance;
        addActor(labels);
        label = labels;
        text = new StringBuilder();
        text.setLength(0);
        // Centers the label over the background: with a background 80 wide and a label 20 wide, x
        // is 40 - 10 = 30, and y stays at 38.
        labels.setPosition(background.getWidth() / 2.0f - labels.getWidth() / 2.0f, 38);
    }

    @Override
    public void act(float f) {
        // Transform is switched off each frame and back on only when the X scale isn't 1, so an
        // unscaled button draws without pushing a transform; the Y scale isn't checked.
        boolean r = false;
        setTransform(r);
        float sx = getScaleX();
        if (sx != 1.0f)
            setTransform(true);
        super.act(f);
    }

    @Override
    public Actor hit(float f, float f1, boolean isChild) {
        // Any point inside the bounds returns the button rather than a child, so the background
        // and label never become the touch target; touchability is checked only when called for a
        // child.
        if (isChild && !isTouchable())
            return null;
        else if (!isVisible())
            return null;
        else if (!(f >= 0 && f < getWidth() && f1 >= 0 && f1 < getHeight()))
            return null;
        return this;
    }

    public void setRegionName(String name) {
        if (name.equals(regionName)) return;
        regionName = name;
        TextureAtlas.AtlasRegion region = Assets.atlas.findRegion(name);
        // Updates the region on the existing drawable, which assumes the background's drawable is
        // a TextureRegionDrawable.
        TextureRegionDrawable d = (TextureRegionDrawable)background.image.getDrawable();
        d.setRegion(region);
    }

    public void setLevelNumber(int level) {
        text.setLength(0);
        text.append(level);
        label.setText(text);
        label.pack();
        label.setPosition(background.getWidth() / 2.0f - label.getWidth() / 2.0f, 38);
    }

    public void setLabelText(String value) {
        // An unchanged value skips the setText, pack and re-center work; a length mismatch decides
        // at once, otherwise characters are compared in turn.
        boolean different = value.length() != text.length();
        if (!different) {
            for (int i = 0; i < text.length(); i++) {
                char a = text.charAt(i);
                char b = value.charAt(i);
                if (a != b) {
                    different = true;
                    break;
                }
            }
        }
        if (different) {
            text.setLength(0);
            text.append(value);
            label.setText(text);
            label.pack();
            label.setPosition(background.getWidth() / 2.0f - label.getWidth() / 2.0f, 38);
        }
    }
}
