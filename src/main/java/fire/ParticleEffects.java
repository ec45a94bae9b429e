package fire;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ReflectionPool;

import java.util.HashMap;

import app.assets.SoundPlayer;
import app.bridge.GameConstants;
import app.util.Curve;
import gem.Gem;

public final class ParticleEffects {
    public static Curve[] pathCurves = new Curve[]{
            Curve.createQuadratic(35.32F, 64.17F, 83.49F),
            Curve.createQuadratic(52.26F, 9.71F, 121.04F),
            Curve.createQuadratic(84.53F, -132.21F, 267.88F),
            Curve.createCubic(135.0F, 129.0F, 187.31F, -135.46F, 325.0F),
            Curve.createCubic(199.86F, -52.03F, 217.12F, 73.39F, 332.21F),
            Curve.createCubic(186.71F, -195.04F, 202.98F, 234.66F, 429.28F)
    };

    public static float[] pathLengths = new float[]{
            83.49F,
            121.04F,
            267.88F,
            325.0F,
            332.21F,
            429.28F
    };

    public static ReflectionPool pool = new ReflectionPool<>(FireStats.class, 1024, 1024);
    public static HashMap activeEffects = new HashMap<>();
    public static int[] counts = new int[GameConstants.shuffleLimit];

    public static void playEffect(Gem origin, Gem other, boolean b) {
        SpreadAction action = Actions.action(SpreadAction.class);
        action.source = other;

        if(!other.isReleasing() && !other.isPinned()) {
            action.autoStop = true;
            action.sourceStopped = false;
            other.addToBoard();
            other.retain();
            other.addFlag(256);
        } else {
            action.autoStop = false;
        }

        action.start(origin, other.colorType, other.type, b);
        origin.getBoard().addAction(action);
        SoundPlayer.playSound(55);
    }


}
