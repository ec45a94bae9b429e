package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.ui.widgets.BaseGroup;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.VideoRewardManager;
import app.effects5.ActorUtils;
import app.experiment.ExperimentHandler;
import app.assets.DeferredAction;
import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

/**
 * "Watch an ad → get coins" rewarded-video button on the level-select dialog:
 * a background patch with the localized "free" text and the coin amount.
 * Shown only while {@link VideoRewardManager#isVideoRewardAvailable()} is true;
 * see {@link MoneyRewardCallback} for the outcome handling.
 */
public final class MoneyRewardButton extends BaseGroup
{
   //region Instance fields
    public static final int DEFAULT_VALUE = 0;

    /** True while the button may be shown again. */
    public boolean ready = true;

    /** Accumulated time since the button was last shown; it reappears only after 1s. */
    public float delay = 0;
   //endregion

   //region Constructor

    public MoneyRewardButton()
    {
        // Transform stays off unless act() sees a scale other than 1, since scene2d ignores scale
        // on a group without transform.
        setTransform(false);
        NinePatch nButton = Assets.atlas.createPatch("levels_coins_watch_ad");
        NinePatchActor back = new NinePatchActor(nButton, 0, 0);

        Actor localizedLabel = LabelFactory.createLocalizedTextLayer("money_reward_btn_free", Color.valueOf("fae529"));
        Actor valueLabel = LabelFactory.createTextLayer("+" + getRewardAmount(), MatchGame.getStringRaw("money_reward_btn_amount"), GameConstants.creamColor);

        localizedLabel.setPosition(58, 37);
        // The background widens by however much the text exceeds 37 units; 45-wide text adds 8.
        if (localizedLabel.getWidth() > 37)
        {
            back.setWidth(back.getWidth() + (localizedLabel.getWidth() - 37));
        }
        // The amount shifts right by a quarter of that overflow; an overflow of 8 gives x = 62.
        valueLabel.setPosition(((localizedLabel.getWidth() > 37)?(localizedLabel.getWidth() - 37) / 4 : 0) + 60, 12);

        addActor(back);
        addActor(localizedLabel);
        addActor(valueLabel);

        setSize(back.getWidth(), back.getHeight());
        // The button starts hidden and is shown only if a video is available right now.
        setVisible(false);

        if (VideoRewardManager.isVideoRewardAvailable())
        {
            setVisible(true);
        }

        ActorUtils.setClickAction(this, new DeferredAction(this, 22));
    }


   //endregion

   //region StaticMethods

    public static int getRewardAmount()
    {
        // The "coin_change" override lowers the reward from 30 coins to 10.
        return ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "coin_change"))?10:30;
    }
   //endregion

   //region Instance methods

    @Override
    public void act(float delta)
    {
        setTransform(false);

        if (!MathUtils.isEqual(getScaleX(), 1))
        {
            setTransform(true);
        }

        // Show the hidden button again once it is ready, at least 1s has
        // passed and a video reward is available.
        if (!isVisible() && ready)
        {
            // delay keeps growing while the button is visible. A button hidden after more than 1 s
            // on screen can therefore come back on the next tick once ready is true.
            if (delay >= 1.0f)
            {
                if (VideoRewardManager.isVideoRewardAvailable())
                {
                    setVisible(true);
                    delay = 0;
                }
            }
        }

        delay += delta;
        super.act(delta);
    }

    @Override
    public void reset()
    {
        super.reset();
        setVisible(false);
        ready = true;
        delay = 1f;  // may show on the first tick
    }

   //endregion
}
