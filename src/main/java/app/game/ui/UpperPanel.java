/*
 * Top game panel that ignores touch and shows the score, the level goals, the remaining-moves
 * counter and a star progress bar fed by the score label. Live widgets are stored in the children
 * map under keys such as SCORE and TARGETS so they can be looked up; the three title sprites are
 * only added as actors. Columns are fixed: score at x 132, goals at the panel center plus 16, and
 * moves at x 481. Titles sit 85 units below the top and values about 144 below.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;

public final class UpperPanel extends ChildrenGroup {

    public static final int DEFAULT_VALUE = 0;

    public UpperPanel() {
        setTransform(false);
        setTouchable(Touchable.disabled);
        AtlasImage panel = new AtlasImage("density_in_game_ui_atlas", "upper_panel");
        Actor moveCounterView = new CounterHolder();
        AnimatedNumberLabel scoreLabelView = new AnimatedNumberLabel();
        RewardPanel targetItems = new RewardPanel(false, "HYBRID_LAYER");
        StarProgressBar progressBar = new StarProgressBar(scoreLabelView);
        setSize(panel.getWidth(), panel.getHeight());

        // Atlas and region names both go through translateKey, so each localized title can come
        // from its own atlas.
        ScaledSprite scoreTitle = new ScaledSprite(MatchGame.getAtlasOrDefault(MatchGame.translateKey("upper_titles_atlas")).findRegion(MatchGame.translateKey("upper_title_score")));
        ScaledSprite targetTitle = new ScaledSprite(MatchGame.getAtlasOrDefault(MatchGame.translateKey("upper_titles_atlas")).findRegion(MatchGame.translateKey("upper_title_goal")));
        ScaledSprite movesTitle = new ScaledSprite(MatchGame.getAtlasOrDefault(MatchGame.translateKey("upper_titles_atlas")).findRegion(MatchGame.translateKey("upper_title_moves")));

        children.put("upper_panel", panel);
        children.put("REMAINING_RESOURCE", moveCounterView);
        children.put("SCORE", scoreLabelView);
        children.put("TARGETS", targetItems);
        children.put("STARS_BAR", progressBar);

        scoreTitle.setPosition(132.0f - scoreTitle.getWidth() / 2f, getHeight() - 85.0f - scoreTitle.getHeight() / 2f);
        targetTitle.setPosition((getWidth() / 2f + 16.0f) - targetTitle.getWidth() / 2f, getHeight() - 85.0f - targetTitle.getHeight() / 2f);
        movesTitle.setPosition(481f - movesTitle.getWidth() / 2f, getHeight() - 85.0f - movesTitle.getHeight() / 2f);
        moveCounterView.setPosition(481f, getHeight() - 144.0f);
        scoreLabelView.setPosition(132f, getHeight() - 143.5f);
        targetItems.setPosition((getWidth() / 2f + 16.0f), getHeight() - 146.0f, Align.bottom);
        progressBar.setPosition(77f, getHeight() - 186.0f);

        addActor(panel);
        addActor(scoreTitle);
        addActor(targetTitle);
        addActor(movesTitle);
        addActor(moveCounterView);
        addActor(scoreLabelView);
        addActor(targetItems);
        addActor(progressBar);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public final void reset() {
        // super.reset runs first, and then the goal widget is re-anchored by its bottom center at
        // the same point the constructor used.
        super.reset();
        ((BaseGroup) children.get("TARGETS")).setPosition((getWidth() / 2f + 16.0f), getHeight() - 146.0f, Align.bottom);
    }
}
