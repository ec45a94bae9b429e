/*
 * Builds a language picker popup with three locale buttons stacked and centred in the content
 * group. The button for the current game locale is dimmed and takes no clicks, and each other
 * button carries a StringTask with id 7 for its locale.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.MatchGame;

import app.game.ui.AtlasImage;
import app.bridge.StringTask;
import app.input.Assets;
import app.input.Localization;
import app.effects5.ActorUtils;

public final class LanguagesPopup extends PopupBase {
    public static final int DEFAULT_VALUE = 0;
    @Override
    public final void buildContent(Group content) {
        // Runs the no-argument buildContent() first, then stacks the buttons downward. With a
        // content height of 600 and buttons 100 high, they sit at y 400, 287 and 174.
        buildContent();
        Actor enLang = createLanguageButton("", "eng_lang_cover");
        Actor ruLang = createLanguageButton("ru", "rus_lang_cover");
        Actor inLang = createLanguageButton("in", "in_lang_cover");

        content.addActor(enLang);

        content.addActor(ruLang);

        content.addActor(inLang);

        enLang.setX(content.getWidth() / 2 - enLang.getWidth() / 2);
        ruLang.setX(content.getWidth() / 2 - ruLang.getWidth() / 2);
        inLang.setX(content.getWidth() / 2 - inLang.getWidth() / 2);
        int scale = 1;
        float enLangY = content.getHeight() - 200 * scale;
        enLang.setY(enLangY);

        float ruLangY = enLangY - (ruLang.getHeight() + 13 * scale);
        ruLang.setY(ruLangY);

        float inLangY = ruLangY - (enLang.getHeight() + 13 * scale);
        inLang.setY(inLangY);
    }
    public LanguagesPopup() {
        super(MatchGame.translate("languages_popup_title"), 3);
        buildContent(content);
    }
    public static Group createLanguageButton(String localeID, String atlasRegion) {
        Group container = new Group();
        AtlasImage btn, cover;
        MatchGame game = MatchGame.instance;
        // Matching ignores case, so a stored locale of RU still marks the ru button as current.
        boolean isCurrent = Localization.instance.gameLocale.equalsIgnoreCase(localeID);
        btn = new AtlasImage(Assets.popupsAtlas, isCurrent? "lang_current_btn" : "lang_select_btn");
        cover = new AtlasImage(Assets.popupsAtlas, atlasRegion);
        cover.setColor(1, 1, 1, isCurrent? 0.4f : 1);

        container.addActor(btn);
        container.addActor(cover);
        // The container takes the cover's size, not the button's.
        container.setSize(cover.getWidth(), cover.getHeight());
        if (!isCurrent) ActorUtils.setClickAction(container, new StringTask(localeID, 7));
        return container;
    }
}
