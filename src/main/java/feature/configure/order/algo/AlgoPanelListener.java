package feature.configure.order.algo;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

import twslaunch.trader.common.traverse.TraverseListener;

/**
 * Watches the components of an algo order panel: once the user moves into any of them, algo
 * validation is switched on for the panels.
 */
class AlgoPanelListener implements TraverseListener {
    private static final String MARK = "algoPanelListener";

    final AlgoOrderPanel owner;
    private final FocusListener focus = new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
            AlgoOrderPanel.setAlgoEnabled(true);
        }
    };

    AlgoPanelListener(AlgoOrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onComponentVisited(Component component) {
        if (component == owner || !component.isFocusable())
            return;
        if (component instanceof JComponent) {
            JComponent c = (JComponent) component;
            if (c.getClientProperty(MARK) != null)
                return;
            c.putClientProperty(MARK, Boolean.TRUE);
        }
        component.addFocusListener(focus);
    }
}
