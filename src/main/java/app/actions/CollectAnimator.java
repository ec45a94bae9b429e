/*
 * Decides whether a matched gem should fly to its counter in the reward bar and, if so, starts
 * that flight. isCollectable is the gate: it needs LevelStats.flagA to be off, the level's colour
 * types to map to BonusType.Multiple_Collect, and a positive remaining count for the gem in
 * LevelStats. playMatchEffect goes on only in session mode 3 with that gate passed, then chains a
 * scale pop, the flight and several step callbacks on the gem. getTargetOf finds the gem's badge
 * by colour in the upper panel's TARGETS panel.
 */
package app.actions;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import actors.GameBoard;

import app.bridge.GameConstants;

import app.effects4.GemRegionRenderer;

import app.game.StepRunnable;
import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;

import app.level2.LevelManager;

import app.match3.BonusType;

import app.progress.LevelStats;

import app.screen.GameScreen;

import rules.UnitRules;

import com.zentafen.three.game.MatchGame;

import gem.Gem;

import game.ui.widgets.ChildrenGroup;

public final class CollectAnimator {

    public static boolean isCollectable(Gem gem) {

        if (LevelStats.flagA) return false;
        if (com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes) !=
            BonusType.Multiple_Collect) return false;

        // Only untyped gems (type 0) go on to the count checks, and only if their renderer,
        // created on demand by ensureRenderer, is not a GemRegionRenderer; every other gem returns
        // false.
        boolean isUntyped = gem.type == 0;

        boolean isGemUnit = isUntyped;

        if (isGemUnit) {
            gem.ensureRenderer();
            boolean isGemSkin = gem.renderer instanceof GemRegionRenderer;
            isGemUnit = !isGemSkin;
        }

        if (isGemUnit) {
            if (UnitRules.isPropGem(gem)) {
                // Prop gems are counted in timeCache by type and other gems in moveNames by
                // colour. A missing entry or a value of 0 or less gives false; e.g. moveNames
                // holding 3 for the gem's colour gives true.
                Integer time = (Integer) LevelStats.timeCache.get(gem.type);
                if (time != null) {
                    if (time > 0) {
                        return true;
                    }
                }
            }
            if (!UnitRules.isPropGem(gem)) {
                Integer move = (Integer) LevelStats.moveNames.get(gem.colorType);
                if (move != null) {
                    if (move > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void playMatchEffect(Array<? extends Actor> comboGems, Gem gem) {

        if (MatchGame.sessionStats.mode != 3 || !isCollectable(gem)) return;

        gem.markReleased();
        gem.retain();
        // The flight holds a board id until the gem has reached its badge and is counted, so the
        // board is not idle, and the level does not end, before that.
        int flightId = GameBoard.getInstance().getPendingCount();

        // send the gem off to its badge in the reward bar
        float startScale = GameConstants.speedFactor * getTargetOf(gem).getParent().getScaleX();

        com.google.firebase.remoteconfig.b comboFlight =
                new com.google.firebase.remoteconfig.b(2, comboGems, gem);
        com.google.firebase.installations.b singleFlight =
                new com.google.firebase.installations.b(gem, 3);
        // Both candidate flight objects are built, but only one is called: the combo one when
        // comboGems is non-null. Its result is cast to Action and becomes the fourth step of the
        // sequence.
        Object flight = null;
        try {
            flight = comboGems != null ? comboFlight.call() : singleFlight.call();
        } catch (Exception e) {
            // the flight step stays null when it cannot be built
        }

        // Order: step 5, a 0.15 s pop to 1.2x, step 6, the flight, then a 0.1 s scale to
        // startScale, then the run steps with flightId last but one. startScale is the badge
        // parent's scaleX times speedFactor, so gemViews must hold a badge for the gem's colour.
        gem.addAction(Actions.sequence(
                Actions.run(new StepRunnable(gem, 5)),
                Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.sineOut),
                Actions.run(new StepRunnable(gem, 6)),
                (Action) flight,
                Actions.scaleTo(startScale, startScale, 0.1f),
                Actions.run(new m0_2(11)),
                Actions.run(new StepRunnable(gem, 7)),
                Actions.run(new androidx.core.content.res.a_2(null, flightId, 6)),
                Actions.run(new StepRunnable(gem, 8))
            )
        );

    }

    /**
     * Both casts assume the TARGETS child is a RewardPanel and the colour's entry is a CountBadge;
     * otherwise a ClassCastException is thrown.
     */
    public static CountBadge getTargetOf(Gem gem) {
        ChildrenGroup backdropView =
                GameScreen.instance.panelLayout.getUpperPanel();

        RewardPanel topIndicators = (RewardPanel)
                backdropView.getChild("TARGETS");

        CountBadge propIndicator = (CountBadge)
                topIndicators.gemViews.get(gem.colorType);
        return propIndicator;
    }


}
