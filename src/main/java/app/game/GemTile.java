/*
 * Handles a tile drawn two cells wide and high that holds a grid of star slots. Each click removes
 * one random star from the first non-empty row, spawns a shard, a flash, sparks and a pooled
 * effect at its spot, and reports a hit. Once no stars remain it plays a clear burst and drops the
 * owner and every child tile. The SlotGrid holds the slot positions and the star count, and
 * drawTop paints the board and the remaining stars over the tile. Construction maps the upper type
 * to one flag bit and makes sure a shared gem handler exists and is active.
 */
package app.game;

import app.board.ListenerRegistry;
import app.assets.SoundPlayer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import app.effects3.EffectGroup;
import app.level2.LevelManager;
import particles.Particle;
import particles.ParticlePools;
import app.screen.GameScreen;
import app.effect3.SpriteParticle;
import game.stars.Slot;
import game.stars.SlotGrid;
import game.stars.StarRegions;
import physics.Physics;
import app.stage.textures.StageTextures;

public final class GemTile extends FlaggedNode implements Clickable, LayeredDrawable {
    /**
     * onClick needs this set, while drawTop and update skip a null board.
     */
    public SlotGrid board = null;

    public GemTile() {}

    @Override
    public final void drawTop(Batch batch, float parentAlpha) {
        if (!isReady() || board == null) return;
        float x = owner.getX();
        float y = owner.getY();
        SlotGrid b = board;
        // The batch colour is saved and restored so the alpha set here does not tint later draws.
        float pc = batch.getPackedColor();
        batch.setColor(1, 1, 1, parentAlpha);
        batch.draw(StarRegions.boardRegion, x + b.posX, y + b.posY, LevelManager.getCellScale() * 2, LevelManager.getCellScale() * 2);
        // Rows are drawn from last to first, so stars in earlier rows end up over those in later
        // rows.
        for (int r = b.slots.length - 1; r >= 0; r--) {
            Slot[] row = b.slots[r];
            for (Slot e : row) {
                if (e != null) {
                    float sx = x + b.posX + e.posX;
                    float sy = y + b.posY + e.posY;
                    // Stars are drawn at a fixed 19 by 30, whose half-sizes (9.5, 15) give the
                    // star centre used in onClick.
                    batch.draw(StarRegions.starRegion, sx, sy, 19, 30);
                }
            }
        }
        batch.setPackedColor(pc);
    }

    @Override
    public final void onClick(int x, int y) {
        GemTile t = this;
        SlotGrid b = board;
        float ox = t.findReadyNode().owner.getX();
        float oy = t.findReadyNode().owner.getY();
        // Rows stay packed from the left with nulls only at the end, so counting up to the first
        // null gives the live length k.
        if (b.slotCount > 0) {
            out:
            for (Slot[] row : b.slots) {
                int k = 0;
                for (Slot f : row) {
                    if (f == null) break;
                    k++;
                }
                // Only the first row that still has stars loses one per click, and the labelled
                // break stops the scan there.
                if (k != 0) {
                    // Moves the row's last star into the picked slot and nulls the last slot:
                    // picking 0 in [A, B, C] leaves [C, B, null].
                    int pick = MathUtils.random(k - 1);
                    Slot target = row[pick];
                    row[pick] = row[k - 1];
                    row[k - 1] = null;
                    b.slotCount--;
                    b.kick(1f);
                    SpriteParticle cp = SpriteParticle.spawn(
                            StarRegions.starShardRegion,
                            ox + target.posX + 9.5f,
                            oy + target.posY + 15f,
                            MathUtils.random(-260, 260),
                            MathUtils.random(480, 640),
                            MathUtils.random(-200, 200));
                    TextureAtlas.AtlasRegion r = StarRegions.starFlashRegion;
                    // The pooled flash copies the shard's random velocity and spin so both move
                    // together, and is shifted 15 down and left to centre its image.
                    SpriteParticle p = (SpriteParticle) SpriteParticle.pool.obtain();
                    p.setX(ox + target.posX + 9.5f - 15);
                    p.setY(oy + target.posY + 15f - 15);
                    p.setRotation(0);
                    p.velocityX = cp.velocityX;
                    p.velocityY = cp.velocityY;
                    p.spin = cp.spin;
                    p.setRegion(r);
                    GameScreen.instance.addBottomFx(p);
                    VelnedexParticleEffectPool.PooledEffect e = ParticlePools.starHitEffects.obtain();
                    e.setPosition(ox + target.posX + 9.5f, oy + target.posY + 15f);
                    e.reset();
                    TextureAtlas.AtlasRegion bg = MatchGame.getAtlasRegion("particles", "spark");
                    EffectGroup group = Pools.obtain(EffectGroup.class);
                    // Fifteen sparks leave in random directions at speeds of 110–160 with stretch
                    // 1–3, relative to the group, which is placed at the star centre.
                    Vector2 vel = new Vector2(1, 0);
                    Color wh = new Color(Color.WHITE);
                    wh.a = 0.8f;
                    for (int i = 0; i < 15; i++) {
                        int ang = MathUtils.random(360);
                        int spd = 110 + MathUtils.random(50);
                        int tail = 1 + MathUtils.random(2);
                        Particle pp = Pools.obtain(Particle.class);
                        pp.reset();
                        vel.set(1, 0).rotate(ang).scl(spd);
                        pp.alignRotation = true;
                        pp.stretchWithSpeed = true;
                        pp.posX = 0;
                        pp.posY = 9;
                        pp.scaleX = pp.scaleY = 0.03f;
                        pp.sizeDecay = 0.2f;
                        pp.alphaDecay = 0.05f;
                        pp.region = bg;
                        pp.velocityX = vel.x;
                        pp.velocityY = vel.y;
                        pp.fadeDelay = 0.1f;
                        pp.stretchFactor = tail;
                        pp.drag = 0.01f;
                        pp.tint.set(wh);
                        group.effects.add(pp);
                    }
                    group.additiveBlend = true;
                    group.setPosition(ox + target.posX + 9.5f, oy + target.posY + 15f);
                    GameScreen.instance.hintGroup.addEffectAt(e, null, 0, 0);
                    GameScreen.instance.addToLayer(0, group);
                    SoundPlayer.playSound(69);
                    break out;
                }
            }
        }

        // A hit is reported on every click, even when the board already had no stars.
        ListenerRegistry.getListener().onBlockerHit(24, 0, true);

        SlotGrid gb = board;
        // Clear effects are placed one cell in from the owner, the middle of the two-cell board.
        if (gb.slotCount == 0) {
            float px = t.findReadyNode().owner.getX();
            float py = t.findReadyNode().owner.getY();
            VelnedexParticleEffectPool.PooledEffect sb = ParticlePools.starClearEffects.obtain();
            sb.setPosition(px + LevelManager.getCellScale(), py + LevelManager.getCellScale());
            sb.reset();
            GameScreen.instance.hintGroup.addEffectAt(sb, null, 0, 0);
            Physics.scatter(StageTextures.burstFrames, px + LevelManager.getCellScale(), py + LevelManager.getCellScale(), 20);
            SoundPlayer.playSound(70);
            // The owner and every child lose their upper type and are scheduled to drop after 0.2
            // s.
            owner.setUpperType(0);
            owner.scheduleDrop(0.2f);
            for (Entity n : t.children) {
                n.owner.setUpperType(0);
                n.owner.scheduleDrop(0.2f);
            }
        }
    }

    @Override
    public final void update(float delta) {
        if (isReady() && board != null) {
            board.update(delta);
        }
    }

    @Override
    public final boolean matches(Entity other) {
        // Nodes match when they share the same SlotGrid instance.
        if (this == other) return true;
        if (!(other instanceof GemTile)) return false;
        GemTile n = (GemTile) other;
        return n.board == board ? true : false;
    }

    @Override
    public final void drawBody(Batch batch, float parentAlpha) {
    }

    public GemTile(Tile t) {
        owner = t;
        // Upper types 24 to 27 each set one bit, and other types leave flags unchanged.
        switch (t.upperType) {
            case 24:
                flags = 1;
                break;
            case 25:
                flags = 2;
                break;
            case 26:
                flags = 4;
                break;
            case 27:
                flags = 8;
                break;
        }

        if (PieceHandler.gemHandler == null) {
            PieceHandler.gemHandler = new PieceHandler(0);
            Manager.getInstance().add3(PieceHandler.gemHandler);
        }
        PieceHandler.gemHandler.setActive(true);
    }

    @Override
    public final int getLayer() {
        return 0;
    }
}
