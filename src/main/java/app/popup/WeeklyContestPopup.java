/*
 * Builds the weekly contest standings popup. After refreshing the contest, it lists every entry
 * except the last three as scrollable rows, puts those last three on a scaled pedestal with their
 * prize amounts, and shows a countdown to the week's end between the two. Top places are read from
 * the end of the entries list, so its last element is first place. Row actors are gathered in
 * three lists and added in a fixed order to a ContestantsFontGroup, which sits in a vertical
 * ScrollPane.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import java.util.ArrayList;
import java.util.LinkedList;

import app.game.ui.AtlasImage;
import app.bridge.GameConstants;
import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;
import app.bonus.CountdownLabel;
import app.bonus.PendingAction;
import app.input.Assets;
import app.input.LabelFactory;
import app.effects5.ShaderLabel;
import weeklycontest.WeeklyContest;
import app.widgets.NinePatchActor;

public final class WeeklyContestPopup extends TitledPopup {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set during buildContent, so it is null until the popup has built its content; it holds the
     * timer background and countdown label.
     */
    public ScalableNonTransformableGroup contentGroup;

    // создаем кнопку без логики
    public final Group createLabeledButton(String text) {
        ScalableNonTransformableGroup group = new ScalableNonTransformableGroup();
        NinePatch bg = Assets.uiAtlas.createPatch("action_button");
        MatchGame game = MatchGame.instance;

        float outerWidth = 200;
        NinePatchActor bgActor = new NinePatchActor(
                bg,
                outerWidth,
                0
        );
        bgActor.setY(0, Align.bottom);
        bgActor.setX(0, Align.left);

        TransformableLabel label = LabelFactory.localizedLabel(text);
        label.setAlignment(Align.center);
        label.setX(bgActor.getWidth() / 2, Align.center);
        // The offset works out to +10: subtracting -12 adds 12 and then 2 is taken off, so the
        // label centre sits 10 above the background's middle.
        label.setY((bgActor.getHeight() / 2) - (1 * -12f) - 2, Align.center);

        group.addActor(bgActor);
        group.addActor(label);

        group.setSize(bgActor.getWidth(), bgActor.getHeight());

        return group;
    }
    public WeeklyContestPopup() {
        super("weekly_contest_popup_title", 5);
    }

    //рисуем
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The popup draws first and the HYBRID_LAYER group second, so whatever is in that group
        // appears over the popup.
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "HYBRID_LAYER");
    }

    //создание контента
    @Override
    public final void buildContent(Group content) {
        super.buildContent(content);

        // refresh() runs before entries are read, so the rows reflect the contest's current state.
        WeeklyContest.getInstance().refresh();
        AbstractContest weeklyContest = WeeklyContest.getInstance();

        ArrayList<ContestEntry> list = weeklyContest.entries;
        LinkedList<Actor> namesTextActors = new LinkedList<>();
        LinkedList<Actor> numbersTextActors = new LinkedList<>();
        LinkedList<Actor> numbersAvatarSlotsActors = new LinkedList<>();

        float y = 0;
        float slotHeight = 70;
        // Skips the last three entries, which go on the pedestal, and place counts down from the
        // list size. With 10 entries, i runs 0 to 6 for places 10 down to 4; with three or fewer
        // entries no row is made.
        for (int i = 0; i < list.size() - 3; i++) {
            ContestEntry contestEntry = weeklyContest.entries.get(i);
            int place = list.size() - i;
            ContestantInfo contestant = contestEntry.getContestant();
            Actor bg;
            float outerWidth = 480;
            // Only the exact UserContestant class gets the active bar; a subclass would get the
            // plain one.
            if (contestant.getClass() == UserContestant.class) {
                NinePatch slotBg = Assets.uiAtlas.createPatch("slider_bar_friends_active");
                bg = new NinePatchActor(
                        slotBg,
                        outerWidth,
                        slotHeight
                );
            } else {
                NinePatch slotBg = Assets.uiAtlas.createPatch("slider_bar_friends");
                bg = new NinePatchActor(
                        slotBg,
                        outerWidth,
                        slotHeight
                );
            }



            // Rows stack upward from y 0, so the lowest place is at the bottom and place 4 is at
            // the top of the list.
            bg.setY(y);
            namesTextActors.addLast(bg);

            float centerY = y + bg.getHeight() / 2;



            Image avatar = new Image(MatchGame.getAtlas("avatars").findRegion(contestant.getRegion()));
            avatar.setHeight(65);
            avatar.setWidth(65);
            avatar.setX(88, Align.center);
            avatar.setY(centerY, Align.center);
            numbersAvatarSlotsActors.addLast(avatar);

            float x = 35;
            ShaderLabel layer = LabelFactory.createLayer(String.valueOf(place), MatchGame.getStringRaw("friends_list_pos"), GameConstants.brownColor, "contestants_fonts");
            layer.setX(x, Align.center);
            layer.setY(centerY, Align.center);
            numbersTextActors.addLast(layer);

            AtlasImage promoActor = new AtlasImage(Assets.uiAtlas, "contest_star");
            promoActor.setY(centerY, Align.center);
            promoActor.setX(365);
            namesTextActors.addLast(promoActor);


            int nameOffset = 10;
            int endIconOffset = 5;
            // The name field spans from 10 past the avatar to 5 before the star. The avatar's
            // right edge is 88 + 32.5 = 120.5, so the field runs from 130.5 to 360, giving 229.5
            // units; longer names are shrunk to fit.
            float textLeft = avatar.getRight() + nameOffset;
            float textRight = promoActor.getX() - endIconOffset;
            float maxNameFieldWidth = (textRight - textLeft);

            layer = LabelFactory.createLayer(contestEntry.getContestant().getName(), MatchGame.getStringRaw("friends_list_name"), GameConstants.brownColor, "contestants_fonts");
            layer.setAlignment(Align.center);
            if (layer.getWidth() > maxNameFieldWidth) MatchGame.fitLabelWidth(layer, maxNameFieldWidth);
            layer.setX(textLeft);
            layer.setY(centerY, Align.center);
            numbersTextActors.addLast(layer);

            float prewLabelAlignCenterX = promoActor.getRight();
            float currentLabelAlignCenterX = bg.getRight();
            // This is the x midway between the star's right edge and the row's right edge, where
            // the score is centred after a 5-unit shift left.
            float widthLabelScore = (prewLabelAlignCenterX + currentLabelAlignCenterX) / 2;
            layer = LabelFactory.createLayer(contestEntry.getScore().toString(), MatchGame.getStringRaw("friends_list_score"), GameConstants.brownColor, "contestants_fonts");
            layer.setX(widthLabelScore - 5, Align.center);
            layer.setY(centerY, Align.center);
            numbersTextActors.add(layer);

            // Each row adds 70 plus a 5 gap, so 7 rows give y = 525, which becomes the height of
            // the rows group.
            y += slotHeight + 5;
        }
        // Backgrounds and stars first, then avatars; the group draws the labels' font layer last.
        ContestantsFontGroup rows = new ContestantsFontGroup();
        for (Actor actor : namesTextActors) rows.addActor(actor);
        for (Actor actor : numbersAvatarSlotsActors) rows.addActor(actor);
        for (Actor actor : numbersTextActors) rows.addActor(actor);
        rows.setSize(480, y);

        // The top three stand on the pedestal over their prizes, laid out as in the sign-up popup.
        float pedestalScale = 0.7f;
        Group pedestal = new Group();
        Actor pedestalActor = new AtlasImage(Assets.uiAtlas, "pedestal_full");
        pedestal.addActor(pedestalActor);
        RewardTable[] prizes = {WeeklyContest.firstPrize, WeeklyContest.secondPrize, WeeklyContest.thirdPrize};
        float[] standX = {pedestalActor.getX(Align.center) + 2, pedestalActor.getX() + 69.333f, pedestalActor.getX() + 358.6667f};
        float[] prizeY = {182, 130, 130};
        float top = 0;
        // The loop stops at the list size, so a contest with fewer than three entries leaves the
        // remaining stands without an avatar or prize.
        for (int p = 0; p < prizes.length && p < list.size(); p++) {
            // p = 0 takes the last entry, so the first stand gets first place.
            ContestEntry leader = list.get(list.size() - 1 - p);
            Image avatar = new Image(MatchGame.getAtlas("avatars").findRegion(leader.getContestant().getRegion()));
            avatar.setSize(65, 65);
            // First place's avatar stands 65 above the pedestal top; the other two sit 25 below
            // it.
            avatar.setPosition(standX[p], p == 0 ? pedestalActor.getTop() + 65 : pedestalActor.getTop() - 25, Align.center);
            // The prize shown is the first value of that place's pointsByKey map.
            Actor prize = LabelFactory.createHybridLayer(String.valueOf(prizes[p].pointsByKey.values().toArray()[0]),
                    MatchGame.getStringRaw("weekly_contest_winners_prize_font"), GameConstants.creamColor);
            prize.setPosition(standX[p], pedestalActor.getY() + prizeY[p], Align.center);
            pedestal.addActor(avatar);
            pedestal.addActor(prize);
            // top tracks the highest avatar so that the group's height covers it.
            top = Math.max(top, avatar.getTop());
        }
        pedestal.setOrigin(Align.bottomLeft);
        // Scaling about the bottom-left corner, with the size scaled to match, lets the
        // Align-based placement below use the on-screen size. For example, a 500-wide image gives
        // a 350-wide group.
        pedestal.setScale(pedestalScale);
        pedestal.setSize(pedestalActor.getWidth() * pedestalScale, Math.max(top, pedestalActor.getTop()) * pedestalScale);
        pedestal.setX(content.getWidth() / 2, Align.center);
        // The pedestal's top sits 130 below the content's top. After this call getY() is the
        // pedestal's bottom, which the caption below is placed from.
        pedestal.setY(content.getHeight() - 130, Align.top);
        content.addActor(pedestal);

        // The time left in the week; when it runs out, PendingAction 15 puts the finish or claim
        // button in contentGroup's place.
        ShaderLabel caption = LabelFactory.createLocalizedHybridLayer("weekly_contest_popup_time_left", GameConstants.brownColor);
        Group timeLeft = new Group();
        timeLeft.addActor(caption);
        timeLeft.setSize(caption.getWidth(), caption.getHeight());
        timeLeft.setPosition(content.getWidth() / 2, pedestal.getY() - 20, Align.center);
        contentGroup = new ScalableNonTransformableGroup();
        NinePatchActor timerBg = new NinePatchActor(Assets.uiAtlas.createPatch("hyper_timer"), 140, 0);
        Actor timer = new CountdownLabel(weeklyContest.resetTimer, "weekly_contest_popup_timer", GameConstants.creamColor,
                "HYBRID_LAYER", new PendingAction(15, this, timeLeft));
        timer.setPosition(timerBg.getWidth() / 2, timerBg.getHeight() / 2, Align.center);
        contentGroup.addActor(timerBg);
        contentGroup.addActor(timer);
        contentGroup.setSize(timerBg.getWidth(), timerBg.getHeight());
        // The timer panel hangs 5 below the caption's bottom edge.
        contentGroup.setPosition(content.getWidth() / 2, timeLeft.getY() - 5, Align.top);
        content.addActor(timeLeft);
        content.addActor(contentGroup);

        // The other places scroll vertically between the popup's bottom edge and the timer.
        ScrollPane standings = new ScrollPane(rows);
        standings.setScrollingDisabled(true, false);
        // The standings fill from 40 up to 10 below the timer panel's bottom, so with the panel at
        // y 500 the pane is 450 high. The height is clamped at zero if the panel sits lower than
        // 50.
        standings.setSize(480, Math.max(0, contentGroup.getY() - 50));
        standings.setPosition(content.getWidth() / 2, 40, Align.bottom);
        content.addActor(standings);
    }

}
