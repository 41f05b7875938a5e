package trader.permticket.embed;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A row of LED arrow buttons of the order ticket, laid out left to right without gaps.
 */
class ArrowButtonBar extends JPanel {

    ArrowButtonBar() {
        super(new FlowLayout(FlowLayout.LEADING, 0, 0));
        setOpaque(false);
    }

    /** Adds a button drawn in the font that runs the listener when pressed. */
    LedArrowButton addButton(Font font, ActionListener listener) {
        LedArrowButton button = new LedArrowButton(this, font, listener);
        add(button);
        return button;
    }
}
