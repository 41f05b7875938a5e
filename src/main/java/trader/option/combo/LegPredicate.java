/*
 * Tests one combo leg; LegMatcher implements it for leg searches.
 */
package trader.option.combo;

interface LegPredicate {
    boolean matches(ComboLeg p0);
}
