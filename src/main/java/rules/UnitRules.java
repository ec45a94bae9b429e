/*
 * Answers gem-type questions by type id, and sends the rest to per-type rule objects. rulesFor
 * creates the shared rule instances on first use and maps a gem's type to one of them. Most
 * predicates delegate to a few core checks: isColorable, isImmune, isLocked, canActivate and
 * isShielded. Changing a core check therefore changes every predicate built on it. Some answers
 * also follow the live GameBoard flags doubleBomb and cascadeMode, so the same gem can get
 * different answers on different boards.
 */
package rules;

import actors.GameBoard;
import app.effect2.GemHitComponent;
import app.effect2.PulseComponent;
import gem.Gem;
import physics.Physics;
import touch.Board;

/**
 * The gem-type rules. Gem types: 0 plain; 1 bomb, 2/3 line, 4 colour bomb, 5 plane, 8 time,
 * 9 cracker (double bomb), 11 fuse bomb; 10, 14/15 drop objects, 16 shield, 17, 18/19 two-hit,
 * 20 pulse, 21 colour countdown, 22/34/36 need 3/4/5 matches, 23-28 boxes, 29 stone, 32 acorn,
 * 33 flower, 35 piggy, 37 toggle, 38 honey, 39 merge bubble. The listed types are answered here;
 * the others ask their rule object (rulesFor).
 */
public final class UnitRules {

    /** The board the touch listeners use when they get none: it has no cells. */
    public static final Board defaultBoard = new Board() {
        // Every cell is outside and unselectable, select and deselect do nothing, and every swap
        // request is refused, so no input on this board changes anything.
        @Override
        public boolean isInside(int cellX, int cellY) {
            return false;
        }

        @Override
        public boolean isSelectable(int cellX, int cellY) {
            return false;
        }

        @Override
        public void select(int cellX, int cellY) {
        }

        @Override
        public void deselect() {
        }

        @Override
        public boolean requestSwap(int x1, int y1, int x2, int y2) {
            return false;
        }
    };

    /**
     * These instances are all created on the first rulesFor call and then shared by every gem of
     * their types.
     */
    private static Physics plainRule;
    private static ShapeRule countdownRule;
    private static TypeRule crackerRule;
    private static TypeRule blockerRule;
    private static TypeRule fuseRule;
    private static TypeRule planeRule;
    private static TypeRule piggyRule;
    private static TypeRule boxRule;
    private static TypeRule stoneRule;

    /** The rule object for the gem's type; the shared rules are made on first use. */
    public static Physics rulesFor(Gem gem) {
        // One null check covers all nine fields, because the code here always assigns them
        // together.
        if (plainRule == null) {
            plainRule = new Physics();
            countdownRule = new ShapeRule();
            crackerRule = new TypeRule(0);
            blockerRule = new TypeRule(1);
            fuseRule = new TypeRule(2);
            planeRule = new TypeRule(3);
            piggyRule = new TypeRule(4);
            boxRule = new TypeRule(5);
            stoneRule = new TypeRule(6);
        }
        // A null gem maps to -1 and gets the plain rule. Type 24 gets boxRule, type 0 plainRule.
        switch (gem == null ? -1 : gem.type) {
            case 21:
                return countdownRule;
            case 9:
                return crackerRule;
            case 22: case 32: case 33: case 34: case 36: case 38:
                return blockerRule;
            case 11:
                return fuseRule;
            case 5:
                return planeRule;
            case 35:
                return piggyRule;
            case 23: case 24: case 25: case 26: case 27: case 28: case 37:
                return boxRule;
            case 29:
                return stoneRule;
            default:
                return plainRule;
        }
    }

    public static Physics behaviorOf(Gem gem) {
        return rulesFor(gem);
    }

    // --- Type sets ---

    public static boolean isLineType(int type) {
        return type == 2 || type == 3;
    }

    /** The specials: bomb, lines, colour bomb, plane and cracker. */
    public static boolean isSpecialType(int type) {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 9;
    }

    public static boolean isBoosterType(int type) {
        return isSpecialType(type);
    }

    /** The types that carry a colour. */
    public static boolean isColorable(int type) {
        // Type 4, the colour bomb, carries no colour here even though it is special.
        return type == 0 || type == 1 || type == 2 || type == 3 || type == 5 || type == 8 || type == 9 || type == 11;
    }

    public static boolean isBasicType(int type) {
        return isColorable(type);
    }

    public static boolean isAllowedType(int type) {
        return isColorable(type);
    }

    public static boolean isMutableKind(int type) {
        return isColorable(type);
    }

    /** The types a swap may move: the coloured ones and 17. */
    public static boolean isClearable(int type) {
        // 17 is the only type outside the coloured set that a swap may move by type alone.
        // isSwappable also lets other types through when their rule matches.
        return isColorable(type) || type == 17;
    }

    public static boolean releasesCell(int type) {
        return isClearable(type);
    }

    /** The collectables (drop objects and merge bubbles): blasts pass them by. */
    public static boolean isImmune(int type) {
        return type == 14 || type == 15 || type == 39;
    }

    /**
     * Unlike the int form, this reads gem.type, so the gem must not be null; isCollectible adds
     * the null check.
     */
    public static boolean isImmune(Gem gem) {
        return isImmune(gem.type);
    }

    public static boolean isProtected(int type) {
        return isImmune(type);
    }

    public static boolean isProtectedType(int type) {
        return isImmune(type);
    }

    public static boolean isIndestructibleType(int type) {
        return isImmune(type);
    }

    public static boolean isNonTargetType(int type) {
        return isImmune(type);
    }

    /** The specials that start a chain of their own: bomb, lines, plane, and the double bomb. */
    public static boolean isBonusKind(int kind) {
        // The double bomb (9) counts only while the board's doubleBomb flag is on, so the same
        // gem's answer follows that flag.
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 5:
                return true;
            case 9:
                return GameBoard.getInstance().doubleBomb;
            default:
                return false;
        }
    }

    public static boolean holdsCell(int type) {
        return isBonusKind(type);
    }

    public static boolean isDelayedType(int type) {
        return isSpecialType(type);
    }

    public static boolean isRestrictedKind(int kind) {
        return kind == 1;
    }

    public static boolean isWildcardType(int type) {
        return type == 4;
    }

    public static boolean isWall(int type) {
        return type == 29;
    }

    /** The plane is left out of the shuffle-protected specials. */
    public static boolean isExcludedType(int type) {
        return type == 5;
    }

    public static boolean isAnimatingType(int type) {
        return type == 9 || type == 11 || type == 20 || type == 37;
    }

    /** The blockers that never move: the types whose rule refuses matches. */
    public static boolean isLocked(int type) {
        switch (type) {
            case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29:
            case 32: case 33: case 34: case 35: case 36: case 37: case 38:
                return true;
            default:
                return false;
        }
    }

    public static boolean isFixedType(int type) {
        return isImmune(type);
    }

    public static boolean isBlockedType(int type) {
        return isLocked(type);
    }

    /** A valid colour (0-6) is counted by colour; 7 is any colour. */
    public static boolean countsByColor(int colorType) {
        // Negative values and values of 7 or more are not counted by colour: 3 counts, 7 does not.
        return colorType >= 0 && colorType < 7;
    }

    // --- Gem rules ---

    public static boolean isCollectible(Gem gem) {
        return gem != null && isImmune(gem.type);
    }

    public static boolean isCollectibleProp(Gem gem) {
        return isCollectible(gem);
    }

    public static boolean isPropGem(Gem gem) {
        return isCollectible(gem);
    }

    /** Whether the gem has a colour of its own; colourless gems get colour 7. */
    public static boolean hasColor(Gem gem) {
        if (gem == null) {
            return false;
        }
        // Types 0, 1, 2, 3, 5 and 8 always have a colour. 9 and 11 are colourable by isColorable,
        // but here they ask their rule's canMove.
        switch (gem.type) {
            case 0: case 1: case 2: case 3: case 5: case 8:
                return true;
            default:
                return rulesFor(gem).canMove(gem);
        }
    }

    /** Colourless gems are not counted by colour. */
    public static boolean isCountable(Gem gem) {
        return !hasColor(gem);
    }

    /** A gem the end bonus sets off: one that acts when hit (the colour bomb too). */
    public static boolean isTransformable(Gem gem) {
        return canActivate(gem);
    }

    /**
     * A special gem whose own action, once the end bonus sets it off, takes it off the board; the
     * sweep hits the others. A firecracker (9) does so only with its pulse (doubleBomb).
     */
    public static boolean isSpecial(Gem gem) {
        // For type 9 the answer follows isShielded, which is the board's doubleBomb flag; the
        // other special types always qualify.
        return isSpecialType(gem.type) && (gem.type != 9 || isShielded(gem));
    }

    public static boolean isBooster(Gem gem) {
        return isSpecialType(gem.type);
    }

    /** A plain gem that a bonus may turn into a special. */
    public static boolean acceptsKind(Gem gem) {
        return gem.type == 0;
    }

    /** Lines and bombs may be turned into other lines in cascade mode. */
    public static boolean isUpgradable(Gem gem) {
        return gem.type == 1 || isLineType(gem.type);
    }

    /** Whether the gem starts an action of its own when it is hit or matched. */
    public static boolean canActivate(Gem gem) {
        // The listed types answer true directly. All others, specials 5 and 9 included, depend on
        // their rule's alwaysTrue, which the plain rule answers false.
        switch (gem.type) {
            case 1: case 2: case 3: case 4: case 8: case 18: case 19: case 20:
                return true;
            default:
                return rulesFor(gem).alwaysTrue();
        }
    }

    public static boolean canBurst(Gem gem) {
        return canActivate(gem);
    }

    public static boolean hasBurst(Gem gem) {
        return canActivate(gem);
    }

    public static boolean canMove(Gem gem) {
        return canActivate(gem);
    }

    public static boolean canStartChain(Gem gem) {
        return canActivate(gem);
    }

    public static boolean usesEnergy(Gem gem) {
        return canActivate(gem);
    }

    public static boolean isChained(Gem gem) {
        return canActivate(gem);
    }

    public static boolean isFalling(Gem gem) {
        return canActivate(gem);
    }

    /** After its action a non-special gem may be activated again. */
    public static boolean appliesTo(Gem gem) {
        return !isSpecialType(gem.type);
    }

    /** A gem that a hit leaves on the board: its own action takes the hit (18 turns 19, a toggle cracks). */
    public static boolean isShielded(Gem gem) {
        switch (gem.type) {
            case 9:
                return GameBoard.getInstance().doubleBomb;
            case 18:
                return true;
            case 20:
                // Type 20 holds while its PulseComponent is not pulsing, and type 37 while its
                // GemHitComponent is not broken. Each cast requires gem.behavior to be of that
                // class, or it throws ClassCastException.
                return !((PulseComponent) gem.behavior).pulsing;
            case 37:
                return !((GemHitComponent) gem.behavior).broken;
            default:
                return rulesFor(gem).isActive();
        }
    }

    /** Whether a hit removes the gem now. */
    public static boolean isDeletable(Gem gem) {
        return !isShielded(gem);
    }

    public static boolean isProtected(Gem gem) {
        return isShielded(gem);
    }

    public static boolean isDestroying(Gem gem) {
        return isShielded(gem);
    }

    public static boolean isDurable(Gem gem) {
        return isShielded(gem);
    }

    public static boolean isFixed(Gem gem) {
        return isShielded(gem);
    }

    public static boolean isPersistent(Gem gem) {
        return isShielded(gem);
    }

    /** The gems that take several hits: the two-hit, pulse and rule types. */
    public static boolean isMultiHit(Gem gem) {
        // Removing the specials and type 8 leaves 18, 19, 20 and any other rule type whose
        // alwaysTrue is true.
        return canActivate(gem) && !isSpecialType(gem.type) && gem.type != 8;
    }

    /** Whether a match next to the gem hits it. */
    public static boolean isBreakable(Gem gem) {
        switch (gem.type) {
            case 10: case 17: case 18: case 19: case 20:
                return true;
            default:
                // Unlisted types ask their rule with colour 7, meaning any colour. The plain rule
                // answers false.
                return rulesFor(gem).acceptsMove(gem, 7);
        }
    }

    public static boolean isFrozen(Gem gem) {
        return gem.type == 16;
    }

    public static boolean isLocked(Gem gem) {
        // A null gem is not locked. The plain rule always matches, so only types with their own
        // rule can be locked.
        return gem != null && !rulesFor(gem).matches(gem);
    }

    public static boolean isPinned(Gem gem) {
        return isLocked(gem);
    }

    /** Whether the move search leaves the gem out of its colour counts: locked, or of no colour (7). */
    public static boolean isBlocked(Gem gem) {
        // && binds tighter than ||, so this reads isLocked(gem) || (gem != null && colour outside
        // 0 to 6). A null gem gives false.
        return isLocked(gem) || gem != null && !countsByColor(gem.colorType);
    }

    public static boolean isMatchable(Gem gem) {
        return rulesFor(gem).matches(gem);
    }

    /** A drop object (14, 15, 39), which leaves the board from its column's lowest cell. */
    public static boolean isFallable(Gem gem) {
        return isCollectible(gem);
    }

    /** Whether a swap may move the gem. */
    public static boolean isSwappable(Gem gem) {
        // Either the type set or the rule can allow the move; a null gem is never swappable.
        return gem != null && (isClearable(gem.type) || rulesFor(gem).matches(gem));
    }

    public static boolean canShuffle(Gem gem) {
        return isSwappable(gem);
    }

    public static boolean isActivated(Gem gem) {
        return gem.isMoving();
    }

    public static boolean canTargetBelow(Gem gem) {
        return !isLocked(gem);
    }

    /**
     * A gem whose own action reports its removal (isShielded: BaseEffect, piggy and stone rules,
     * the firecracker's pulse); merge bubbles report when they arrive.
     */
    public static boolean skipsRemovalEvent(Gem gem) {
        // Type 39 skips the event whether or not it is shielded.
        return gem.type == 39 || isShielded(gem);
    }

    /** Whether a swap of the two gems is a booster combo. */
    public static boolean isBoosterCombo(Gem a, Gem b) {
        // Outside cascade mode, these pairs are combos: two of bomb or line, two colour bombs, a
        // colour bomb with any coloured gem, or a bomb or line with a plane. Bomb plus type 2 is a
        // combo; plane plus plane is not.
        boolean lines = (a.type == 1 || isLineType(a.type)) && (b.type == 1 || isLineType(b.type)) || a.type == 4 && b.type == 4;
        if (GameBoard.getInstance().cascadeMode) {
            // In cascade mode two crackers are left out here, while a cracker with a line, two
            // lines, and a cracker or line with a plane all count. The colour bomb counts only
            // paired with another colour bomb, and a bomb with a plane is not a combo.
            boolean crackers = !(a.type == 9 && b.type == 9) && isCracking(a) && isCracking(b);
            return crackers || lines || isCracking(a) && b.type == 5 || isCracking(b) && a.type == 5;
        }
        return lines
                || a.type == 4 && hasColor(b) || (a.type == 1 || isLineType(a.type)) && b.type == 5
                || b.type == 4 && hasColor(a) || (b.type == 1 || isLineType(b.type)) && a.type == 5;
    }

    /**
     * Line types count as crackers here, so in cascade mode a line pairs like a cracker.
     */
    private static boolean isCracking(Gem gem) {
        return gem.type == 9 || isLineType(gem.type);
    }

    public static boolean isSpecialCombo(Gem a, Gem b) {
        return isBoosterCombo(a, b);
    }

    /** Whether two gems combine in cascade mode: two double bombs, or a colour bomb and a coloured gem. */
    public static boolean canCombine(Gem a, Gem b) {
        GameBoard board = GameBoard.getInstance();
        // Everything needs cascadeMode. Two 9s also need doubleBomb, while a colour bomb with any
        // coloured partner needs nothing more.
        return board.cascadeMode && (board.doubleBomb && a.type == 9 && b.type == 9 || a.type == 4 && hasColor(b) || b.type == 4 && hasColor(a));
    }

    public static boolean isSpecialSwap(Gem a, Gem b) {
        return canCombine(a, b);
    }
}
