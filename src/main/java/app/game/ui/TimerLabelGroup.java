/*
 * Shows the level screen's elapsed time as mm:ss, rewriting the label's own text buffer only when
 * the whole-second count changes.
 */
package app.game.ui;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import app.bridge.GameConstants;
import app.screen.LevelScreen3;
import game.ui.widgets.BaseGroup;

/**
 * In-game timer label showing the elapsed seconds from LevelScreen3 as mm:ss.
 */
public final class TimerLabelGroup extends BaseGroup {

    public long elapsedSeconds;
    public ShaderLabel timeLabel;
    public StringBuilder textBuffer;

    public TimerLabelGroup() {
        setTransform(false);
        elapsedSeconds = 0L;
        timeLabel = LabelFactory.createLayer(textBuffer, "bitmap_32", GameConstants.brownColor,
                "BATCH_PVP_DRAW_LABEL");
        // textBuffer is the label's own text builder, so editing it changes what the label shows.
        textBuffer = timeLabel.getText();
        timeLabel.setAlignment(Align.center);
        timeLabel.setPosition(-timeLabel.getWidth() / 2.0f, -timeLabel.getHeight() / 2.0f);
        addActor(timeLabel);
    }

    @Override
    public void act(float delta) {
        // Polls LevelScreen3 every frame, but formats the text only when the second ticks over.
        long previous = elapsedSeconds;
        elapsedSeconds = LevelScreen3.getInstance().elapsedSeconds;
        if (elapsedSeconds != previous) {
            refreshText();
        }
    }

    @Override
    public void dispose() {
        remove();
        timeLabel = null;
    }

    public void refreshText() {
        textBuffer.setLength(0);
        // 125 s gives minutes 2 and seconds 5, shown as 02:05; past 99 minutes the minutes field
        // grows beyond two digits.
        int totalSeconds = (int) elapsedSeconds;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds - minutes * 60;
        textBuffer.append(String.format("%02d:%02d", minutes, seconds));
        // Invalidating makes the label recompute its layout for the new text.
        timeLabel.invalidateHierarchy();
    }

    @Override
    public void reset() {
        // This is skipped after dispose, when timeLabel is null.
        if (timeLabel != null) {
            elapsedSeconds = 0L;
            refreshText();
        }
    }
}
