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
        // Mode index 0 shows the moves left and 1 (timed) the clock; any other index leaves the
        // holder empty after clearChildren.
        if (mode != 0 && mode != 1) {
            return;
        }
        this.counterLabel.reset();
        addActor(this.counterLabel);
    }
}
