package app.game.ui;

import skeleton.OpcodeMap;
import app.level2.LevelManager;
import game.ui.widgets.BaseGroup;

public final class CounterHolder extends BaseGroup {
    public CounterLabel counterLabel;

    public CounterHolder() {
        setTransform(false);
        this.counterLabel = new CounterLabel();
        // Must follow creating counterLabel, since reset uses it.
        reset();
    }

    @Override
    public final void reset() {
        clearChildren();
        int mode = OpcodeMap.indexOf(com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes));
        // Only mode index 0 shows the counter; any other index leaves the holder empty after
        // clearChildren.
        if (mode != 0) {
            if (mode == 1) {
                this.counterLabel.remove();
            }
            return;
        }
        this.counterLabel.reset();
        addActor(this.counterLabel);
    }
}
