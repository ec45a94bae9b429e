/*
 * Builds the weekly contest sign-up popup. It shows a pedestal scaled to 0.7, with question-mark
 * frames for the three top places and each place's prize amount, a framed panel behind it, a
 * description and a join button. The join button runs DeferredAction3 with id 0, which opens the
 * contest standings when a user name is saved and the profile editor otherwise.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

import app.game.ui.AtlasImage;
import app.bridge.GameConstants;
import app.input.Assets;
import app.input.LabelFactory;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import weeklycontest.WeeklyContest;
import app.widgets.NinePatchActor;

public final class WeeklyContestSignPopup extends TitledPopup{
    public static final int DEFAULT_VALUE = 0;
    //закрываем окно
    @Override
    public final void dismiss() {
        super.dismiss();
        WeeklyContest.getInstance();
    }
    //рисуем
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The HYBRID_LAYER group is drawn after the popup, so its contents appear over it.
        ShaderLabel.drawGroup(batch, "HYBRID_LAYER");
    }
    //buildContent пьедестал + поле
    @Override
    public final void buildContent(Group content) {
        super.buildContent(content);
        float pedestalScale = 0.7f;
        //Первый призовой
        String firstPrizeValue = String.valueOf(
                WeeklyContest.firstPrize.pointsByKey.values().toArray()[0]);
        //Второй призовой
        String secondPrizeValue = String.valueOf(
                WeeklyContest.secondPrize.pointsByKey.values().toArray()[0]);
        //Третий призовой
        String thirdPrizeValue = String.valueOf(
                WeeklyContest.thirdPrize.pointsByKey.values().toArray()[0]);

        Group pedestal = new Group();
        Actor pedestalActor = new AtlasImage(Assets.uiAtlas, "pedestal_full");
        Actor firstPrize = LabelFactory.createHybridLayer(
                firstPrizeValue
                ,MatchGame.getStringRaw("weekly_contest_winners_prize_font")
                ,GameConstants.creamColor);
        Actor secondPrize = LabelFactory.createHybridLayer(
                secondPrizeValue
                ,MatchGame.getStringRaw("weekly_contest_winners_prize_font")
                ,GameConstants.creamColor);
        Actor thirdPrize = LabelFactory.createHybridLayer(
                thirdPrizeValue
                ,MatchGame.getStringRaw("weekly_contest_winners_prize_font")
                ,GameConstants.creamColor);

        // These offsets are the same ones WeeklyContestPopup uses for the real winners, so the two
        // pedestals line up.
        firstPrize.setY(pedestalActor.getY() + 182, Align.center);
        firstPrize.setX(pedestalActor.getX(Align.center) + 2, Align.center);
        secondPrize.setY(pedestalActor.getY() + 130, Align.center);
        secondPrize.setX(pedestalActor.getX() + 69.333f, Align.center);
        thirdPrize.setY(pedestalActor.getY() + 130, Align.center);
        thirdPrize.setX(pedestalActor.getX() + 358.6667f, Align.center);

        Actor hiddenTopPlaceImage1 = new AtlasImage(Assets.uiAtlas, "question_icon_with_frame");
        // The first frame stands 65 above the pedestal top and the others 25 below it, each over
        // its own prize's x.
        hiddenTopPlaceImage1.setPosition(pedestalActor.getX(Align.center), pedestalActor.getTop() + 65, Align.center);
        Actor hiddenTopPlaceImage2 = new AtlasImage(Assets.uiAtlas, "question_icon_with_frame");
        hiddenTopPlaceImage2.setPosition(secondPrize.getX(Align.center), pedestalActor.getTop() - 25, Align.center);
        Actor hiddenTopPlaceImage3 = new AtlasImage(Assets.uiAtlas, "question_icon_with_frame");
        hiddenTopPlaceImage3.setPosition(thirdPrize.getX(Align.center), pedestalActor.getTop() - 25,  Align.center);


        pedestal.addActor(pedestalActor);
        pedestal.addActor(hiddenTopPlaceImage1);
        pedestal.addActor(hiddenTopPlaceImage2);
        pedestal.addActor(hiddenTopPlaceImage3);

        pedestal.addActor(firstPrize);
        pedestal.addActor(secondPrize);
        pedestal.addActor(thirdPrize);



        pedestal.setOrigin(Align.bottomLeft);
        pedestal.setScale(pedestalScale);
        // The height comes from the first-place frame, the highest child, times 0.7.
        pedestal.setSize(pedestalActor.getWidth() * pedestalScale, hiddenTopPlaceImage1.getTop() * pedestalScale);
        pedestal.setX(content.getWidth() / 2, Align.center);
        pedestal.setY(content.getHeight() - 130, Align.top);

        //поле контеста
        NinePatch frame = Assets.uiAtlas.createPatch("frame_for_pedestal");
        // The panel is 50 wider and 30 taller than the pedestal, and its centre sits 15 higher.
        // Its bottom therefore lines up with the pedestal's bottom, its top stands 30 above, and
        // it extends 25 on each side.
        Actor fieldPanel = new NinePatchActor(
                frame,
                pedestal.getWidth() + 50,
                pedestal.getHeight() + 30
        );
        fieldPanel.setX(pedestal.getX(Align.center), Align.center);
        fieldPanel.setY(pedestal.getY(Align.center) + 15, Align.center);

        // The panel is added before the pedestal so it draws underneath it.
        content .addActor(fieldPanel);
        content .addActor(pedestal);

        Actor descriptionLabelGroup =
                LabelFactory.createLocalizedHybridLayer("weekly_contest_sign_popup_description", GameConstants.brownColor);
        descriptionLabelGroup.setX(content.getWidth() / 2, Align.center);
        // The description's top sits 10 above the panel's bottom edge.
        descriptionLabelGroup.setY(fieldPanel.getY() + 10, Align.top);

        content.addActor(descriptionLabelGroup);

        // создаем кнопку без логики
        ScalableNonTransformableGroup clickBtn = new ScalableNonTransformableGroup();
        NinePatch bg = Assets.uiAtlas.createPatch("action_button");
        TransformableLabel label = LabelFactory.localizedLabel("weekly_contest_sign_popup_join_btn");

        // The button is 100 wider than its label, leaving a 50 margin on each side.
        float outerWidth = label.getWidth() + 100;
        NinePatchActor bgActor = new NinePatchActor(
                bg,
                outerWidth,
                0
        );
        bgActor.setY(0, Align.bottom);
        bgActor.setX(0, Align.left);


        label.setAlignment(Align.center);
        label.setX(bgActor.getWidth() / 2, Align.center);
        // As in WeeklyContestPopup.createLabeledButton, the label centre sits 10 above the
        // background's middle.
        label.setY((bgActor.getHeight() / 2) - (1 * -12f) - 2, Align.center);

        clickBtn.addActor(bgActor);
        clickBtn.addActor(label);

        clickBtn.setSize(bgActor.getWidth(), bgActor.getHeight());
        clickBtn.setY(5);
        clickBtn.setX(content.getWidth() / 2, Align.center);
        // DeferredAction3 id 0 never reads its target, so passing this only fills the constructor
        // argument.
        ActorUtils.setNamedClickAction(clickBtn,
                "weekly_contest_sign_popup_join_btn"
                ,new DeferredAction3(this, 0));
        content.addActor(clickBtn);

    }
    public WeeklyContestSignPopup() {
        super("weekly_contest_sign_popup_title", 3);
    }
}
