package veldaren.contract;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Holder that places a window's contract component in a header. Focus requests go to the
 * contract editor inside it, when there is one.
 */
public class ContractField extends JPanel {

    public ContractField(Component content) {
        super(new BorderLayout());
        setOpaque(false);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }

    @Override
    public boolean requestFocusInWindow() {
        Component target = ContractComboEditor.findFocusComponent(this);
        return target != null && target != this ? target.requestFocusInWindow() : super.requestFocusInWindow();
    }
}
