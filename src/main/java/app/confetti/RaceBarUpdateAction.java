/*
 * Finishes a racer's place change once its slide has played. It stores the new x as barX and fades
 * in a medal for the new shown rank (5 minus place) over the old one for 0.4 seconds, then runs a
 * PendingAction with the bar and the new medal. It also rewrites and re-centres the rank label.
 * The constructor only stores its four values, and run reads them when the wrapping Actions.run
 * fires. Type 0 first re-inserts a MedalRacerBar's own actors and label layer, then does the same
 * swap and removes the medalGroup.
 */
package app.confetti;

import app.bonus.PendingAction;
import app.confetti.RaceBar.MedalRacerBar;
import app.confetti.RaceBar.RacerBar;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RaceBarUpdateAction implements Runnable {

    public final float x;
    public final RacerBar target;
    public final int place;
    /**
     * 0 selects the MedalRacerBar branch; any other value selects the plain branch.
     */
    public final int type;

    public RaceBarUpdateAction(RacerBar target, float x, int place, int type) {
        this.target = target;
        this.x = x;
        this.place = place;
        this.type = type;
    }

    @Override
    public final void run() {
        // type 0: a medal bar puts its own actors back in place of the medal group
        switch (this.type) {
            default:
                RacerBar racerBar = this.target;
                float f = this.x;
                int amount = this.place;
                racerBar.barX = f;
                int displayRank = 5 - amount;
                String rankText = String.valueOf(displayRank);
                String medalName = RacerBar.medalNameFor(displayRank);
                AtlasImage newMedal = new AtlasImage("champions_league_atlas", medalName);
                // The new medal starts fully transparent just beneath the old one, so its fade-in
                // and the old medal's fade-out over the same 0.4 seconds read as a cross-fade.
                newMedal.setColor(newMedal.getColor().r, newMedal.getColor().g, newMedal.getColor().b, 0.0F);
                newMedal.setPosition(racerBar.medalBadge.getX(), racerBar.medalBadge.getY());
                racerBar.baseActors[1] = newMedal;
                racerBar.medalBadge.getParent().addActorBefore(racerBar.medalBadge, newMedal);
                newMedal.addAction(Actions.sequence(Actions.fadeIn(0.4F), Actions.run(new PendingAction(3, racerBar, newMedal))));
                racerBar.medalBadge.addAction(Actions.fadeOut(0.4F));
                racerBar.positionLabel.setText(rankText);
                racerBar.positionLabel.pack();
                ShaderLabel posLbl = racerBar.positionLabel;
                posLbl.setX(f, 1);
                break;
            case 0:
                // The cast throws ClassCastException if type 0 is paired with a plain RacerBar.
                MedalRacerBar medalBar = (MedalRacerBar) this.target;
                float newX = this.x;
                int rank = this.place;
                Group medalGroup = medalBar.medalGroup;
                // The parent comes from the medalGroup, because animateShift already detached the
                // bar's own actors.
                Group parentGroup = medalGroup.getParent();
                medalBar.removeActors();
                // Each addActorBefore places its actor just beneath its anchor, so the chain
                // rebuilds the stack from the top down. The result, from top to bottom, is
                // avatarMask, positionLabel, name, level text, medal, level counter, frame and the
                // avatar.
                parentGroup.addActorBefore(medalBar.avatarMask, medalBar.positionLabel);
                parentGroup.addActorBefore(medalBar.positionLabel, medalBar.nameLabel);
                parentGroup.addActorBefore(medalBar.nameLabel, medalBar.levelLabel);
                parentGroup.addActorBefore(medalBar.levelLabel, medalBar.medalBadge);
                parentGroup.addActorBefore(medalBar.medalBadge, medalBar.levelCounter);
                parentGroup.addActorBefore(medalBar.levelCounter, medalBar.frame);
                parentGroup.addActorBefore(medalBar.frame, medalBar.avatarImage);
                for (int i = 0; i < medalBar.labels.length; i++) {
                    medalBar.labels[i].setKey("RACE_BAR_LABELS_LAYER_2");
                }
                medalBar.barX = newX;
                int realRank = 5 - rank;
                String realMedalName = RacerBar.medalNameFor(realRank);
                AtlasImage realMedal = new AtlasImage("champions_league_atlas", realMedalName);
                realMedal.setColor(realMedal.getColor().r, realMedal.getColor().g, realMedal.getColor().b, 0.0F);
                realMedal.setPosition(medalBar.medalBadge.getX(), medalBar.medalBadge.getY());
                medalBar.baseActors[1] = realMedal;
                medalBar.medalBadge.getParent().addActorBefore(medalBar.medalBadge, realMedal);
                realMedal.addAction(Actions.sequence(Actions.fadeIn(0.4F), Actions.run(new PendingAction(2, medalBar, realMedal))));
                medalBar.medalBadge.addAction(Actions.fadeOut(0.4F));
                medalBar.positionLabel.setText(String.valueOf(realRank));
                medalBar.positionLabel.pack();
                ShaderLabel pLabel = medalBar.positionLabel;
                pLabel.setX(newX, 1);
                // The medalGroup is removed last, after its parent has served as the insertion
                // target above.
                medalBar.medalGroup.remove();
                break;
        }
    }
}
