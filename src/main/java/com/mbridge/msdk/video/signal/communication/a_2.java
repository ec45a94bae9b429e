/*
 * Splits a one-based game mode into its parts: subtracting one and taking the remainder by 4 picks
 * the bonus, and dividing by 4 picks the limit. p and c work as a pair, turning a text type name
 * into a number and then resolving a label's text by that number. g and i are small StringBuilder
 * shortcuts.
 */
package com.mbridge.msdk.video.signal.communication;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.zentafen.three.game.MatchGame;

import app.input.Localization;
import app.match3.BonusType;

/**
 * Outlined helpers. A level's game mode (LevelManager.colorTypes) is stored as its ordinal plus
 * one in the table MovesFlip, MovesObject, MovesScore, MovesCollect, TimedFlip, TimedObject,
 * TimedScore, TimedCollect: a mode is a move limit (1) or a time limit (2) with a bonus type.
 */
public final class a_2 {
    public static final String[] BONUS_NAMES = {"Flip", "Object", "Score", "Collect"};

    /** The bonus type of a game mode. */
    public static BonusType a(int gameMode) {
        // For mode 7, (7 - 1) % 4 = 2, which is the third BonusType constant. Mode 0 gives index
        // -1 and throws.
        return BonusType.values()[(gameMode - 1) % 4];
    }

    /** The limit of a game mode: 1 moves, 2 time. */
    public static int b(int gameMode) {
        // For mode 7, 6 / 4 = 1, plus 1 gives 2, a time limit. Modes above 8 give 3 or more.
        return (gameMode - 1) / 4 + 1;
    }

    /** The name of a game mode, for example "MovesScore". */
    public static String o(int gameMode) {
        // Any limit other than 1 is named Timed, so mode 9 gives TimedFlip.
        return (b(gameMode) == 1 ? "Moves" : "Timed") + BONUS_NAMES[(gameMode - 1) % 4];
    }

    /** The text type named by code: 1 plain text, 2 a localized key, 3 a localized format. */
    public static int p(String code) {
        switch (code) {
            case "plain":
                return 1;
            case "key":
                return 2;
            case "format":
                return 3;
            default:
                throw new IllegalArgumentException("No text type " + code);
        }
    }

    /** The label text of a skeleton label for its text type; args fill a format. */
    public static String c(int type, String text, Object... args) {
        switch (type) {
            case 2:
                return Localization.instance.text(text);
            case 3:
                return MatchGame.formatString(text, args);
            default:
                // Type 1 and any unlisted number return text unchanged, and args are used only by
                // type 3.
                return text;
        }
    }

    public static TextureAtlas.AtlasRegion g(StringBuilder name, TextureAtlas atlas) {
        // Returns whatever findRegion gives for the built name, which in libGDX is null when no
        // region has that name.
        return atlas.findRegion(name.toString());
    }

    public static String i(StringBuilder builder, String text, char last) {
        // Appends to the caller's builder, so the builder keeps the added text after the call.
        return builder.append(text).append(last).toString();
    }
}
