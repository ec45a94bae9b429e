/*
 * Loads three I18NBundles (texts, fonts and misc) from the internal "i18n" files for one locale,
 * then reads game_locale from misc. load has to run before text, miscText, putOverride or
 * isRussian, because it creates the bundles and the overrides map. When no language is given, the
 * system language is used only if it appears in supportedLanguages; otherwise an empty locale is
 * used.
 */
package app.input;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public final class Localization {
    public I18NBundle textBundle;
    public I18NBundle fontBundle;
    public I18NBundle miscBundle;
    public String gameLocale;
    /**
     * Created anew, and empty, on every load, so entries put before a reload are lost.
     */
    public ObjectMap<String, String> overrides;
    public static Localization instance;
    public static String[] supportedLanguages = new String[]{"ru"};
    public FileHandleResolver fileResolver;

    public Localization(InternalFileHandleResolver resolver) {
        this.fileResolver = resolver;
    }

    public final void putOverride(String key, String value) {
        this.overrides.put(key, value);
    }

    public final String text(String key) {
        return this.textBundle.get(key);
    }

    public final String miscText(String key) {
        return this.miscBundle.get(key);
    }

    public final void load(String language) {
        FileHandle texts = this.fileResolver.resolve("i18n/texts");
        FileHandle fonts = this.fileResolver.resolve("i18n/fonts");
        FileHandle misc = this.fileResolver.resolve("i18n/misc");
        this.overrides = new ObjectMap<>();
        if (language == null) {
            String systemLanguage = Locale.getDefault().getLanguage();
            String[] languages = supportedLanguages;

            for (int i = 0; i < 1; ++i) {
                // The comparison ignores case; a match keeps the system language as reported, so
                // "ru" loads the ru bundles.
                if (systemLanguage.equalsIgnoreCase(languages[i])) {
                    language = systemLanguage;
                }
            }
        }

        Locale locale;
        if (language == null) {
            // An empty locale makes I18NBundle use the base files that have no language suffix.
            locale = new Locale("");
        } else {
            locale = new Locale(language);
        }

        this.textBundle = I18NBundle.createBundle(texts, locale);
        this.fontBundle = I18NBundle.createBundle(fonts, locale);
        this.miscBundle = I18NBundle.createBundle(misc, locale);
        // gameLocale comes from the loaded misc bundle, not from the requested language, so
        // isRussian reflects the file that was actually found.
        this.gameLocale = this.miscText("game_locale");
    }

    public final boolean isRussian() {
        // Throws if called before load, while gameLocale is still null.
        return this.gameLocale.equals("ru");
    }
}
