/*
 * Checks TypeAheadSelector over a ClearingComboBox holding Alpha, Beta, Bravo and Carol in that
 * order. Each typed key extends a prefix that is matched, ignoring case, against the list rows.
 * The highlighted row is read back through the list model. The combo's setPopupVisible is
 * overridden to count requests to open the popup, so nothing is shown on screen. reset starts a
 * new prefix.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Typing in the clearing combo moves the list's highlight to the first account that starts with the typed text. */
class TypeAheadSelectorTest {

    private final ClearingEvent rules = new ClearingEvent();
    private ClearingComboBox combo;
    private TypeAheadSelector selector;
    /**
     * How many times the popup was asked to open; requests to close it are not counted.
     */
    private int popupOpened;

    private void rule(String account) {
        ClearingItem item = new ClearingItem("IB", false, true);
        item.setAccount(account, null);
        rules.add(item);
    }

    @BeforeEach
    void setUp() {
        // Any boolean-returning method answers false, getClearingEvent returns the rules, and
        // everything else returns null.
        ClearingProfile2 profile = (ClearingProfile2) Proxy.newProxyInstance(
                ClearingProfile2.class.getClassLoader(), new Class<?>[] {ClearingProfile2.class},
                (proxy, method, args) -> method.getName().equals("getClearingEvent") ? rules
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        rule("Alpha");
        rule("Beta");
        rule("Bravo");
        rule("Carol");
        combo = new ClearingComboBox(profile, null, true) {
            @Override
            public void setPopupVisible(boolean visible) {
                popupOpened += visible ? 1 : 0;
            }
        };
        // Loads the rules into the list model; before this call the list has no rows to search.
        combo.getListModel().reload();
        selector = new TypeAheadSelector(combo);
    }

    private String current() {
        // Reads column 0 of the list component's current row.
        return String.valueOf(combo.getListModel().getValueAt(combo.getListComponent().currentRow(), 0));
    }

    @Test
    void typedPrefixSelectsTheFirstMatchingRowAndJComboBoxKeepsItsOwn() {
        // selectionForKey returns -1 and leaves the JComboBox model's own selection alone, while
        // the highlight moves to Beta, the first row starting with b.
        assertEquals(-1, selector.selectionForKey('b', combo.getModel()));
        assertEquals("Beta", current());
        // The prefix is now br, and the first row starting with it is Bravo.
        selector.selectionForKey('R', combo.getModel());
        assertEquals("Bravo", current(), "prefix grows to \"br\", matched ignoring case");
        // The second key continues the same search and does not open the popup again.
        assertEquals(1, popupOpened, "only a new search opens the popup");
    }

    @Test
    void repeatedLetterStepsThroughMatchesAndWraps() {
        selector.selectionForKey('b', combo.getModel());
        // Typing the same letter again moves on to the next row starting with b rather than
        // searching for bb.
        selector.selectionForKey('b', combo.getModel());
        assertEquals("Bravo", current());
        // A third b, in upper case, wraps past Bravo back to Beta.
        selector.selectionForKey('B', combo.getModel());
        assertEquals("Beta", current());
    }

    @Test
    void resetStartsANewPrefixAndANonMatchLeavesTheRow() {
        selector.selectionForKey('c', combo.getModel());
        assertEquals("Carol", current());
        selector.selectionForKey('x', combo.getModel());
        // No row starts with cx, so the highlight stays where it was.
        assertEquals("Carol", current(), "\"cx\" matches nothing");
        selector.reset();
        selector.selectionForKey('a', combo.getModel());
        // After reset the prefix is just a, and the search starts again from the top.
        assertEquals("Alpha", current(), "wraps to the top for a new search");
        // With these rows the first selectable row is 0.
        assertEquals(0, selector.firstSelectableRow());
    }
}
