/*
 * Runs one of two steps of a compensation request for CompensationPopup, chosen by mode. Mode 0
 * shows the loading screen with a mode-1 task. Any other mode builds a JSON POST from the popup's
 * fields and hands it to the loading screen as PendingAction code 10. That JSON always carries the
 * app id, the user id taken from the name field, and an inventory object filled by
 * CompensationFiller.
 */
package app.popup;

import app.bonus.PendingAction;
import app.loading.LoadingScreen2;
import app.bridge.GameConstants;
import app.util.JsonBuilder;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;

public final class CompensationTask implements Runnable {
    public final int mode;
    public final CompensationPopup owner;

    public CompensationTask(CompensationPopup owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CompensationPopup popup = owner;
                popup.getClass();
                LoadingScreen2.showLoading(new CompensationTask(popup, 1));
                break;
            }
            default: {
                CompensationPopup popup = owner;
                popup.getClass();
                Net.HttpRequest request = new Net.HttpRequest("POST");
                request.setUrl("https://server.studio.example/compensation/create");
                request.setHeader("Content-Type", "application/json");

                JsonBuilder json = new JsonBuilder();
                Color color = GameConstants.brownColor;
                json.writeValue("YOUR_APP_ID", "appId");
                json.writeValue(popup.nameField.getText(), "userId");

                CompensationPopup.CounterDigit[] digits = popup.levelCounter.digits;
                // The five counter digits are read as a decimal number, most significant first;
                // digits 0, 1, 2, 0, 5 give 1205.
                int level = digits[0].count * 10000
                        + digits[1].count * 1000
                        + digits[2].count * 100
                        + digits[3].count * 10
                        + digits[4].count * 1;

                boolean adsFree = popup.adsFreeCheckbox.checked;

                // Level and adsFree are written only when the level is above zero or the checkbox
                // is checked, so otherwise the payload leaves them out.
                if (level > 0) {
                    json.writeValue(level, "currentCumulativeLevel");
                }

                if (adsFree) {
                    json.writeValue(adsFree, "adsFree");
                }

                json.writeObject("inventory", new CompensationFiller(popup));
                request.setContent(json.finish());
                // Twenty seconds, since setTimeOut takes milliseconds.
                request.setTimeOut(20000);

                LoadingScreen2.showLoading(new PendingAction(10, popup, request));
                break;
            }
        }
    }
}
