package veldaren;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * An icon that shows a rollover icon while the mouse is over it and runs an action when clicked.
 */
public class HoverIconLabel extends JLabel {

    private final Icon defaultIcon;
    private final Icon rolloverIcon;
    private final ActionListener action;

    public HoverIconLabel(Icon defaultIcon, Icon rolloverIcon, ActionListener action) {
        super(defaultIcon);
        this.defaultIcon = defaultIcon;
        this.rolloverIcon = rolloverIcon;
        this.action = action;
        if (action != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        addMouseListener(new IconHoverListener(this, null));
    }

    static Icon getDefaultIcon(HoverIconLabel label) {
        return label.defaultIcon;
    }

    static Icon getRolloverIcon(HoverIconLabel label) {
        return label.rolloverIcon;
    }

    /** Runs the action of the label that was clicked, if it is enabled. */
    static void handleClick(MouseEvent event) {
        if (event.getComponent() instanceof HoverIconLabel) {
            HoverIconLabel label = (HoverIconLabel) event.getComponent();
            if (label.action != null && label.isEnabled()) {
                label.action.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, label.getName()));
            }
        }
    }
}
