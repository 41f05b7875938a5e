/*
 * Builds FieldDependency objects over a map from control ids to Swing controls, with the map's get
 * method serving as the panel's RuleContext. A FieldBinding holds an id and an optional default.
 * bind attaches the binding to that context, resetField writes the default into the control under
 * the id, and update shows a value without replacing the default. The condition lambda decides
 * isSatisfied, and matchesValue compares the id only.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import pelbetec.order.OrderValueComboBox;
import veldaren.BaseComboBox;

/** A preset field dependency: its field bound to a panel's control, put back to its default, and its condition and id. */
class FieldDependencyTest {

    private final Map<Integer, Object> controls = new HashMap<>();
    /**
     * The lookup happens at call time, so controls put into the map after this line are still
     * found.
     */
    private final RuleContext panel = controls::get;

    private FieldDependency dependency(FieldBinding binding, boolean condition) {
        // The first constructor argument is null and the type is NEW in every test here; the
        // condition ignores its signal and returns the fixed flag.
        return new FieldDependency(null, binding.bind(panel), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, signal -> condition);
    }

    @Test
    void resetPutsTheDefaultInTheBoundTextField() {
        JTextField limit = new JTextField("9");
        controls.put(4058, limit);
        controls.put(4059, new JTextField("8"));
        FieldDependency dep = dependency(new FieldBinding(4058, Double.valueOf(1.25)), true);
        // Writes the Double default 1.25 as text into the field under 4058, replacing 9.
        dep.resetField();
        assertEquals("1.25", limit.getText());
        assertEquals("8", ((JTextField) controls.get(4059)).getText(), "only the field of its own id");
        assertEquals(4058, dep.getId());
        assertEquals(Double.valueOf(1.25), dep.getField().getValue());
    }

    @Test
    void updateShowsAValueButKeepsTheDefault() {
        JTextField limit = new JTextField();
        controls.put(4058, limit);
        FieldDependency dep = dependency(new FieldBinding(4058, "1.25"), true);
        // update changes the shown text to 3.5, but the binding's value stays 1.25, and a later
        // reset puts 1.25 back.
        dep.getField().update("3.5");
        assertEquals("3.5", limit.getText());
        assertEquals("1.25", dep.getField().getValue());
        dep.resetField();
        assertEquals("1.25", limit.getText());
    }

    @Test
    void resetSelectsTheDefaultInComboBoxesAndLeavesOtherControls() {
        BaseComboBox base = new BaseComboBox(new Object[] { "A", "B", "C" });
        OrderValueComboBox<String> values = new OrderValueComboBox<>("X", "Y");
        JComboBox<String> plain = new JComboBox<>(new String[] { "P", "Q" });
        controls.put(1, base);
        controls.put(2, values);
        controls.put(3, plain);
        // BaseComboBox and OrderValueComboBox get the default selected, while the plain JComboBox
        // keeps its first item, P.
        dependency(new FieldBinding(1, "B"), true).resetField();
        dependency(new FieldBinding(2, "Y"), true).resetField();
        dependency(new FieldBinding(3, "Q"), true).resetField();
        assertEquals("B", base.getSelectedItem());
        assertEquals("Y", values.getSelectedItem());
        assertEquals("P", plain.getSelectedItem(), "a control of no known kind is left as it is");
        // a field the panel does not have
        dependency(new FieldBinding(4, "Z"), true).resetField();
    }

    @Test
    void theConditionDecidesAndOnlyItsOwnIdMatches() {
        // Bindings made from an id alone carry no default, so only the condition and the id matter
        // here.
        FieldDependency on = dependency(new FieldBinding(4061), true);
        FieldDependency off = dependency(new FieldBinding(4061), false);
        assertTrue(on.isSatisfied());
        assertFalse(off.isSatisfied());
        assertTrue(on.matchesValue(4061));
        // The neighbouring ids 4062 and 4060 do not match, so only the exact id 4061 does.
        assertFalse(on.matchesValue(4062));
        assertFalse(on.matchesValue(4060));
    }

    @Test
    void theValueIsTheBoundDefault() {
        controls.put(4058, new JTextField());
        // The dependency's getValue gives the binding's default, the same value
        // getField().getValue() returned in the first test.
        assertEquals(Double.valueOf(1.25), dependency(new FieldBinding(4058, Double.valueOf(1.25)), true).getValue());
    }
}
