package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexOptimizedSpriteBatch;
import com.badlogic.gdx.utils.Timer;

import app.leaderboard.GameBootTask;

/** Display the logo and fade it in. */
public final class LogoScreen extends ScreenAdapter {
    /** Logo drawing rectangle. */
    public float logoWidth, logoHeight, logoX, logoY;
    /** Action flag, true if fading-in. */
    public boolean fadingIn;
    /** Current opacity of the logo. */
    public float alpha;
    /** The batch we're using */
    public Batch batch;
    /** The loaded logo texture. */
    public Texture logoTexture;

    /**
     * The logo is a square of the shorter screen side, centered, e.g. 1080 by 1920 gives a 1080
     * square at y 420.
     */
    public LogoScreen(VelnedexOptimizedSpriteBatch batch) {
        logoWidth = logoHeight = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        logoX = (Gdx.graphics.getWidth() - logoWidth) / 2;
        logoY = (Gdx.graphics.getHeight() - logoHeight) / 2;
        alpha = 0;
        fadingIn = false;
        // Bind
        this.batch = batch;
        logoTexture = new Texture("textures/logo.png");
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    }

    @Override
    public void dispose() {
        // The texture is freed one second later through the libGDX Timer, not at once.
        Timer.schedule(new Timer.Task() {

            @Override
            public void run() {
                logoTexture.dispose();

            }
        }, 1);
    }

    @Override
    public void render(float delta) {
        // Draw the screen
        Gdx.gl20.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // First fill in
        alpha += ((float) 1 - alpha) / 10f;

        // Alpha closes a tenth of the gap each frame, ignoring delta: 0.1, 0.19, 0.271, reaching
        // 0.95 on frame 29.
        batch.begin();
        batch.setColor(1, 1, 1, alpha);
        batch.draw(logoTexture, logoX, logoY, logoWidth, logoHeight);
        batch.end();

        // Alpha rises even before show. fadingIn only gates the switch, and clearing it keeps the
        // boot task from being posted twice.
        if (fadingIn) {
            if (alpha >= 0.95f) {
                // Fully opaque, move on to the first screen.
                fadingIn = false;
                // Run on rendering thread
                Gdx.app.postRunnable(new GameBootTask(10));
            }
        }
    }

    @Override
    public void show() {
        // Start the logo-in transition.
        fadingIn = true;
    }
}
