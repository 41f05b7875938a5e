package trader.workspace.predefined.bundle;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import trader.action.ActionBase;

/** The buttons of a preview window, one per action, right-aligned. */
class ButtonBar extends JPanel {
    private final Map<ActionBase, JButton> buttons = new LinkedHashMap<>();

    ButtonBar(ActionBase[] actions) {
        super(new FlowLayout(FlowLayout.TRAILING, 10, 0));
        setOpaque(false);
        for (ActionBase action : actions) {
            JButton button = action.createButton();
            buttons.put(action, button);
            add(button);
        }
    }

    /** The button of the action; null for an action the bar does not hold. */
    JButton getButton(ActionBase action) {
        return buttons.get(action);
    }
}
