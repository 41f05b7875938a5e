package veldaren;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A toolbar button with a status circle (a badge): the button shows its model's text, tooltip
 * and icon; a click on the badge goes to the badge listener, any other click to the click
 * listener.
 */
public class StatusButton extends ButtonWithCircleStatus {

    private DestinationTree buttonModel;
    private ActionListener clickListener;
    private ActionListener badgeClickListener;
    private MouseAdapter mouseHandler;

    public StatusButton(Schema schema) {
        super(schema);
    }

    public StatusButton(JButton button, Schema schema) {
        super(button, schema);
    }

    public DestinationTree getButtonModel() {
        return buttonModel;
    }

    public void setButtonModel(DestinationTree buttonModel) {
        this.buttonModel = buttonModel;
    }

    /** Shows the model's text, tooltip and icon on the button. */
    public void initComponents() {
        if (buttonModel == null) {
            return;
        }
        JButton button = getButton();
        button.setText(buttonModel.getText());
        button.setToolTipText(buttonModel.getTooltip());
        button.setIcon(buttonModel.getIcon() == null ? null : buttonModel.getIcon().getIcon());
        revalidate();
        repaint();
    }

    public void setClickListener(ActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBadgeClickListener(ActionListener badgeClickListener) {
        this.badgeClickListener = badgeClickListener;
    }

    /** Starts passing clicks on the button and its badge to the listeners. */
    public void installListeners() {
        if (mouseHandler != null) {
            return;
        }
        mouseHandler = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || !getButton().isEnabled()) {
                    return;
                }
                Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), StatusButton.this);
                ActionListener target = isStatusVisible() && isOnBadge(p) && badgeClickListener != null ? badgeClickListener : clickListener;
                if (target != null) {
                    target.actionPerformed(new ActionEvent(StatusButton.this, ActionEvent.ACTION_PERFORMED, getButton().getText(), e.getWhen(), e.getModifiersEx()));
                }
            }
        };
        getButton().addMouseListener(mouseHandler);
    }

    /** Stops passing clicks on. */
    public void uninstallListeners() {
        if (mouseHandler != null) {
            getButton().removeMouseListener(mouseHandler);
            mouseHandler = null;
        }
    }

    private boolean isOnBadge(Point p) {
        int d = circleSize();
        return p.x >= getWidth() - d - 1 && p.y <= d + 1;
    }
}
