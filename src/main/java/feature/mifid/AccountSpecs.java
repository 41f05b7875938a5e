package feature.mifid;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup of the decision-maker combo. Its list sits in a content panel that the combo keeps, so
 * the combo's font and colours can be passed on to it.
 */
class AccountSpecs extends BasicComboPopup {

    private JPanel content;

    AccountSpecs(JComboBox<Object> combo) {
        super(combo);
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        // The scroller built by the base class moves into the content panel.
        remove(scroller);
        content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder());
        content.add(scroller, BorderLayout.CENTER);
        add(content);
    }

    /** The panel that holds the popup's list. */
    JComponent getPopupContent() {
        return content;
    }
}
