/*
 * Race result popup: a full-screen confetti effect behind the content, a description picked by the
 * player's rank, a reward image for the rank band, and a claim button, stacked upward from the
 * bottom. onCloseStart removes the particles, fades the confetti over 0.3 s and then runs
 * ActionRunnable code 6 on this popup.
 */
package popups;

import app.bridge.GameConstants;
import app.confetti.ConfettiEffect;
import app.contest2.DecorContest;
import app.effect3.ParticleLayer;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.Assets2;
import app.input.LabelFactory;
import app.popups.ActionTask;
import app.shop2.ModeGroup;
import app.slime.ActionRunnable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;
import particles.ParticlePools;

public final class RaceWinPopup extends TaskQueueScreen {
    /**
     * Particle layer created and filled in buildContent; onCloseStart removes it, so buildContent
     * must have run first.
     */
    public ParticleLayer particles;
    public ConfettiEffect background3;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public void buildContent( Group main) {

        // Confetti covers the whole screen plus a margin on every side
        final float margin = 20;
        // The rectangle starts at (-20, -20) and is the screen size plus 40 in each dimension, so
        // it covers a 20 margin on every side.
        background3 = new ConfettiEffect(new Rectangle(-margin, -margin, Assets.getScreenWidth() + margin * 2, Assets.getScreenHeight() + margin * 2));
        // Adding the confetti before content puts it earlier in draw order, behind the popup body.
        addActorBefore(content, background3);

        ModeGroup background = new ModeGroup();

        int currentRank = DecorContest.getInstance().getPlayerRank();
        // The first value of the current rewards map is cast to int, which needs that value to be
        // an Integer; an empty map throws.
        int hammersReward = (int)DecorContest.getInstance().getCurrentRewards().pointsByKey.values().toArray()[0];

        // Ranks of 4 and above become 4, so the description key runs from race_win_1 to
        // race_win_4; rank 7 reads "race_win_4_popup_description".
        if( currentRank >= 4 ) {
            currentRank = 4;
        }
        if( currentRank >= 21 ) {
            currentRank = 5;
        }

        final ShaderLabel description = LabelFactory.createLocalizedLayer("race_win_"+currentRank+"_popup_description", GameConstants.creamColor, "PopupAbs");

        NinePatch back0 = (NinePatch)MatchGame.loadAtlas("champions_league_atlas").createPatch("action_button");
        Actor button3Label = LabelFactory.localizedLabel("race_win_popup_btn");

        // The button background is 90 wider than its label, and the label sits 10 above the
        // centre.
        Actor buttonBackground = new NinePatchActor(back0, button3Label.getWidth() + 90, 0);

        Group bigButton = new Group();
        bigButton.addActor(buttonBackground);
        bigButton.addActor(button3Label);
        button3Label.setPosition(buttonBackground.getWidth()/2, buttonBackground.getHeight()/2+10, Align.center);
        bigButton.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
        // Clicking the whole button group runs ActionTask 13.
        ActorUtils.setClickAction(bigButton, new ActionTask(13));

        // The pooled effect is added to the particle layer here, but the layer joins main only
        // inside a rank branch.
        VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.effectPool21.obtain();
        particles = new ParticleLayer();
        particles.addEffect(effect);

        // After the clamp every rank reaches one of the three branches below: 1, up to 3 (0 and
        // negatives included), or 4. Each branch places its reward image 50 above the button's
        // top, so middle is always set before the description is placed.
        bigButton.setPosition(background.getWidth()/2, 0, Align.bottom);
        Actor middle = null;
        if( currentRank == 1 ) {
            middle = new AtlasImage("champions_league_atlas", "pedestal_turquoise");
            middle.setPosition(background.getWidth() / 2, bigButton.getTop() + 50, Align.bottom);
            // On the pedestal the particles sit 30 above its centre, and the coin amount is
            // centred 88 above its bottom.
            particles.setPosition(((AtlasImage)middle).getX(Align.center), ((AtlasImage) middle).getY(Align.center) + 30, Align.bottom);
            ShaderLabel coins = LabelFactory.createLayer(String.valueOf(DecorContest.coinsLarge.pointsByKey.values().toArray()[0]),
                    MatchGame.getStringRaw("race_win_popup_coins_amount"), GameConstants.creamColor, "PopupAbs");
            coins.setPosition(((AtlasImage) middle).getX(Align.center) + 2, ((AtlasImage) middle).getY() + 88, Align.center);

            main.addActor(particles);
            main.addActor(middle);
            main.addActor(coins);

        } else if( currentRank <= 3 ) {
            middle = new AtlasImage("champions_league_atlas", "pile_of_coins_turquoise");
            // The origin is centred before scaling, so the 1.2 scale grows the image around its
            // middle.
            middle.setOrigin(Align.center);
            middle.setScale(1.2f);
            middle.setPosition(background.getWidth() / 2, bigButton.getTop() + 50, Align.bottom);
            particles.setPosition(((AtlasImage)middle).getX(Align.center), ((AtlasImage) middle).getY(Align.center), Align.bottom);
            // The particles are scaled to 0.75 for the coin pile and to 0.5 for the hammer.
            particles.setScale(0.75f);
            ShaderLabel coins = LabelFactory.createLayer(String.valueOf(DecorContest.coinsLarge.pointsByKey.values().toArray()[0]),
                    MatchGame.getStringRaw("race_win_popup_coins_amount"), GameConstants.creamColor, "PopupAbs");
            coins.setPosition(((AtlasImage) middle).getX(Align.center) + 2, ((AtlasImage) middle).getY() + 9, Align.center);

            main.addActor(particles);
            main.addActor(middle);
            main.addActor(coins);

        } else if( currentRank <= 10 ){
            middle = new AtlasImage("meta_atlas", "hammer");
            middle.setOrigin(Align.center);
            middle.setScale(1.2f);
            middle.setPosition(background.getWidth() / 2, bigButton.getTop() + 50, Align.bottom);
            particles.setPosition(((AtlasImage)middle).getX(Align.center), ((AtlasImage) middle).getY(Align.center)+10, Align.bottom);
            particles.setScale(0.5f);

            // A hammer reward of 3 reads "x3".
            String amountText = "x"+hammersReward;

            Label.LabelStyle
                    gameFont = new Label.LabelStyle();

            gameFont.font = (TransformableBitmapFont) Assets2.instance.fonts.get("game_font");

            com.badlogic.gdx.scenes.scene2d.ui.Label hammersAmount = new TransformableLabel(
                    amountText, gameFont
            );

            // The amount label shares the hammer's bottom-centre anchor, so it is drawn over the
            // lower part of the hammer.
            hammersAmount.setPosition(background.getWidth() / 2, bigButton.getTop() + 50, Align.bottom);

            main.addActor(particles);
            main.addActor(middle);
            main.addActor(hammersAmount);

        }

        // getTop ignores scale, so the 1.2 scale on the coin pile and hammer is not counted in the
        // 20 gap above the reward.
        description.setPosition(background.getWidth()/2, middle.getTop()+20, Align.bottom);
        description.setAlignment(Align.center);
        // The background sits 10 above the description, and its top sets the container height
        // below.
        background.setY(description.getTop() + 10);

        main.addActor(background);
        main.addActor(description);
        // The button is added last, so it draws above the background and description.
        main.addActor(bigButton);

        main.setSize(background.getWidth(), background.getTop());
        AbstractPopup.positionPopup(main);
        main.setOrigin(Align.center);
    }

    @Override
    public void onOpenFinished() {

    }

    @Override
    public void onCloseStart() {
        // The particles disappear at once, while the confetti first fades to zero alpha over 0.3 s
        // before the close runnable runs.
        particles.remove();
        if( background3 != null )
            background3.addAction(Actions.sequence(Actions.alpha(0,0.3f), Actions.run(new ActionRunnable(RaceWinPopup.this, 6))));
    }
}
