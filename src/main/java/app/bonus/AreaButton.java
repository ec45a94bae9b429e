package app.bonus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.velnedex.vanEvents.FunnelEvent;
import app.area.AreaManager;
import app.area.AreaRegistry;
import app.area.LevelScreen;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.booster.PopupManager;
import app.contest2.DecorContest;
import app.contest3.EndOfContentContest;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentHandler;
import app.experiment.ExperimentUtils;
import app.game.ui.ActionTask;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.widgets.NinePatchActor;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.PopupWidget;
import particles.ParticleGroup;
import particles.ParticleSpawner;

/**
 * Area button of the level-select dialog (220 × 90 background). Its face
 * depends on {@link #getAreaState()}:
 *
 * <ul>
 *   <li>{@link #ROW_TICK} — chest icon, area title, progress bar with a
 *       "collected / total" label and a red counter badge with the number
 *       of items the gold tickets can unlock.</li>
 *   <li>{@link #ROW_NEW_ERA} — "new era" label.</li>
 *   <li>{@link #ROW_COMING_SOON} — "coming soon" label.</li>
 *   <li>{@link #ROW_END_OF_DECO} — "end of deco" title, plus the decor
 *       contest rank once the contest has ended.</li>
 * </ul>
 *
 * <p>{@link #reset()} rebuilds the face only when the state changes and
 * refreshes its texts on every call.
 */
public final class AreaButton extends PopupWidget
{
   //region Constants
    /** Whether the counter badge pops in with an animation when it next appears. */
    public static boolean counterAnimate = true;

    /**
     * These values are the results of getAreaState(). dispose() resets areaState to 0, which is
     * ROW_TICK.
     */
    public static final int ROW_TICK = 0;
    public static final int ROW_NEW_ERA = 1;
    public static final int ROW_COMING_SOON = 2;
    public static final int ROW_END_OF_DECO = 3;
   //endregion


   //region Instance fields
    public NinePatchActor background;  // button background
    public NinePatchActor progressTrack;
    public NinePatchActor progressFill;  // grows with area progress
    public AtlasImage chestImage;
    public int areaState;  // one of the ROW_* states
    public float fillWidth;  // max width for fill portion
    public ShaderLabel titleLabel;
    public ShaderLabel progressLabel;
   /** Digits inside the counter badge. */
    public ShaderLabel counterLabel;
    public Group counterGroup;
    public int lastProgress;  // last contest rank shown
    public int reservedTickets = 0;  // gold tickets not counted for the badge
    /**
     * It starts at 1.0 so no pulse plays until reset() sets it to 0 on a rank improvement.
     */
    public double elapsed = 1.0;  // time since the rank pulse started
    /**
     * While false, the next reset() rebuilds the face; dispose() clears it.
     */
    public boolean initialized = false;
   //endregion


   //region Constructor

    public AreaButton()
    {
        super(2);
        reset();
    }


   //endregion

   //region Instance methods

    /**
     * Determine which of the 4 button states to show:
     * <ol>
     *   <li>No decor contest loaded, no end-of-content contest created and
     *       not all areas completed:
     *     <ul>
     *       <li>level progress == collected count AND chest given →
     *           {@link #ROW_NEW_ERA}</li>
     *       <li>otherwise → {@link #ROW_TICK}</li>
     *     </ul>
     *   </li>
     *   <li>End-of-content contest created and no decor contest loaded →
     *       {@link #ROW_COMING_SOON}</li>
     *   <li>Otherwise → {@link #ROW_END_OF_DECO}</li>
     * </ol>
     */
    public static int getAreaState()
    {
        ExperimentHandler.getInstance().refreshAssignment();
        // The decor contest is checked through getOrLoad(), which can run twice in one query.
        if (DecorContest.getOrLoad() == null && !EndOfContentContest.isCreated())
        {
            if (!AreaManager.getInstance().isAllAreasCompleted())
            {
                // New era appears only when every level of the area is collected and the chest has
                // been given.
                if (AreaManager.getInstance().getLevelProgress() == AreaManager.getInstance().getCollectedCount() && AreaManager.getInstance().isChestGiven())
                {
                    return ROW_NEW_ERA;
                }
                return ROW_TICK;
            }
        }
        // If all areas are completed and neither contest applies, the code falls through to
        // ROW_END_OF_DECO.
        if (EndOfContentContest.isCreated() && DecorContest.getOrLoad() == null)
        {
            return ROW_COMING_SOON;
        }
        return ROW_END_OF_DECO;
    }

    @Override
    public final void act(float delta)
    {
        super.act(delta);
        // elapsed grows in every state; only reset() zeroes it, to start the rank pulse.
        elapsed += delta;
        double time = elapsed;

        if (areaState == ROW_END_OF_DECO)
        {
            Actor rank = progressLabel;
            if (rank != null)
            {
                // Pulse the rank green for 0.2 s, then fade the tint back to white until 0.6 s.
                if (time <= 0.2f)
                {
                    // This is half a sine over 0.2 s, so the scale goes from 1 to 3 at 0.1 s and
                    // back to 1.
                    double pulse = Math.sin(time * Math.PI / 0.2f) * 2.0;
                    progressLabel.setScale((float) (pulse + 1.0));
                    progressLabel.setColor(0f, 1f, 0f, 1f);
                }
                else
                {
                    rank.setScale(1f);
                    double current = elapsed;
                    if (current <= 0.6f)
                    {
                        // The tint rises linearly from 0 at 0.2 s to 1 at 0.6 s; at 0.4 s it is
                        // 0.5. After 0.6 s the last colour stays.
                        float tint = (float) (1.0 - (0.6f - current) / 0.4f);
                        progressLabel.setColor(tint, 1f, tint, 1f);
                    }
                }
            }
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        // All children and actions are cleared, and initialized=false makes the next reset()
        // rebuild everything.
        clearChildren();
        clearActions();
        initialized = false;
        progressLabel = null;
        titleLabel = null;
        background = null;
        chestImage = null;
        counterGroup = null;
        counterLabel = null;
        areaState = 0;
    }

    /**
     * Moves on to the next area when the current one is complete and a next
     * one exists, then posts the switch to the current area's scene.
     */
    public final void advanceArea()
    {
        // The index advances only when the area is fully collected and a next area exists;
        // otherwise the current area's scene is opened again.
        if (AreaManager.getInstance().getLevelProgress() == AreaManager.getInstance().getCollectedCount())
        {
            int nextArea = AreaManager.getInstance().getCurrentAreaIndex() + 1;
            if (nextArea < AreaRegistry.getInstance().areas.length)
            {
                MatchGame.getPreferences().putInteger("CURRENT_AREA_INDEX_KEY", nextArea);
                // The session index restarts at 0 for the new area, and flush() persists both
                // writes.
                MatchGame.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 0).flush();
            }
        }
        AreaRegistry.AreaSpec[] areas = AreaRegistry.getInstance().areas;
        // The area index is read again here, after the preferences may have changed.
        LevelScreen scene = areas[AreaManager.getInstance().getCurrentAreaIndex()].getLevel();
        // The switch runs later on the render thread through postRunnable, not inside this call.
        Gdx.app.postRunnable(new ExitAnimTask(this, scene, 0));
    }

    /**
     * Runs once the slide to the next area has ended: rebuilds the face for the new area and opens
     * its tasks popup, where the first items can be unlocked.
     */
    public final void showUnlockPopup()
    {
        reset();
        new ActionTask(7).run();
    }

    /** Squashes the button and then plays the press effect over it. */
    public final void playPressAnimation()
    {
        ParticleGroup settings = Pools.obtain(ParticleGroup.class);
        settings.reset();
        settings.offsetByGroup = true;
        float width = getWidth();
        float inset = 68;
        float innerWidth = width - inset;
        ParticleSpawner.Bounds region = new ParticleSpawner.Bounds((inset + innerWidth) * 0.06999999f / 2f, (inset + 4f) * 0.06999999f / 2f + 10f, 3.72f,
                innerWidth * 0.93f, 34 * 0.93f);
        // TouchableTask runs first, then the button squashes to 1.15 × 0.8 over 0.2 s, and only
        // then does the effect start.
        addAction(Actions.sequence(Actions.run(new TouchableTask(this, 1)), Actions.scaleTo(1.15f, 0.8f, 0.2f, Interpolation.fade),
                Actions.run(new com.applovin.exoplayer2.b.d0_2(27, this, settings, region))));
    }

    /**
     * Shows, updates or removes the red badge with the number of items the
     * player's gold tickets can unlock. The badge exists only while the
     * count is non-zero.
     */
    public final void updateCounter()
    {
        AreaManager areaManager = AreaManager.getInstance();
        // Reserved tickets are subtracted before asking how many items can be unlocked.
        int tickets = InventoryTracker.getItemCount("GOLD_TICKETS_ID") - reservedTickets;
        int count = AreaManager.getAffordableItemCount(tickets);
        // A zero count removes the badge and re-arms the pop-in for the next time it appears.
        if (count == 0)
        {
            Actor group = counterGroup;
            if (group != null)
            {
                group.remove();
                counterGroup = null;
                counterLabel = null;
                AreaButton.counterAnimate = true;
            }
        }
        else if (counterGroup == null)
        {
            boolean animate = AreaButton.counterAnimate;
            counterGroup = new Group();
            Actor badge = new AtlasImage("meta_atlas", "red_counter");
            counterLabel = LabelFactory.createLayer(String.valueOf(count), MatchGame.getStringRaw("area_btn_num_of_items_to_be_unlocked"),
                    GameConstants.creamColor, "main");
            counterLabel.setPosition(badge.getWidth() / 2f, badge.getHeight() / 2f, Align.center);
            counterGroup.addActor(badge);
            counterGroup.addActor(counterLabel);
            counterGroup.setSize(badge.getWidth(), badge.getHeight());
            // The badge's top-right corner sits 5 units right of and above the background's
            // top-right.
            counterGroup.setPosition(background.getRight() + 5f, background.getTop() + 5f, Align.topRight);
            if (animate)
            {
                counterGroup.setScale(0f);
                counterGroup.setOrigin(Align.center);
                // The badge starts at scale 0 and swings up to 1 after 0.1 s.
                counterGroup.addAction(Actions.delay(0.1f,
                        Actions.scaleTo(1f, 1f, 0.3f, new Interpolation.SwingOut(6f))));
            }
            addActor(counterGroup);
            AreaButton.counterAnimate = false;
        }
        else if (!counterLabel.textEquals(String.valueOf(count)))
        {
            counterLabel.setText(String.valueOf(count));
            counterLabel.pack();
            counterLabel.setPosition(counterGroup.getWidth() / 2f, counterGroup.getHeight() / 2f, Align.center);
            counterGroup.setOrigin(Align.center);
            Interpolation circleOut = Interpolation.circleOut;
            counterGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.15f, circleOut),
                    Actions.scaleTo(1f, 1f, 0.15f, circleOut)));
        }
    }

    @Override
    public final void reset() {
        super.reset();

        // The face is rebuilt on the first call or when the state has changed; otherwise only the
        // refresh below runs.
        if (!initialized || areaState != getAreaState())
        {
            // Rebuild — dispose cleans up previous state
            dispose();

            // Background
            NinePatch nBtn = Assets.atlas.createPatch("n_blue_btn");
            background = new NinePatchActor(nBtn, 220, 90);
            addActor(background);
            setSize(background.getWidth(), background.getHeight());

            // Determine state

            areaState = getAreaState();

            if (areaState == ROW_TICK) {
                // Chest at the right edge
                chestImage = new AtlasImage("meta_atlas", "chestClosed_red_small");
                chestImage.setOrigin(Align.bottom);
                chestImage.setScale(0.75f);
                // Scaling to 0.75 around the bottom-centre pulls the visible right edge in by a
                // quarter of the width over two. Adding that back leaves the visible edge 15 units
                // inside the background, for example at 205 on a 220 background.
                chestImage.setX(background.getWidth() - 15 + chestImage.getWidth() * (1f - 0.75f) / 2f, Align.right);
                chestImage.setY(17);

                // Progress track, ending at the chest's centre
                NinePatch nCounterBar = Assets.atlas.createPatch("btn_counter_bar");
                // The width is the chest centre minus 20 and the track is right-aligned to that
                // centre, so it spans from x=20 to the chest centre.
                progressTrack = new NinePatchActor(nCounterBar, chestImage.getX(Align.center) - 20, 22);
                progressTrack.setY(chestImage.getY() + 8);
                progressTrack.setX(chestImage.getX(Align.center), Align.right);

                // Fill bar, inset by 1px inside the track
                NinePatch nFillBar = Assets.atlas.createPatch("btn_counter_fill_bar");
                // The fill is 1 unit inside the track on each side: its maximum width is the track
                // width minus 2, and its height is 20 inside a track of 22.
                fillWidth = progressTrack.getWidth() - 2f;
                progressFill = new NinePatchActor(nFillBar, 0, 20);
                progressFill.setX(progressTrack.getX() + 1f);
                progressFill.setY(progressTrack.getY() + 0.5f);

                // They are added in this order so the chest draws over the end of the bar.
                addActor(progressTrack);
                addActor(progressFill);
                addActor(chestImage);

                titleLabel = LabelFactory.createLayer(MatchGame.formatString("area_btn_title", (AreaManager.getInstance().getCurrentAreaIndex() + 1)),
                        MatchGame.getStringRaw("area_btn_title"), GameConstants.creamColor, "main");
                addActor(titleLabel);

                progressLabel = LabelFactory.createLayer(MatchGame.formatString("area_btn_progress", 0, 0),
                        MatchGame.getStringRaw("area_btn_progress"), GameConstants.creamColor, "main");
                addActor(progressLabel);

                updateCounter();

                ActorUtils.setNamedClickAction(this, "Area_btn", new ActionTask(7));

            } else if (areaState == ROW_END_OF_DECO) {
                // End of content — title, plus the contest rank once the contest has ended
                clearListeners();
                titleLabel = LabelFactory.createLayer(MatchGame.translate("area_btn_end_of_deco"),
                        MatchGame.getStringRaw("area_btn_end_of_deco"), GameConstants.creamColor, "main");
                titleLabel.setAlignment(Align.center);
                ExperimentUtils.placeAtHeightRatio(background, 2f, titleLabel, background.getWidth() / 2f, Align.center);
                addActor(titleLabel);


                if (DecorContest.isEnded())
                {
                    // The rank is PopupManager.sessionCount, kept so later refreshes can spot a
                    // smaller, better rank.
                    lastProgress = PopupManager.sessionCount;
                    progressLabel = LabelFactory.createLayer("#" + lastProgress,
                            MatchGame.getStringRaw("area_btn_progress"), GameConstants.creamColor, "main");
                    titleLabel.setPosition(background.getWidth() / 2f, background.getHeight() / 2f + 8, Align.center);
                    progressLabel.setPosition(background.getWidth() / 2f, 28, Align.center);
                    addActor(progressLabel);
                }
                else
                {
                    // The impression is logged only when the face is rebuilt while the contest
                    // runs, not on every refresh.
                    FunnelEvent.funnelImpression("decor_dash");
                }

                ActorUtils.setNamedClickAction(this, "Area_btn", new ActionTask(8));

            } else if (areaState == ROW_COMING_SOON) {
                // Listeners from the previous face are dropped before this state's click action is
                // attached.
                clearListeners();

                String comingSoonKey = "area_btn_coming_soon";
                ShaderLabel comingSoonLabel = LabelFactory.createLayer(MatchGame.translate(comingSoonKey), MatchGame.getStringRaw(comingSoonKey), GameConstants.creamColor, "main");
                comingSoonLabel.setAlignment(Align.center);
                ExperimentUtils.placeAtHeightRatio(background, 2f, comingSoonLabel, background.getWidth()/2f, Align.center);
                addActor(comingSoonLabel);

                ActorUtils.setNamedClickAction(this, "Area_btn", new ActionTask(9));

            }
            else {
                // ROW_NEW_ERA
                clearListeners();
                // The new-era click runs a TouchableTask rather than an ActionTask.
                ActorUtils.setNamedClickAction(this, "Area_btn", new TouchableTask(this, 0));

                String NewEraLabel;
                {
                    NewEraLabel = "area_btn_new_era";
                }
                ShaderLabel NewEraNestedLabel = LabelFactory.createLayer(MatchGame.translate(NewEraLabel), MatchGame.getStringRaw(NewEraLabel), GameConstants.creamColor, "main");
                NewEraNestedLabel.setAlignment(Align.center);
                ExperimentUtils.placeAtHeightRatio(background, 2f, NewEraNestedLabel, background.getWidth()/2f, Align.center);
                addActor(NewEraNestedLabel);
            }

            initialized = true;
        }

        // Content refresh
        if (areaState == ROW_TICK) {
            float chestX = chestImage.getX();
            float progressX = progressTrack.getX();
            // Labels are centred 15 units right of the midpoint between the chest x and the track
            // x.
            float centerX = (chestX + progressX) / 2f + 15;


            titleLabel.setText(MatchGame.formatString("area_btn_title", (AreaManager.getInstance().getCurrentAreaIndex() + 1)));
            titleLabel.pack();
            titleLabel.setX(centerX, Align.center);
            titleLabel.setY(progressTrack.getTop());

            int levelProgress = AreaManager.getInstance().getLevelProgress();
            int collectedCount = AreaManager.getInstance().getCollectedCount();

            progressLabel.setText(MatchGame.formatString("area_btn_progress", collectedCount, levelProgress));

            // The fill is hidden at 0. Otherwise its width is fillWidth × collected / total; for
            // example, 3 of 12 with fillWidth 100 gives 25.
            if (collectedCount == 0)
            {
                progressFill.setVisible(false);
            }
            else
            {
                progressFill.setVisible(true);
                progressFill.setWidth(fillWidth * ((float) collectedCount / levelProgress));
            }
            progressLabel.pack();
            progressLabel.setX(centerX, Align.center);
            progressLabel.setY(progressTrack.getY(Align.center), Align.center);

            updateCounter();
        }
        else if (areaState == ROW_END_OF_DECO) {
           // While the contest is running, the title is centred, raised 3 units for Russian, and
           // any rank label is taken off.
           if (!DecorContest.isEnded())
            {
                float titleY = background.getHeight() / 2f;
                if (Localization.instance.isRussian())
                {
                    titleY += 3;
                }
                titleLabel.setPosition(background.getWidth() / 2f, titleY, Align.center);
                // The label leaves the group but keeps its reference, so once the contest ends the
                // else branch below re-adds it.
                if (progressLabel != null) progressLabel.remove();
            }
            else
            {
                DecorContest.getInstance().updateScores();

                if (progressLabel == null)
                {
                    lastProgress = PopupManager.sessionCount;
                    progressLabel = LabelFactory.createLayer("#" + PopupManager.sessionCount,
                            MatchGame.getStringRaw("area_btn_progress"), GameConstants.creamColor, "main");
                    titleLabel.setPosition(background.getWidth() / 2f, background.getHeight() / 2f + 8, Align.center);
                    progressLabel.setPosition(background.getWidth() / 2f, 28, Align.center);
                    addActor(progressLabel);
                }
                else
                {
                    // Rank improved — restart the pulse in act()
                    if (lastProgress > PopupManager.sessionCount)
                    {
                        // Only a decrease starts the pulse. An increase just updates the text and
                        // keeps the old lastProgress.
                        elapsed = 0.0;
                        lastProgress = PopupManager.sessionCount;
                    }
                    progressLabel.setText("#" + PopupManager.sessionCount);
                    titleLabel.setPosition(background.getWidth() / 2f, background.getHeight() / 2f + 8, Align.center);
                    progressLabel.setPosition(background.getWidth() / 2f, 28, Align.center);
                    addActor(progressLabel);
                }
            }
        }
    }

   //endregion
}
