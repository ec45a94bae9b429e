/*
 * Implements two callbacks of the profile editor as a OneArgCallback, chosen by kind. Kind 0 moves
 * the content group in response to a Float offset. Any other kind moves the avatar selection to
 * the Integer index it receives.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.input.Assets;
import app.util.OneArgCallback;

public final class OptionCallback implements OneArgCallback {
    public final int kind;
    public final EditProfilePopup target;

    public OptionCallback(EditProfilePopup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object value) {
        switch (this.kind) {
            case 0:
                EditProfilePopup popup = this.target;
                Float offset = (Float) value;
                popup.getClass();
                // A positive offset lifts the content's centre. For example, with offsetY 0 and
                // offset 300, the centre becomes (800 - 300) / 2 + 300 = 550. Zero or a negative
                // offset restores the stored groupY.
                if (offset > 0.0F) {
                    float screenHeight = 800.0F + Assets.getOffsetY();
                    Actor content = popup.content;
                    float offsetValue = offset;
                    content.setY((screenHeight - offset) / 2.0F + offsetValue, 1);
                } else {
                    popup.content.setY(popup.groupY, 1);
                }
                return;
            default:
                EditProfilePopup profilePopup = this.target;
                Integer chosen = (Integer) value;

                // find the currently selected avatar
                int num;
                // At least one avatar item must be selected, or this scan runs past the end of the
                // array.
                for (num = 0; !profilePopup.avatarItems[num].selected; ++num) {
                    ;
                }

                if (chosen != num) {
                    EditProfilePopup.AvatarItem previous = profilePopup.avatarItems[num];
                    previous.setSelected(false);
                    EditProfilePopup.AvatarItem next = profilePopup.avatarItems[chosen];
                    next.setSelected(true);
                }

        }
    }
}
