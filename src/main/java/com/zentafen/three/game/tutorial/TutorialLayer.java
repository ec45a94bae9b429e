/*
 * A dimming overlay that covers the screen except chosen rectangles, lifts selected actors above
 * the dimming, shows banner popups and a finger hint, and decides which touches reach the game
 * beneath. setVisibleRects rebuilds maskRects, the pieces the overlay covers; draw masks those
 * pieces, then draws its children and finally the tutorial text group. hit lets touches inside
 * touchable rects fall through to lower actors, while notify clears and fades the layer out when a
 * touch-down lands on a lifted actor or a touchable rect. clear puts lifted actors back under
 * their recorded parents, then runs the clear listeners and drops them.
 */
package com.zentafen.three.game.tutorial;

import actors.GameBoard;

import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import com.zentafen.three.game.MatchGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import game.ui.widgets.PopupWidget;

import app.bridge.GameConstants;

import ui.goal.PlaceholderGroup;
import ui.goal.TutorialFinger;

import app.effects5.ShaderLabel;
import app.effects5.DarkOverlay;

public class TutorialLayer extends DarkOverlay {
    /**
     * Shared empty array that stands for "no rects", so the loops in isTouchable and isVisible
     * never meet null.
     */
    public static final Rectangle[] DUMMY = new Rectangle[] {};
    /**
     * Request for the finger highlight; act() consumes it once the layer is fully opaque.
     */
    public boolean isFingerEnableWaiting;
    /**
     * Areas cut out of the dark mask. They also count as touchable when no touchable rects are
     * set.
     */
    public Rectangle[] visibleRects = DUMMY;
    public Rectangle[] touchableRecs = DUMMY;
    /**
     * Pieces the overlay covers, rebuilt by setVisibleRects. The array is unordered, and the
     * cutting loop relies on how removeIndex behaves on an unordered array.
     */
    public Array<Rectangle> maskRects;
    public Array<Actor> tutorials;
    public Group actors;
    /**
     * Original parent of each lifted actor, used by clear to put it back.
     */
    public Map<Actor, Group> actorsToParents;
    public TutorialFinger fingerClickAnim;
    /**
     * Callbacks that run once on the next clear and are then discarded.
     */
    public ArrayList<Runnable> onEndListeners;
    public PlaceholderGroup bottomArrowAnim;

    public static final String TUTORIAL_TXT_GROUP = "TUTORIAL_TXT_GROUP";

    public TutorialLayer() {
        super(0.7f);
        setTransform(false);
        setSize(GameConstants.worldHeight, GameConstants.worldWidth);

        onEndListeners = new ArrayList<>();

        maskRects = new Array<>(false, 16);
        touchableRecs = visibleRects = DUMMY;
        tutorials = new Array<>();
        actorsToParents = new HashMap<>();

        fingerClickAnim = new TutorialFinger();

        // Lifted actors are drawn with the batch colour reset to opaque white and a parent alpha
        // of 1, so they stay fully visible while the overlay fades. The previous packed colour is
        // restored afterwards.
        addActor(actors = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                float oldColor = batch.getPackedColor();
                batch.setColor(1,1,1,1);
                super.draw(batch, 1f);
                batch.setPackedColor(oldColor);
            }
        });
        // The finger is added after the actors group, so it draws above the lifted actors.
        addActor(fingerClickAnim);
    }

    /**
     * Scratch vector reused by hit and tutorialHit. Because it is static, every instance shares
     * it.
     */
    private static final Vector2 tmp = new Vector2();

    /**
     * Keeps the actor in place on screen: its origin goes to stage coordinates and back into this
     * layer's space before it is re-parented. Its old parent is recorded first and may be null.
     */
    public void aboveTutorial(Actor actor) {
        actorsToParents.put(actor, actor.getParent());
        Vector2 vec = actor.localToStageCoordinates(new Vector2(0, 0));
        vec = stageToLocalCoordinates(vec);

        actor.setPosition(vec.x, vec.y);
        actors.addActor(actor);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The highlight waits until alpha is exactly 1, that is, after a fade-in finishes; a layer
        // held at partial alpha never shows the finger.
        if(isFingerEnableWaiting && getColor().a == 1f) {
            isFingerEnableWaiting = false;
            fingerClickAnim.setHighlighted(true);
        }
    }

    public void addClearListener(Runnable listener) {
        onEndListeners.add(listener);
    }

    @Override
    public void clear() {
        for (Actor actor : tutorials) {
            actor.remove();
        }
        maskRects.clear();
        tutorials.clear();
        touchableRecs = visibleRects = DUMMY;

        // Iterates over a copy because addActor and remove take children out of actors during the
        // loop. Actors with a recorded parent are converted into that parent's coordinates so they
        // do not jump; the others are simply removed.
        for (Actor child : new Array<>(actors.getChildren())) {
            Group oldParent = actorsToParents.get(child);
            if(oldParent != null) {
                Vector2 vec = child.localToStageCoordinates(new Vector2(0, 0));
                vec = oldParent.stageToLocalCoordinates(vec);

                child.setPosition(vec.x, vec.y);
                oldParent.addActor(child);
            } else {
                child.remove();
            }

        }
        actors.clear();

        fingerClickAnim.setHighlighted(false);


        // Listeners run only after the layer has been reset, and are then cleared so each one
        // fires once.
        for (Runnable runnable : onEndListeners) {
            runnable.run();
        }

        onEndListeners.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn while the layer is hidden or fully transparent.
        if(!super.isVisible() || getColor().a <= 0) return;

        begin(batch, parentAlpha);

        MatchGame.instance.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

        // maskRects are stored without the Assets offsets; the offsets are added only here, at
        // masking time.
        float gdxOffX = Assets.getOffsetX();
        float gdxOffY = Assets.getOffsetY();
        for (Rectangle rec : maskRects) {
            mask(rec.x + gdxOffX, rec.y + gdxOffY, rec.width, rec.height);
        }

        end(batch);

        // Children are drawn after the mask, so banners, lifted actors and the finger appear above
        // the dimming; the tutorial text group is drawn last, on top.
        applyTransform(batch, computeTransform());
        drawChildren(batch, parentAlpha);
        resetTransform(batch);

        ShaderLabel.drawGroup(batch, TUTORIAL_TXT_GROUP);
    }

    public PlaceholderGroup getBottomArrowAnim() { return null; }

    public TutorialFinger getFingerClickAnim() {
        return fingerClickAnim;
    }

    /**
     * Order matters. Lifted actors are tested first. A point in a touchable rect returns null, so
     * the touch passes to actors below this layer. Otherwise banners and the finger are tested
     * through super.hit, and if none is hit the layer returns itself and swallows the touch.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() == Touchable.disabled) return null;
        if (!isVisible()) return null;
        Vector2 vec = tmp;
        actors.parentToLocalCoordinates(vec.set(x, y));
        Actor actor = actors.hit(vec.x, vec.y, touchable);
        if(actor != null) return actor;
        if(this.isTouchable(x, y)) return null;
        actor = super.hit(x, y, touchable);
        if(actor != null) return actor;
        return this;
    }

    public boolean isLayerVisible() {
        return getColor().a > 0;
    }

    /**
     * Touchable rects take priority. Visible rects count only when there are no touchable rects:
     * with none touchable and one visible rect, a point inside it is touchable. With both arrays
     * empty the result is false.
     */
    public boolean isTouchable(float x, float y) {
        for (int i = 0; i < touchableRecs.length; i++) {
            if(touchableRecs[i].contains(x, y)) return true;
        }
        if(touchableRecs.length == 0 && visibleRects.length > 0) {
            for (int i = 0; i < visibleRects.length; i++) {
                if(visibleRects[i].contains(x, y)) return true;
            }
        }
        return false;
    }

    /**
     * With no visible rects the whole layer counts as visible, so this returns true everywhere.
     */
    public boolean isVisible(float x, float y) {
        if(visibleRects.length > 0) {
            for (int i = 0; i < visibleRects.length; i++) {
                if(visibleRects[i].contains(x, y)) return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean notify(Event event, boolean capture) {
        if(event instanceof InputEvent) {
            final InputEvent e = (InputEvent) event;
            // A touch-down accepted by tutorialHit clears and fades out the layer. The event is
            // then still passed on to the default notification.
            if(e.getType() == InputEvent.Type.touchDown) {
                if(tutorialHit(e.getStageX(), e.getStageY())) {
                    clear();
                    fadeOut();
                }
            }
        }
        return super.notify(event, capture);
    }

    public void setBottomArrowTutorial(Actor bottomBtn) {
        Vector2 vec = bottomBtn.localToStageCoordinates(new Vector2(0, 0));
        vec = stageToLocalCoordinates(vec);

        Rectangle rect = new Rectangle();
        rect.x = vec.x;
        rect.width = bottomBtn.getWidth();

        rect.y = vec.y;
        rect.height = bottomBtn.getHeight();

        setVisibleRects(new Rectangle[0]);

        // getBottomArrowAnim() yields null in this layer
        getBottomArrowAnim();
        throw null;
    }

    public void setClickTutorial(Actor actor) {
        Vector2 vec = actor.localToStageCoordinates(new Vector2(0, 0));
        vec = stageToLocalCoordinates(vec);

        // The rect is measured before aboveTutorial moves the actor. Start and end are the same
        // rect, so the finger marks a tap rather than a drag.
        Rectangle rect = new Rectangle();
        rect.x = vec.x;
        rect.width = actor.getWidth();

        rect.y = vec.y;
        rect.height = actor.getHeight();

        // An empty set of visible rects leaves the whole screen masked; the actor shows because it
        // is lifted above the mask.
        setVisibleRects(new Rectangle[0]);

        getFingerClickAnim().startArea = rect;
        getFingerClickAnim().endArea = rect;
        getFingerClickAnim().setHighlighted(true);

        aboveTutorial(actor);

        fadeIn(0.1f);
    }

    public void setTouchableRecs(Rectangle[] touchableRecs) {
        this.touchableRecs = touchableRecs;
        for (int i = 0, recId = 0; i < touchableRecs.length; i++, recId++) {
            this.touchableRecs[recId] = touchableRecs[i];
        }
    }

    /**
     * Replaces any existing banners. Each popup is centred on def.position using its scaled size:
     * position (240, 400), width 200 and scale 1 give x 140. Board-relative popups are then
     * shifted by the board singleton's origin.
     */
    public void setTutorials(TutorialBannerDef[] defs) {
        for (Actor actor : tutorials) {
            actor.remove();
        }
        tutorials.clear();

        for (int i = 0; i < defs.length; i++) {
            TutorialBannerDef def = defs[i];

            PopupWidget tutorial = new PopupWidget(def, this);
            tutorial.setPosition(def.position[0] - def.scale * tutorial.getWidth() / 2,
                    def.position[1] - def.scale * tutorial.getHeight() / 2);

            if (def.isBoardRelative) {
                tutorial.moveBy(GameBoard.getInstance().getX(), GameBoard.getInstance().getY());

            }

            tutorials.add(tutorial);
            addActor(tutorial);
        }
    }

    public void setVisibleRects(Rectangle[] rects) {
        visibleRects = rects;

        maskRects.clear();
        // The starting piece spans the base area, extended by the Assets offset on every side.
        maskRects.add(new Rectangle(-Assets.getOffsetX(), -Assets.getOffsetY(),
                Assets.getOffsetX() * 2 + 480,
                Assets.getOffsetY() * 2 + 800));

        Array<Rectangle> newRects = new Array<>();

        // cut each visible rect out of the mask rects
        for (Rectangle rect : rects) {
            // s holds the size from before this pass. Pieces produced by the split go into
            // newRects, so they are not tested again against the same visible rect; they join
            // maskRects after the inner loop.
            for (int i = 0, s = maskRects.size; i < s; i++) {
                Rectangle base = maskRects.get(i);
                float x = base.x, y = base.y, w = base.width, h = base.height;
                float maxX = x + w, maxY = y + h;

                float ox = rect.x, oy = rect.y, ow = rect.width, oh = rect.height;
                float oMaxX = ox + ow, oMaxY = oy + oh;

                if(x < oMaxX && ox < maxX && y < oMaxY && oy < maxY) {
                    // remove base, split to 4 parts
                    maskRects.removeIndex(i);
                    --i; --s;

                    // Clamps the overlap to the base piece, horizontally through ox and oMaxX and
                    // vertically through oy and oh.
                    if(ox < x) ox = x;
                    if(oMaxX > maxX) oMaxX = maxX;

                    if(oy < y) {
                        oh = oMaxY - y;
                        oy = y;
                    }
                    if(oMaxY > maxY) {
                        oh = maxY - oy;
                        oMaxY = maxY;
                    }

                    // Full-width strips are cut below and above the overlap, then left and right
                    // pieces limited to the overlap's height, so no two pieces overlap. For base
                    // (0,0,100,100) and rect (40,40,20,20) this gives (0,0,100,40), (0,60,100,40),
                    // (0,40,40,20) and (60,40,40,20).
                    if(oy > y) {
                        newRects.add(new Rectangle(x, y, w, oy - y));
                    }
                    if(oMaxY < maxY) {
                        newRects.add(new Rectangle(x, oMaxY, w, maxY - oMaxY));
                    }

                    if(ox > x) {
                        newRects.add(new Rectangle(x, oy, ox - x, oh));
                    }

                    if(oMaxX < maxX) {
                        newRects.add(new Rectangle(oMaxX, oy, maxX - oMaxX, oh));
                    }
                }
            }
            maskRects.addAll(newRects);
            newRects.clear();
        }
    }

    /**
     * True when the stage point hits a lifted actor, or when touchable rects exist and the point,
     * minus the Assets offsets, lies inside one. The length check comes first, so visible rects
     * alone never count here.
     */
    public boolean tutorialHit(float x, float y) {
        Vector2 vec = tmp;
        actors.parentToLocalCoordinates(vec.set(x, y));
        if (actors.hit(vec.x, vec.y, true) != null) return true;

        float gdxOffX = Assets.getOffsetX();
        float gdxOffY = Assets.getOffsetY();

        return touchableRecs.length > 0 && isTouchable(x - gdxOffX, y - gdxOffY);
    }
}
