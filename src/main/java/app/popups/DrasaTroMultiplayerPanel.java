/*
 * Builds a horizontal strip of multiplier segments, one for each value in
 * DrasaTroHandler.contest.multiplyValues, each labelled "X" followed by the value. The strip sits
 * over a nine-patch background sized to fit. Each segment has a white image, a green image and two
 * differently coloured labels; all are created in one pass, positioned from the white image, and
 * only the white image starts visible. The index saved in preferences picks the single segment
 * shown in its active look.
 */
package app.popups;

import app.bridge.GameConstants;
import app.effect.StringConcat;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.drasatro.DrasaTroHandler;

import com.zentafen.three.game.MatchGame;

import game.ui.widgets.BaseGroup;

import app.widgets.NinePatchActor;

public final class DrasaTroMultiplayerPanel extends BaseGroup
{
    /**
     * Four parallel arrays indexed by segment, each of length multiplyValues.length.
     */
    public AtlasImage[] greenImages;
    public ShaderLabel[] greenLabels;
    public AtlasImage[] whiteImages;
    public ShaderLabel[] whiteLabels;
    
    public DrasaTroMultiplayerPanel() {
        final NinePatchActor ninePatchActor = new NinePatchActor(Assets.getAtlas("marathon_atlas").createPatch("shield_quit_popup_progress_container"), 0.0f, 0.0f);
        final int[] pendingRewardAmount = DrasaTroHandler.contest.multiplyValues;
        this.greenImages = new AtlasImage[pendingRewardAmount.length];
        this.whiteImages = new AtlasImage[pendingRewardAmount.length];
        this.greenLabels = new ShaderLabel[pendingRewardAmount.length];
        this.whiteLabels = new ShaderLabel[pendingRewardAmount.length];
        this.addActor(ninePatchActor);
        // n is the x of the next white image. It starts at 1, then becomes each image's right edge
        // minus 11, so neighbours overlap by 11. A 60-wide image at x 1 ends at 61, which puts the
        // next one at 50.
        float n = 1.0f;
        for (int i = 0; i < pendingRewardAmount.length; ++i) {
            String s = null;
            String s2 = null;
            // Index 0 takes the left cap, index 4 the right cap and every other index the middle
            // piece; the default label's position in the switch does not affect matching.
            switch (i) {
                case 0: {
                    s = "multiplaer_green_left";
                    s2 = "multiplaer_white_left";
                    break;
                }
                default: {
                    s = "multiplaer_green_middle";
                    s2 = "multiplaer_white_middle";
                    break;
                }
                case 4: {
                    s = "multiplaer_green_right";
                    s2 = "multiplaer_white_right";
                    break;
                }
            }
            this.greenImages[i] = new AtlasImage(Assets.getAtlas("marathon_atlas"), s);
            (this.whiteImages[i] = new AtlasImage(Assets.getAtlas("marathon_atlas"), s2)).setPosition(n, 1.0f);
            this.greenLabels[i] = LabelFactory.createLayer(StringConcat.newBuilder("X").append(pendingRewardAmount[i]).toString(), MatchGame.getStringRaw("shield_attack_table_popup_multiplayers"), GameConstants.purpleColor, "PopupAbs");
            this.whiteLabels[i] = LabelFactory.createLayer(StringConcat.newBuilder("X").append(pendingRewardAmount[i]).toString(), MatchGame.getStringRaw("shield_attack_table_popup_multiplayers"), GameConstants.creamColor, "PopupAbs");
            // Align 1 is centre. The green image is centred on its white image 2 units lower, and
            // the last segment is lowered by a further 2.
            this.greenImages[i].setPosition(this.whiteImages[i].getX(1), this.whiteImages[i].getY(1) - 2.0f - ((i == this.whiteImages.length - 1) ? 2 : 0), 1);
            this.greenLabels[i].setPosition(this.whiteImages[i].getX(1), this.whiteImages[i].getY(1), 1);
            // The white label takes the green label's bottom-left corner, so the two labels
            // overlap exactly.
            this.whiteLabels[i].setPosition(this.greenLabels[i].getX(), this.greenLabels[i].getY());
            this.addActor(this.whiteImages[i]);
            this.greenImages[i].setVisible(false);
            this.whiteLabels[i].setVisible(false);
            n = this.whiteImages[i].getRight() - 11.0f;
        }
        // The second pass adds green images and labels after every white image, so they draw above
        // all white images, including the overlapping neighbours.
        for (int j = 0; j < pendingRewardAmount.length; ++j) {
            this.addActor(this.greenImages[j]);
            this.addActor(this.whiteLabels[j]);
            this.addActor(this.greenLabels[j]);
        }
        // The width, n + 11, equals the last white image's right edge; the height is the first
        // white image's top plus 1.
        this.setSize(n + 11.0f, this.whiteImages[0].getTop() + 1.0f);
        ninePatchActor.setWidth(this.getWidth());
        ninePatchActor.setHeight(this.getHeight());
        // highlight the currently active multiplier
        final int integer = MatchGame.getPreferences().getInteger("DrasaTroContest_MULTIPLY_INDEX_COUNTER", 0);
        this.greenImages[integer].setVisible(true);
        this.whiteImages[integer].setVisible(false);
        this.greenLabels[integer].setVisible(false);
        this.whiteLabels[integer].setVisible(true);
        this.greenLabels[integer].getColor().set(GameConstants.creamColor);
    }
}
