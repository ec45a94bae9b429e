/*
 * A second tutorial overlay built as a plain Group with four layers, added in draw order: a large
 * dark quad, real game actors lifted out of their parents, a drawer for a dedicated ShaderLabel
 * batch group, and a non-touchable top layer for labels and finger hints. addActorToTutorial
 * records each actor's parent and index, and the key of every nested ShaderLabel, so that
 * returnComp can restore them on close. closeTutorial fades out and then runs closeSequence;
 * closeImmediately does the same reset at once. Both hide the layer, rebuild the four-layer child
 * order and run onClosed once.
 */
package com.zentafen.three.game.tutorial;

import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import com.zentafen.three.game.MatchGame;

import ui.goal.TutorialFinger;

import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;

public class TutorialLayerNewVersion extends Group {
	public static class OldParentState {
		public Actor actor;
		public Group parent;
		public int indexInParent;

		/**
		 * Captures the parent and child index at construction, before the actor is moved. If the
		 * actor is not found, the index stays 0.
		 */
		public OldParentState(Actor actor) {
			this.actor = actor;
			parent = actor.getParent();
			if(parent != null) {
				Actor[] children = parent.getChildren().items;
				for (int i = 0; i < children.length; i++) {
					if(parent.getChild(i) == actor) {
						indexInParent = i;
						break;
					}
				}
			}
		}

		/**
		 * Expects the actor's x and y to be absolute, as addActorToTutorial sets them. It
		 * subtracts the parent's absolute position, as ActorUtils reports it, and reinserts the
		 * actor at its saved index.
		 */
		public void reverseState() {
			actor.remove();
			if(parent != null) {
				actor.setPosition(
						actor.getX() - ActorUtils.getAbsoluteX(parent),
						actor.getY() - ActorUtils.getAbsoluteY(parent)
				);
				parent.addActorAt(indexInParent, actor);
			}
		}
	}

	public static class OldBatchLabelState {
		public ShaderLabel label;
		public String batchGroup;

		/**
		 * Remembers the label's batch key so it can be switched back after the tutorial.
		 */
		public OldBatchLabelState(ShaderLabel label) {
			this.label = label;
			batchGroup = label.key;
		}

		public void reverseState() {
			label.setKey(batchGroup);
		}
	}

	public static final String TUTORIAL_LAYER_FONT_GROUP = "TUTORIAL_LAYER_NEW_VERSION";

	public Group darkBack;
	public Group comps;
	public Group aboveComps;
	public Actor fontsDrawer;

	public Array<OldParentState> oldStates;
	public Array<OldBatchLabelState> labelStates;
	public Array<Label> tutorialLabels;

	/**
	 * Run by either close path, then set to null so it fires once.
	 */
	public Runnable onClosed;

	public TutorialLayerNewVersion() {
		init();
	}

	/**
	 * Walks groups recursively and moves every ShaderLabel into the tutorial font group, so
	 * fontsDrawer draws it above the dark back; each label's old key is saved first. Null slots in
	 * the items array are skipped.
	 */
	private void addBatchLabels(Actor actor) {
		if (ShaderLabel.class.isAssignableFrom(actor.getClass())) {
			ShaderLabel label = (ShaderLabel) actor;
			labelStates.add(new OldBatchLabelState(label));
			label.setKey(TUTORIAL_LAYER_FONT_GROUP);
		}
		else if (Group.class.isAssignableFrom(actor.getClass())) {
			Group g = (Group) actor;
			Object[] children = g.getChildren().items;
			for (int j = 0; j < children.length; j++) {
				Actor child = (Actor) children[j];
				if(child != null) addBatchLabels(child);
			}
		}
	}

	public void closeSequence() {
		// Restoring comes first, so lifted actors have already left comps when comps is cleared
		// below.
		returnComp();

		setVisible(false);

		// Removes all children, then re-adds the four layers in their original order: darkBack,
		// comps, fontsDrawer, aboveComps.
		clearChildren();
		addActor(darkBack);

		aboveComps.clear();
		tutorialLabels.clear();

		comps.clear();
		addActor(comps);

		addActor(fontsDrawer);

		addActor(aboveComps);

		if(onClosed != null) {
			onClosed.run();
			onClosed = null;
		}
	}

	private void returnComp() {
		for(int i = 0; i < oldStates.size; i++) {
			if(oldStates.get(i) != null)
				oldStates.get(i).reverseState();
		}
		oldStates.clear();

		for(int i = 0; i < labelStates.size; i++) {
			if(labelStates.get(i) != null)
				labelStates.get(i).reverseState();
		}
		labelStates.clear();
	}

	public void addActorToTutorial(Actor actor) {
		// parent state
		OldParentState oldParent = new OldParentState(actor);
		oldStates.add(oldParent);

		// The absolute position is read before remove() and applied inside comps, which is what
		// reverseState expects later.
		float comX = ActorUtils.getAbsoluteX(actor);
		float comY = ActorUtils.getAbsoluteY(actor);
		actor.remove();
		comps.addActor(actor);
		actor.setPosition(comX, comY);

		addBatchLabels(actor);

		setVisible(true);
	}

	public void addFingerAnim(TutorialFinger finger) {
		aboveComps.addActor(finger);
		finger.setHighlighted(true);
	}

	public void addTutorialLabel(Label lab) {
		if (ShaderLabel.class.isAssignableFrom(lab.getClass())) {
			((ShaderLabel) lab).setKey(TUTORIAL_LAYER_FONT_GROUP);
		}

		// aboveComps is not touchable, so tutorial labels never take input.
		aboveComps.addActor(lab);
		tutorialLabels.add(lab);

		setVisible(true);
	}

	public void closeImmediately() {
		returnComp();

		setVisible(false);

		// Dropping darkBack's pending actions stops a running closeTutorial fade from calling
		// closeSequence a second time.
		darkBack.clearActions();
		clearChildren();
		addActor(darkBack);

		aboveComps.clear();
		tutorialLabels.clear();

		comps.clear();
		addActor(comps);

		addActor(fontsDrawer);

		addActor(aboveComps);

		if(onClosed != null) {
			onClosed.run();
			onClosed = null;
		}
	}

	public void closeTutorial() {
        // The dark back fades out over 0.4 and then closeSequence runs; aboveComps fades out in
        // parallel.
        darkBack.addAction(Actions.sequence(
            Actions.fadeOut(0.4f, Interpolation.fade),
            Actions.run(() -> closeSequence()))
        );
		aboveComps.addAction(Actions.fadeOut(0.4f, Interpolation.fade));
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void fadeIn() {
        // Alpha is snapped to 0 before fading in, so the fade always starts from transparent,
        // including after closeTutorial has left both layers faded.
        darkBack.addAction(Actions.sequence(
            Actions.fadeOut(0.0f),
            Actions.fadeIn(0.4f, Interpolation.fade))
        );
		aboveComps.addAction(
				Actions.sequence(
						Actions.fadeOut(0.0f),
						Actions.fadeIn(0.4f, Interpolation.fade)
				));
	}

	public void init() {
		clear();

		Actor dark = new Image(MatchGame.getAtlasRegion("meta_atlas", "white-quad"));
		// The quad is three screens wide and high and shifted one screen left and down, so it
		// covers the screen with a full screen of margin on each side.
		dark.setSize(Assets.getScreenWidth() * 3, Assets.getScreenHeight() * 3);
		dark.setColor(0,0,0, 0.7f);

		darkBack = new Group();
		darkBack.addActor(dark);
		darkBack.setPosition(-Assets.getScreenWidth(),-Assets.getScreenHeight());

		comps = new Group();
		aboveComps = new Group();
		aboveComps.setTouchable(Touchable.disabled);

		fontsDrawer = new Actor() {
			public void draw (Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				ShaderLabel.drawGroup(batch, TUTORIAL_LAYER_FONT_GROUP);
			}
		};

		addActor(darkBack);

		addActor(comps);
		addActor(fontsDrawer);
		addActor(aboveComps);
		setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

		// Hidden until an actor or label is added.
		setVisible(false);

		oldStates = new Array();
		labelStates = new Array();
		tutorialLabels = new Array();
	}

	public boolean isActive() {
		// Active while any actor is lifted or any tutorial label is shown.
		return darkBack != null && (oldStates.size > 0 || tutorialLabels.size > 0);
	}

	public void setOnClosed(Runnable onClosed) {
		this.onClosed = onClosed;
	}
}
