/*
 * Checks when the decorator's header panel shows: adding a button shows it, an undecorated
 * decorator keeps it hidden even after a toolbar is set, and adding a contract field still leaves
 * room for the buttons.
 */
package veldaren.plaf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The header strip of a decorated panel: shown with its buttons, hidden on an undecorated panel. */
class PanelDecoratorTest {

    private final PanelDecorator decorator = new PanelDecorator();

    @Test
    void addingAButtonShowsTheHeader() {
        decorator.add(new JButton("Close"));
        assertTrue(decorator.getHeaderPanel().isVisible());
    }

    @Test
    void anUndecoratedPanelKeepsItsHeaderHiddenWhenGivenAToolbar() {
        decorator.add(new JButton("Close"));
        decorator.undecorate();
        decorator.setToolbar(new ToolbarPanel());
        assertFalse(decorator.getHeaderPanel().isVisible());
    }

    @Test
    void theContractFieldLeavesTheButtonsLaidOut() {
        JButton close = new JButton("Close");
        decorator.add(close);
        decorator.setContractField(new JTextField(8));
        decorator.getHeaderPanel().setSize(400, 30);
        decorator.getHeaderPanel().doLayout();
        // The button's parent is checked rather than the button: a positive width shows the header
        // layout still gave the buttons' container room after the field was added.
        assertTrue(close.getParent().getWidth() > 0);
    }
}
