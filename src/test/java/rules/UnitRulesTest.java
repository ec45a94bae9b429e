/*
 * Checks the type tables of UnitRules against fixed lists of gem types 0 to 39, using bare Gem
 * objects that carry only a type and, in some asserts, a behavior component. assertSet turns each
 * list into a full table: a rule must say true for exactly the listed types and false for every
 * other type in the range. So widening or narrowing a rule without changing its list fails the
 * test. The later tests show that breakable and shielded depend on the attached component and its
 * flags as well as on the type.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effect2.CountdownComponent;
import app.effect2.GemHitComponent;
import app.effect2.PulseComponent;
import gem.Gem;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class UnitRulesTest {

    /**
     * Only the type is set, so a gem built here has whatever behavior new Gem() leaves until a
     * test attaches a component itself.
     */
    private static Gem gem(int type) {
        Gem gem = new Gem();
        gem.type = type;
        return gem;
    }

    /**
     * Walks every type from 0 through 39 and compares membership in the list with the rule. For
     * "collectible", types 14, 15 and 39 must give true and 13, 16 or 38 must give false. A type
     * above 39 is never checked.
     */
    private static void assertSet(String rule, List<Integer> expected, java.util.function.IntPredicate actual) {
        for (int type = 0; type <= 39; type++) {
            assertEquals(rule + " of type " + type, expected.contains(type), actual.test(type));
        }
    }

    @Test
    public void typeSetsFollowTheGemTypes() {
        assertSet("collectible", Arrays.asList(14, 15, 39), t -> UnitRules.isCollectible(gem(t)));
        assertSet("special", Arrays.asList(1, 2, 3, 4, 5, 9), UnitRules::isSpecialType);
        assertSet("colourable", Arrays.asList(0, 1, 2, 3, 5, 8, 9, 11), UnitRules::isColorable);
        assertSet("swap-movable", Arrays.asList(0, 1, 2, 3, 5, 8, 9, 11, 17), UnitRules::isClearable);
        // A null gem, an empty cell, is not collectible.
        assertFalse(UnitRules.isCollectible(null));
    }

    @Test
    public void eachTypeAsksItsOwnRule() {
        // The blockers that never move are exactly the types whose rule refuses matches.
        for (int type = 0; type <= 39; type++) {
            // Compares the two isLocked overloads, by type number and by gem, for all 40 types, so
            // they must agree everywhere in the range.
            assertEquals("locked type " + type, UnitRules.isLocked(type), UnitRules.isLocked(gem(type)));
        }
        assertTrue(UnitRules.hasColor(gem(11)));
        assertFalse(UnitRules.hasColor(gem(4)));
        assertFalse(UnitRules.hasColor(gem(29)));
        assertFalse(UnitRules.hasColor(null));
        assertTrue(UnitRules.canActivate(gem(29)));
        assertFalse(UnitRules.canActivate(gem(0)));
        assertFalse(UnitRules.canActivate(gem(14)));
        assertTrue(UnitRules.isBreakable(gem(22)));
        assertTrue(UnitRules.isBreakable(gem(23)));
        assertFalse(UnitRules.isBreakable(gem(0)));
        assertFalse(UnitRules.isBreakable(gem(11)));
        // Type 21 is only checked with a CountdownComponent attached.
        Gem countdown = gem(21);
        countdown.behavior = new CountdownComponent();
        assertTrue(UnitRules.isBreakable(countdown));
        assertTrue(UnitRules.isSwappable(gem(17)));
        assertFalse(UnitRules.isSwappable(gem(23)));
        // MatchFinder2 asks about empty cells too.
        assertFalse(UnitRules.isSwappable(null));
    }

    @Test
    public void aHitLeavesOnlyGemsThatHandleItThemselves() {
        assertFalse(UnitRules.isShielded(gem(0)));
        assertFalse(UnitRules.isShielded(gem(19)));
        assertFalse(UnitRules.isShielded(gem(5)));
        assertFalse(UnitRules.isShielded(gem(11)));
        // Their first hit moves them on (18 to 19, a pulse starts breaking, a toggle cracks).
        assertTrue(UnitRules.isShielded(gem(18)));
        // The same pulse gem is shielded until its component's pulsing flag is set, so isShielded
        // reads the component's state and not only the type.
        Gem pulse = gem(20);
        pulse.behavior = new PulseComponent();
        assertTrue(UnitRules.isShielded(pulse));
        ((PulseComponent) pulse.behavior).pulsing = true;
        assertFalse(UnitRules.isShielded(pulse));
        // A GemHitComponent shields type 37 until broken is set to true.
        Gem toggle = gem(37);
        toggle.behavior = new GemHitComponent();
        assertTrue(UnitRules.isShielded(toggle));
        ((GemHitComponent) toggle.behavior).broken = true;
        assertFalse(UnitRules.isShielded(toggle));
        // Types 29 and 22 are shielded by type alone, with no component attached.
        assertTrue(UnitRules.isShielded(gem(29)));
        assertTrue(UnitRules.isShielded(gem(22)));
    }
}
