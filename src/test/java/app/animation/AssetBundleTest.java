/*
 * Loads a small test skeleton through AssetBundle once for the whole class, with GL, graphics and
 * files replaced by proxies. It then checks that StageHolder plays animations by name and forwards
 * their events, that a point named with a "$font.txt" suffix becomes a text label placed at the
 * bundle's scale, and that UiStage draws the scene group a game attachment holds. load sets libGDX
 * globals and statics that release clears afterwards, so other test classes start without them.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.zentafen.three.game.MatchGame;

import app.attachment.SceneNode;
import app.attachment.SpineActor;
import app.input.Assets2;
import ui.UiStage;

/**
 * Loads skeleton_test.json (bone root; slot gem with a region on a placeholder atlas, slot effect
 * with the point "glow.gp", slot label with the text label "score$game_font.txt"; animations idle
 * and burst; event pop) through AssetBundle and StageHolder.
 */
public class AssetBundleTest {
	static File base;
	static AssetBundle bundle;

	@BeforeClass
	public static void load () throws Exception {
		// Loads libGDX's native library before any class that needs it is used.
		GdxNativesLoader.load();
		// No GPU here: every GL and graphics call answers a plain default.
		Gdx.gl = Gdx.gl20 = answering(GL20.class);
		Gdx.graphics = answering(Graphics.class);
		base = new File(AssetBundleTest.class.getResource("skeleton_test.json").toURI()).getParentFile();
		// Internal names resolve under the directory holding skeleton_test.json; any other file
		// type becomes a classpath handle, made through an empty subclass because that FileHandle
		// constructor is protected.
		Gdx.files = (Files)Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] {Files.class},
			(proxy, method, args) -> method.getName().equals("internal") ? new FileHandle(new File(base, (String)args[0]))
				: new FileHandle((String)args[0], FileType.Classpath) {});
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("skeleton_test.atlas"));
		// The label's font: libGDX's own, under the name the skeleton asks for.
		Assets2.instance = new Assets2(null);
		// The key matches the text between $ and .txt in the label point's name.
		Assets2.instance.fonts.put("game_font", new BitmapFont());
		MatchGame.instance.uiStage = new UiStage();
		// 2f is the scale that the label test sees applied to point coordinates.
		bundle = new AssetBundle(atlas, "skeleton_test.json", 2f);
	}

	@AfterClass
	public static void release () {
		Gdx.gl = Gdx.gl20 = null;
		Gdx.graphics = null;
		Gdx.files = null;
		Assets2.instance = null;
		// The cache is static, so without clearing it would outlive this class.
		Assets2.cache.clear();
		MatchGame.instance.uiStage = null;
	}

	/**
	 * Builds a proxy for any interface whose methods answer by return type: false, 1, 0f, 0L, else
	 * null. Ints answer 1, not 0, so any id or count a call hands out is nonzero.
	 */
	static <T> T answering (Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
			Class<?> returnType = method.getReturnType();
			if (returnType == boolean.class) return false;
			if (returnType == int.class) return 1;
			if (returnType == float.class) return 0f;
			if (returnType == long.class) return 0L;
			return null;
		}));
	}

	@Test
	public void playsAnAnimationByNameAndHandsItsEventToTheListener () {
		StageHolder holder = new StageHolder(bundle);
		final List<String> events = new ArrayList<>();
		holder.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event (AnimationState.TrackEntry entry, Event event) {
				events.add(entry.getAnimation().getName() + ":" + event.getData().getName() + ":" + event.getInt());
			}
		});
		holder.createEntry(0, "idle", true);
		// 0.3 s of the looping idle animation fires no event.
		holder.update(0.3f);
		assertTrue(events.isEmpty());
		// Burst now plays on the same track 0; 0.2 s into it the pop event fires once, carrying
		// the int 3.
		holder.createEntry(0, "burst", false);
		holder.update(0.2f);
		assertEquals(1, events.size());
		assertEquals("burst:pop:3", events.get(0));
	}

	@Test
	public void putsATextLabelInPlaceOfASuffixedPointAtTheBundleScale () {
		StageHolder holder = new StageHolder(bundle);
		// World transforms must be computed before a bone's position can be read.
		holder.model.updateWorldTransform();
		holder.setAttachment("label", "score$game_font.txt", "42");
		SpineActor label = (SpineActor)holder.model.findSlot("label").getAttachment();
		assertEquals("42", label.label.getText().toString());
		// applyBone places the label's group from the slot's bone, giving the position and
		// rotation asserted below.
		label.applyBone(holder.model.findSlot("label").getBone());
		// The point (1, 2) read at scale 2 lands at (2, 4) on the unrotated root bone.
		assertEquals(2f, label.group.getX(), 0.001f);
		assertEquals(4f, label.group.getY(), 0.001f);
		assertEquals(30f, label.group.getRotation(), 0.01f);
	}

	@Test
	public void theRendererDrawsTheSceneGroupOfAGameAttachment () {
		Skeleton skeleton = new Skeleton(bundle.modelData);
		skeleton.updateWorldTransform();
		SceneNode node = (SceneNode)skeleton.findSlot("effect").getAttachment();
		final List<Float> drawn = new ArrayList<>();
		// The group is emptied first and given one actor that records each draw, so drawn counts
		// draws of this group alone.
		node.group.clearChildren();
		node.group.addActor(new Actor() {
			@Override
			public void draw (Batch batch, float parentAlpha) {
				drawn.add(parentAlpha);
			}
		});
		final Matrix4 transform = new Matrix4();
		// getTransformMatrix returns one shared matrix the renderer can change and read back;
		// other calls answer defaults by return type.
		Batch batch = (Batch)Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] {Batch.class}, (proxy, method, args) -> {
			if (method.getName().equals("getTransformMatrix")) return transform;
			Class<?> returnType = method.getReturnType();
			if (returnType == int.class) return 1;
			if (returnType == float.class) return 0f;
			if (returnType == boolean.class) return false;
			return null;
		});
		new UiStage().draw(batch, skeleton);
		// One draw proves the renderer reached the attachment's group; its x is 2 afterwards.
		assertEquals(1, drawn.size());
		assertEquals(2f, node.group.getX(), 0.001f);
	}
}
