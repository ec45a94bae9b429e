/*
 * A top-panel lives widget: a heart over the left end of a nine-patch strip, with the life count
 * (or an infinity icon while lives are unlimited) on the heart and the refill timer text on the
 * strip. Each frame, act calls updateTimer and then updateAmount; updateTimer calls
 * Lives.refreshLives before it reads the next-life timer, and it refills the one timerText builder
 * each time. The constructor fills timerText before it creates timerLabel, so the label's font key
 * can depend on the text's length. Tapping sends ActionTask 16.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import app.bridge.GameConstants;
import app.bridge.Lives;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.ActionTask;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.TimeSignature;
import game.ui.widgets.PopupWidget;
import app.widgets.NinePatchActor;

public final class LivesCounter extends PopupWidget {
    public static final Color TIMER_COLOR = GameConstants.brownColor;
    public static final Color AMOUNT_COLOR = Color.valueOf("edc65c");
    public AtlasImage heart;
    public NinePatchActor background;
    public StringBuilder timerText;
    public AtlasImage infiniteIcon;
    public ShaderLabel timerLabel;
    public ShaderLabel amountLabel;

    public LivesCounter() {
        super(5);
        setTransform(false);
        Group group = new Group();
        group.setTransform(false);
        heart = new AtlasImage("meta_atlas", "top_ui_heart");
        NinePatch patch = MatchGame.getAtlas("meta_atlas").createPatch("new_top_counter");
        (background = new NinePatchActor(patch, 140.0F - heart.getWidth() / 2.0F, 0.0F)).setX(heart.getWidth() / 3.0F);
        background.setY(heart.getHeight() / 2.0F, 1);
        group.addActor(background);
        group.addActor(heart);
        group.setSize(background.getRight(), heart.getTop());
        this.timerText = new StringBuilder();
        (infiniteIcon = new AtlasImage("meta_atlas", "lives_item_inf")).setPosition(heart.getWidth() / 2.0F - 2.0F, 18.0F, 4);
        // timerLabel is still null at this point, so this call only fills timerText.
        updateTimer();
        this.timerLabel = LabelFactory.createLayer(timerText,
                MatchGame.getStringRaw(timerText.length() > 5 ? "lives_count_upper_panel_with_hours"
                : "lives_count_upper_panel"), TIMER_COLOR, "main_meta_menu");
        StringBuilder builder = new StringBuilder();
        Lives lives = Lives.getInstance();
        int amount;
        if (lives.isUnlimited()) {
            // -1 marks unlimited lives, the same marker updateAmount checks.
            amount = -1;
        } else {
            amount = lives.giftLives + lives.lives;
        }
        amountLabel = LabelFactory.createLayer(androidx.appcompat.view.a_2.l(builder, amount, ""),
                MatchGame.getStringRaw("lives_amount_upper_panel"), AMOUNT_COLOR, "main_meta_menu");
        float right = heart.getRight();
        // The timer is centred between the heart and the strip's right end, 2px below the strip's
        // middle, and shifted left by an amount that depends on the locale; updateTimer and
        // setWidth later reposition it with their own offsets.
        timerLabel.setPosition((background.getRight() + right) / 2.0F - (Localization.instance.gameLocale.equals("ru") ? 8.0F : 6.0F), background.getY(1) - 2.0F, 1);
        addActor(group);
        addActor(this.timerLabel);
        // updateAmount adds either the count label or the infinity icon; the widget's size comes
        // from the group only.
        updateAmount();
        setSize(group.getWidth(), group.getHeight());
        ActorUtils.setClickAction(this, new ActionTask(16));
    }

    @Override
    public final void act(float delta) {
        // The timer and amount are refreshed every frame, and lives.refreshLives() is called each time.
        super.act(delta);
        updateTimer();
        updateAmount();
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (!isVisible()) {
            return null;
        }
        // Any point inside the widget's rectangle returns this widget, whatever its children cover
        // and whatever the touchable flag says.
        return x >= 0.0F && x < getWidth() && y >= 0.0F && y < getHeight() ? this : null;
    }

    /** Shows the lives count, or the infinity icon while lives are unlimited. */
    public final void updateAmount() {
        Lives lives = Lives.getInstance();
        int amount;
        if (lives.isUnlimited()) {
            amount = -1;
        } else {
            amount = lives.lives + lives.giftLives;
        }
        // After each call, exactly one of the icon and the label is shown; removing an actor that
        // is not a child has no effect.
        if (amount == -1) {
            addActor(infiniteIcon);
            removeActor(amountLabel);
        } else {
            amountLabel.setText(String.valueOf(amount));
            amountLabel.pack();
            // Two-digit counts are raised 1px; the number is centred 1px left of the heart's
            // centre at about y = 24.
            amountLabel.setPosition(heart.getX(1) - 1.0F, (amount > 9 ? 1 : 0) + 24.0F, 1);
            addActor(amountLabel);
            removeActor(infiniteIcon);
        }
    }

    /** Rebuilds the refill timer text: mm:ss under an hour, the long format above. */
    public final void updateTimer() {
        Lives lives = Lives.getInstance();
        lives.refreshLives();
        long remaining;
        if (lives.nextLifeTimer == null) {
            remaining = -1L;
        } else {
            TimeSignature now = MatchGame.instance.refreshTimer(1000L);
            // remaining is -1 when there is no next-life timer; otherwise it is measured against
            // MatchGame.instance.refreshTimer(1000L).
            remaining = lives.nextLifeTimer.remainingTime(now);
        }
        timerText.setLength(0);
        if (remaining > 0L) {
            long hours = remaining / 3600000L;
            if (hours > 0L) {
                // An hour or more uses CountdownLabel2's long format with a single-space
                // separator.
                CountdownLabel2.formatDuration(timerText, remaining, " ");
            } else {
                // hours is 0 in this branch, so hoursMillis is 0. Example: 125000 ms gives minutes
                // = 2 and seconds = 5, shown as "02:05".
                long hoursMillis = hours * 3600000L;
                long minutes = (remaining - hoursMillis) / 60000L;
                long seconds = (remaining - 60000L * minutes - hoursMillis) / 1000L;
                if (minutes < 10L) {
                    timerText.append('0');
                }
                timerText.append(minutes);
                timerText.append(':');
                if (seconds < 10L) {
                    timerText.append('0');
                }
                timerText.append(seconds);
            }
        } else if (Lives.getInstance().isUnlimited()) {
            // When no time remains or there is no timer, a translated message is shown instead:
            // one for unlimited lives, the other for the normal case.
            timerText.append(MatchGame.translate("lives_timer_upper_panel_unlimited"));
        } else {
            timerText.append(MatchGame.translate("lives_timer_upper_panel"));
        }
        Label label = this.timerLabel;
        // timerLabel is null only during the constructor's first call.
        if (label != null) {
            int length = label.getText().length;
            this.timerLabel.setText(timerText);
            this.timerLabel.pack();
            long hours = remaining / 3600000L;
            boolean russian = Localization.instance.gameLocale.equals("ru");
            float right = heart.getRight();
            this.timerLabel.setPosition((background.getRight() + right) / 2.0F - (russian ? 5.0F : 6.0F), background.getY(1) - 2.0F, 1);
            if (russian) {
                // Russian text is also fitted to 70px wide.
                LabelFactory.fitToWidth(this.timerLabel, 70.0F);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    public final void setWidth(float width) {
        // The strip is stretched so its right edge lands on the new width, then the timer is
        // re-centred between the heart and the strip at a fixed y of 21, 7px left.
        background.setWidth(width - background.getX());
        super.setWidth(width);
        float right = this.background.getRight();
        timerLabel.setPosition((heart.getRight() + right) / 2.0F - 7.0F, 21.0F, 1);
    }
}
