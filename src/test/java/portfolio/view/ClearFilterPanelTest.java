package portfolio.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

import trader.action.ActionBase;

/** The clear-filter panel: its clear button follows its action. */
class ClearFilterPanelTest {

    @Test
    void clearButtonIsShownWhileItsActionIsEnabled() {
        ActionBase clear = new ActionBase("Clear") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        ClearFilterPanel panel = new ClearFilterPanel();
        panel.setClearAction(clear);
        Component button = panel.getComponent(2);
        Component spacer = panel.getComponent(3);
        assertSame(panel.getIconLabel(), panel.getComponent(0));
        assertFalse(button.isVisible());
        assertTrue(spacer.isVisible());

        clear.setEnabled(false);
        clear.setEnabled(true);
        assertTrue(button.isVisible());
        assertFalse(spacer.isVisible());
        clear.setEnabled(false);
        assertFalse(button.isVisible());
        assertTrue(spacer.isVisible());
    }
}
