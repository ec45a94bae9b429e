/*
 * Plays the break effect for a hit gem and, through the companion, feeds a finished game's results
 * into quests and contests. The class implements the gem-hit listener, and both entry points hand
 * the hit gem to playEffect. That method branches on the exact value of flags: 1 gives a scored
 * burst, 2 peels one layer off a layered holder, and any other value cracks and then empties a
 * stone tile. dispatchContests reads the same flags field as an event code. Flags 0 counts as
 * normal progress, 1 takes the reset or loss paths, and preferences keep DrasaTro and Slime state
 * between calls.
 */
package app.effect

import physics.Physics
import app.actions.ActionHelper
import app.assets.DeferredAction
import app.assets.SoundPlayer
import app.board.ListenerRegistry
import app.contest.SlimeContestHandler
import app.contest2.DecorContest
import app.effect2.BaseEffect
import app.effect2.EffectHolder
import app.effect2.GemMoveFactory
import app.effect2.GemTile
import app.effect3.SpriteParticle
import app.game.TextureBank
import effects3.EffectHandler as GemHitListener
import app.mission2.MissionQueueHandler
import app.popup.DeferredAction3
import app.quests.QuestsEventManager
import app.quests.TaskProgressEvent
import app.screen.GameScreen
import app.drasatro.DrasaTroHandler
import app.stage.textures.StageTextures
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.zentafen.three.game.MatchGame
import gem.Gem
import marathon.MarathonContest
import marathon.MarathonHandler
import particles.ParticlePools
import java.util.HashSet

/**
 * flags serves two purposes. playEffect compares it by equality, while hasFlag and setFlag treat
 * it as a bit set. setFlag(0) on a zero handler gives 1, and setFlag(1) gives 2. Setting both
 * gives 3, which falls into the stone branch.
 */
open class EffectHandler(@JvmField var flags: Int) : GemHitListener {

    /**
     * A handler built this way has flags 0, so playEffect runs the stone branch and
     * dispatchContests treats it as a normal progress event.
     */
    constructor() : this(0)

    /**
     * Every branch makes the same call, and startIndex, endIndex and list are not read. The effect
     * therefore depends only on flags and the gem.
     */
    override fun applyEffect(startIndex: Int, endIndex: Int, gem: Gem, list: HashSet<*>?) {
        when (flags) {
            1 -> playEffect(gem)
            2 -> playEffect(gem)
            else -> playEffect(gem)
        }
    }

    /**
     * Only gem1 receives the effect; gem2 and visitedSet are not read.
     */
    override fun applyEffectFromSource(gem1: Gem, gem2: Gem, visitedSet: HashSet<*>?) {
        when (flags) {
            1 -> playEffect(gem1)
            2 -> playEffect(gem1)
            else -> playEffect(gem1)
        }
    }

    /**
     * The range check returns false for bits outside 0–31, because a JVM shift masks its count (1
     * shl 33 equals 2). Example: with flags 5 (binary 101), bits 0 and 2 are set and bit 1 is not.
     */
    fun hasFlag(flag: Int): Boolean {
        return flag < 32 && flag >= 0 && (1 shl flag and flags) != 0
    }

    /**
     * Out-of-range bits are ignored without error. Adding a bit changes which playEffect branch
     * runs, because that method compares the whole value.
     */
    fun setFlag(flag: Int) {
        if (flag >= 0 && flag < 32) {
            flags = flags or (1 shl flag)
        }
    }

    /**
     * Each branch casts gem.behavior to the type it expects. A behavior of a different type throws
     * ClassCastException, so flags must match the kind of gem this handler is attached to.
     */
    fun playEffect(gem: Gem) {
        when (flags) {
            1 -> {

                // The nullable cast lets a gem with no behavior pass with no effect. A non-null
                // behavior of another type still throws.
                val effect = gem.behavior as BaseEffect?
                if (effect != null && effect.isActive()) {
                    // The renderer is created if needed before it is reset, so reset never runs on
                    // a missing renderer.
                    gem.ensureRenderer()
                    gem.renderer.reset()
                    // frame is read only after hit(), so any change hit() makes to it decides the
                    // burst texture and the sound.
                    effect.hit()
                    // The score is the gem's own score plus a fixed bonus of 20.
                    Physics.addScore(Physics.gemScore(gem) + 20)
                    // frame indexes burstRegions directly. Frames 0–2 scatter 15 pieces and higher
                    // frames scatter 5.
                    Physics.scatter(StageTextures.burstRegions[effect.frame], gem.getCenterX(), gem.getCenterY(), if (effect.frame > 2) 5 else 15)
                    // Frames above 4 play no sound.
                    when (effect.frame) {
                        0 -> SoundPlayer.playSound(119)
                        1 -> SoundPlayer.playSound(118)
                        2, 3, 4 -> {
                            SoundPlayer.playSound(117)
                        }
                    }
                }

            }

            2 -> {
                val effect2 = gem.behavior as EffectHolder
                // A holder already at layer 0 is left alone, so hits after it has been cleared do
                // nothing.
                if (effect2.layer > 0) {

                    // The layer is lowered first, and the sound, the textures and the clear check
                    // below all use the new value. Example: a holder at layer 2 drops to 1 and
                    // gets the wobble animation.
                    effect2.layer--
                    when (effect2.layer) {
                        1 -> {
                            // these random values are drawn but not used
                            MathUtils.random(5f, 20f)
                            MathUtils.random(5f, 10f)
                            MathUtils.randomBoolean()
                            // The wobble tilts 12 degrees, to the left or right at random.
                            val val2 = 12f
                            val leftActions = (if (MathUtils.randomBoolean()) 1f else -1f) * val2
                            // The hop height is 5 to 7 units. dY3 is its negative, so each hop
                            // ends at the height where it started.
                            val dY2 = (MathUtils.random() * 2).toFloat() + 5f
                            val dY3 = -dY2
                            // The total time is 0.4–0.5 s, spread over three stages: a full hop
                            // while tilting, a half hop while rotating back to minus half the
                            // tilt, and a 2-unit bump that settles the rotation at 0. Example: 0.4
                            // s gives stages of 0.2, 0.1 and 0.1 s.
                            val duration1 = MathUtils.random() * 0.1f + 0.4f
                            val action3 = Actions.moveBy(0f, dY2, duration1 / 4f, Interpolation.circleOut)
                            val action2 = Actions.parallel(
                                Actions.sequence(
                                    action3,
                                    Actions.moveBy(0.0f, dY3, duration1 / 4.0f, Interpolation.circleIn)
                                ),
                                Actions.rotateTo(leftActions, duration1 / 2.0f, Interpolation.linear)
                            )
                            // After the three stages the sequence runs DeferredAction(effect2, 7)
                            // and then removes its own actor from the stage.
                            val action1 = Actions.sequence(
                                action2,
                                Actions.parallel(
                                    Actions.sequence(
                                        Actions.moveBy(0.0f, dY2 / 2.0f, duration1 / 8.0f, Interpolation.circleOut),
                                        Actions.moveBy(0.0f, dY3 / 2.0f, duration1 / 8.0f, Interpolation.circleIn)
                                    ),
                                    Actions.rotateTo(-leftActions / 2.0f, duration1 / 4.0f, Interpolation.circleOut)
                                ),
                                Actions.parallel(
                                    Actions.sequence(
                                        Actions.moveBy(0.0f, 2.0f, duration1 / 8.0f, Interpolation.circleOut),
                                        Actions.moveBy(0.0f, -2.0f, duration1 / 8.0f, Interpolation.circleIn)
                                    ),
                                    Actions.rotateTo(0.0f, duration1 / 4.0f, Interpolation.circleOut)
                                ),
                                Actions.run(DeferredAction(effect2, 7)),
                                Actions.removeActor()
                            )
                            // A fresh Actor carries the action, so the motion is not applied to
                            // the owner through this actor. The actor is kept on the holder and
                            // added to the owner's parent so that the stage updates it.
                            val effActor = Actor()
                            effActor.addAction(action1)
                            effect2.actor = effActor

                            effect2.owner.parent.addActor(effActor)
                            val sfx = effect2.owner
                            // The shake effect comes from a pool, is stored on the holder and is
                            // placed at the owner's centre in the hint group.
                            val effect = ParticlePools.shakePool.obtain()
                            effect2.effect = effect
                            GameScreen.instance.hintGroup
                                .addEffectAt(effect, sfx, sfx.width / 2.0f, sfx.height / 2.0f)
                            SoundPlayer.playSound(180)

                        }

                        // Layer 2 and every other value each get their own sound. Layer 0 takes
                        // the else sound.
                        2 -> SoundPlayer.playSound(89)
                        else -> SoundPlayer.playSound(181)
                    }
                    // The regions for the layer just reached are looked up before the clear check.
                    // The last loop therefore spawns them on every hit, including the one that
                    // clears the holder.
                    val currentBits = StageTextures.layerRegions[effect2.layer]
                    // On clearing, 8 rounds of ice pieces are spawned. Example: with 3 ice
                    // regions, that makes 24 ice particles before the layer bits.
                    if (effect2.layer == 0) {
                        val iceRegions = StageTextures.regionsI
                        for (j in 0 until 8) {
                            for (k in 0 until iceRegions.size) {
                                SpriteParticle.spawn(iceRegions[k] as TextureRegion,
                                    effect2.owner.x + MathUtils.random(0.0f, 55.0f),
                                    effect2.owner.y + MathUtils.random(0.0f, 55.0f),
                                    MathUtils.random(-100, 150).toFloat(),
                                    MathUtils.random(-150, 320).toFloat(),
                                    MathUtils.random(-900, 900).toFloat()
                                )
                            }
                        }
                        // At layer 0 this is layerRegions[1], the pieces of the layer that was
                        // just removed. They are spawned twice.
                        val bits = StageTextures.layerRegions[effect2.layer + 1]
                        var j = 0
                        while (j < 2) {
                            j++
                            for (k in 0 until bits.size) {
                                SpriteParticle.spawn(bits[k] as TextureRegion,
                                    effect2.owner.x + MathUtils.random(0.0f, 55.0f),
                                    effect2.owner.y + MathUtils.random(0.0f, 55.0f),
                                    MathUtils.random(-100, 150).toFloat(),
                                    MathUtils.random(-150, 320).toFloat(),
                                    MathUtils.random(-900, 900).toFloat()
                                )
                            }
                        }

                    }

                    for (k in 0 until currentBits.size) {
                        SpriteParticle.spawn(currentBits[k] as TextureRegion,
                            effect2.owner.x + MathUtils.random(0.0f, 55.0f),
                            effect2.owner.y + MathUtils.random(0.0f, 55.0f),
                            MathUtils.random(-100, 150).toFloat(),
                            MathUtils.random(-150, 320).toFloat(),
                            MathUtils.random(-900, 900).toFloat()
                        )
                    }
                    // The listener is told about the cleared object while the owner still exists.
                    // onDestroy comes after that.
                    if (effect2.layer == 0) {
                        ListenerRegistry.getListener().onObjectCleared(effect2.owner, true)
                        effect2.owner.onDestroy()
                    }

                }
            }

            else -> {

                // A stone tile goes through two stages. Stage 0 cracks it, and the tile stays at
                // stage 1 afterwards.
                val effect = gem.behavior as GemTile

                val pool = TextureBank.debrisRegions
                // the first hit cracks the stone, the next one empties it
                if (effect.stage == 0) {
                    effect.stage = 1
                    // One of three cracked images is picked at random, each with the same chance.
                    val random = MathUtils.random(0, 2)
                    effect.view
                        .createEntry(0, "stone_gem_half" + if (random == 0) "_a" else if (random == 1) "_b" else "_c", false)
                    effect.hidden = true

                    SoundPlayer.playSound(129)
                    // Three rounds of debris are spawned. The cracking hit sends them up from
                    // 20–55 units above the owner's y, while emptying uses 0–20 units.
                    for (j in 0 until 3) {
                        for (k in 0 until pool.size) {
                            SpriteParticle.spawn(pool[k] as TextureRegion,
                                effect.owner.x + MathUtils.random(
                                    0.0f,
                                    55.0f
                                ),
                                effect.owner.y + MathUtils.random(
                                    20.0f,
                                    55.0f
                                ),
                                MathUtils.random(-100, 150).toFloat(),
                                MathUtils.random(-150, 320).toFloat(),
                                MathUtils.random(-900, 900).toFloat()
                            )
                        }
                    }

                } else {
                    // A stone whose owner is already released gets no effect. Any further hit on
                    // an unreleased owner repeats this emptying branch, because stage stays 1.
                    if (!effect.owner.released) {
                        effect.view
                            .createEntry(0, "stone_empty", false)
                        effect.hidden = true
                        for (j in 0 until 3) {
                            for (k in 0 until pool.size) {
                                SpriteParticle.spawn(pool[k] as TextureRegion,
                                    effect.owner.x + MathUtils.random(
                                        0.0f,
                                        55.0f
                                    ),
                                    effect.owner.y + MathUtils.random(
                                        0.0f,
                                        20.0f
                                    ),
                                    MathUtils.random(-100, 150).toFloat(),
                                    MathUtils.random(-150, 320).toFloat(),
                                    MathUtils.random(-900, 900).toFloat()
                                )
                            }
                        }
                        SoundPlayer.playSound(129)
                        SoundPlayer.playSound(128)

                        // A 0.15 s scale-up to 1.1 is passed with a GemMoveFactory for this tile
                        // to ActionHelper.animateSequence on the owner.
                        val action = Actions.scaleTo(1.1f, 1.1f, 0.15f, Interpolation.sineOut)
                        ActionHelper.animateSequence(
                            effect.owner,
                            GemMoveFactory(effect),
                            action
                        )
                    }

                }

            }

        }

    }

    companion object {
        /**
         * Sends the event to quests first and then to each contest in a fixed order: marathon,
         * mission, decor, shield, slime. Blocks that read counts or gameStarted cast the event to
         * TaskProgressEvent, so there it must be that subtype. The result is true when any block
         * reports a change.
         */
        @JvmStatic
        fun dispatchContests(event: EffectHandler): Boolean {
            var hasChanges = false

            // forward the event to every quest task
            val quests = QuestsEventManager.getInstance()
            // The quest step is skipped when quests are inactive or the task list is null.
            if (quests.isActive() && quests.tasks != null) {
                var i = 0
                // The size is read again on each pass.
                while (i < quests.tasks.size) {
                    quests.tasks[i].update(event)
                    i++
                }
            }
            //  marathon
            if (MarathonHandler.isActive() && !MarathonHandler.contest
                    .isFinished && event.flags == 0
            ) {
                val marathon: MarathonContest = MarathonHandler.contest
                val marathonEvent = event as TaskProgressEvent
                val counts = marathonEvent.countsById
                val points: Int
                // Points come from the count stored under the marathon's variant, or 0 if that key
                // is absent. refresh runs either way. Example: counts {variant: 4} add 4 to the
                // local score and 4 to progress.
                if (counts.containsKey(marathon.variant)) {
                    val entry = marathon.getLocalContestant()
                    // The key is checked just above. A null value stored under it would still
                    // throw.
                    points = counts[marathon.variant]!!
                    entry.setScore(entry.getScore() + points)
                } else {
                    points = 0
                }
                marathon.refresh()
                marathon.progress += points
                // This reports a change whenever total progress is positive, not only when this
                // event added points.
                hasChanges = hasChanges or (MarathonHandler.contest.progress > 0)
            }

            // mission
            val missionsQ = MissionQueueHandler.getInstance()
            // Missions count only while the current mission's timer, checked against
            // refreshTimer(500L), has not expired, and only for flags 0.
            if (missionsQ.hasMission() && !missionsQ.currentMission
                    .timer
                    .isExpired(MatchGame.instance.refreshTimer(500L)) && event.flags == 0
            ) {
                val masonry = event as TaskProgressEvent
                val counts = masonry.countsByKey
                val stage2 = missionsQ.currentMission.getCurrentStage()
                var point2 = 0

                // Kind 0 counts keys of type 2 or 3. Kind 1 counts keys of color 2 with type 0–3
                // or 9. Any other kind leaves point2 at 0, so nothing is saved.
                when (stage2.kind) {
                    0 ->
                        for (gemKey in counts.keys) {
                            if (gemKey.type == 2 || gemKey.type == 3) {
                                point2 += counts[gemKey]!!
                            }
                        }
                    1 ->
                        for (gemKey in counts.keys) {
                            if (gemKey.color == 2) {
                                if (gemKey.type == 0
                                    || gemKey.type == 1
                                    || gemKey.type == 2
                                    || gemKey.type == 3
                                    || gemKey.type == 9
                                ) {
                                    point2 += counts[gemKey]!!
                                }
                            }
                        }
                }

                if (point2 > 0) {
                    val mission = missionsQ.currentMission
                    // delta is the room left before the stage level. Example: level 10, progress 7
                    // and point2 5 give delta 3. Progress becomes 10, pendingPrize grows by 3 and
                    // queuedAmount grows by 2.
                    val delta = mission.getCurrentStage().level - mission.progress
                    if (point2 <= delta) {
                        mission.progress = Math.min(
                            mission.progress + point2,
                            mission.getCurrentStage().level
                        )
                        missionsQ.pendingPrize += point2
                        // When everything fits, the queued overflow is reset to 0 rather than
                        // carried forward.
                        missionsQ.queuedAmount = 0
                    } else {
                        mission.progress = Math.min(
                            mission.progress + delta,
                            mission.getCurrentStage().level
                        )
                        missionsQ.pendingPrize += delta
                        missionsQ.queuedAmount = point2 - delta + missionsQ.queuedAmount
                    }
                    // State is saved only when this event added mission points.
                    missionsQ.saveState()
                    hasChanges = hasChanges or true
                }
            }

            // decor contest
            if (DecorContest.isEnded() && event.flags == 0) {
                // Only a started game adds a point to the player's entry and 1.0 to the pending
                // reward, and only while the contest has not expired.
                if ((event as TaskProgressEvent).gameStarted) {
                    val decorContest = DecorContest.instance
                    if (!decorContest.isExpired()) {
                        val playerEntry = decorContest.getPlayerEntry()
                        playerEntry.setScore(playerEntry.getScore() + 1)
                        decorContest.random.nextLong()
                        decorContest.pendingRewardAmount += 1.0f
                        // runs on the calling thread
                        Thread(DeferredAction3(decorContest, 14)).run()
                    }
                }

                // This is true whenever the contest runs and flags is 0, even if no game
                // started.
                hasChanges = hasChanges or true
            }

            // shield attack
            if (DrasaTroHandler.isContestActive()
                && !DrasaTroHandler.contest.isFinished
            ) {
                val eventFlags = event.flags
                if (eventFlags == 0) {
                    // Only a started game earns shield points. The points come from
                    // multiplyValues, chosen as the comment below describes.
                    if ((event as TaskProgressEvent).gameStarted) {
                        val shieldContest = DrasaTroHandler.contest
                        // When the stored start flag is false, the multiplier one step behind the
                        // counter (the first one at 0) is used and the counter is left unchanged.
                        // When it is true, the multiplier at the counter is used and the counter
                        // then advances.
                        val isFirstStart = !MatchGame.getPreferences().getBoolean(
                            "DrasaTroHandler_IS_START_GAME", false
                        )

                        val point3 = shieldContest.getLocalContestant()
                        val points3: Int
                        if (isFirstStart) {
                            // coerceAtLeast(0) makes a counter of 0 use index 0 instead of -1.
                            points3 = shieldContest.multiplyValues[(MatchGame.getPreferences().getInteger(
                                "DrasaTroContest_MULTIPLY_INDEX_COUNTER", 0) - 1).coerceAtLeast(0)]
                        } else {
                            shieldContest.attackInProgress = true
                            val current = MatchGame.getPreferences().getInteger(
                                "DrasaTroContest_MULTIPLY_INDEX_COUNTER", 0)

                            // The counter stops at the last index. Example: with 3 values it goes
                            // 0→1→2 and then stays at 2, so later starts keep using the last
                            // multiplier.
                            if (current < shieldContest.multiplyValues.size - 1) {
                                MatchGame.getPreferences().putInteger(
                                    "DrasaTroContest_MULTIPLY_INDEX_COUNTER", current + 1).flush()
                            }

                            points3 = shieldContest.multiplyValues[current]
                        }
                        point3.setScore(point3.getScore() + points3)

                        shieldContest.refresh()
                        shieldContest.shieldCount += points3
                    }

                    // The start flag is cleared after every flags-0 event, whether or not a game
                    // started. The next event takes the one-step-behind path unless the flag is
                    // set true again.
                    MatchGame.getPreferences().putBoolean(
                        "DrasaTroHandler_IS_START_GAME", false).flush()
                    // Like the marathon block, this reports a change whenever the total shield
                    // count is positive.
                    hasChanges = hasChanges or (DrasaTroHandler.contest.shieldCount > 0)
                } else {
                    // Flags 1 resets the multiplier counter to 0. Any other non-zero value only
                    // clears the start flag.
                    if (eventFlags == 1) {
                        MatchGame.getPreferences().putInteger(
                            "DrasaTroContest_MULTIPLY_INDEX_COUNTER", 0).flush()
                    }
                    MatchGame.getPreferences().putBoolean(
                        "DrasaTroHandler_IS_START_GAME", false).flush()
                }

            }

            // slime contest
            if (SlimeContestHandler.isStarted()) {
                // Once the contest is ready to claim, events no longer change its state, but the
                // method still reports a change.
                if (!SlimeContestHandler.isReadyToClaim()) {
                    val eventFlags = event.flags
                    if (eventFlags == 0) {
                        // A stage advances only when a game started and the Slime start flag was
                        // set before this event.
                        if ((event as TaskProgressEvent).gameStarted
                            && MatchGame.getPreferences().getBoolean("SlimeContestHandler_IS_START_GAME", false)
                        ) {
                            val currentStage = MatchGame.getPreferences().getInteger(
                                "SlimeContestHandler_STAGE_INDEX", 0)
                            // The stage index is capped at 7. It is written without its own flush,
                            // and the flush on the start flag below persists it too.
                            MatchGame.getPreferences().putInteger(
                                "SlimeContestHandler_STAGE_INDEX", minOf(currentStage + 1, 7))

                            SlimeContestHandler.getInstance().completedStages++
                        }
                    } else if (eventFlags == 1) {
                        // A loss is kept both in memory and in preferences.
                        SlimeContestHandler.getInstance().lost = true
                        MatchGame.getPreferences().putBoolean(
                            "SlimeContestHandler_IS_LOSE_KEY", true).flush()
                    }

                    // The start flag is cleared after every event here. Each advance therefore
                    // needs the flag set true again before the next finished game.
                    MatchGame.getPreferences().putBoolean(
                        "SlimeContestHandler_IS_START_GAME", false).flush()
                }
                // This is true for any event while the slime contest has started, even when
                // nothing changed.
                hasChanges = hasChanges or true
            }
            return hasChanges
        }
    }
}
