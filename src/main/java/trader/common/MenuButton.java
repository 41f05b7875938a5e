package trader.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

import veldaren.ThemedPopupMenu;

/**
 * A toolbar button of a frame that opens its menu below itself when pressed. Subclasses fill the
 * menu through menu().
 */
public class MenuButton extends JButton {

    private final JFrame frame;
    private final ThemedPopupMenu menu = new ThemedPopupMenu();

    /**
     * @param frame the frame whose toolbar holds the button
     * @param focusable whether the button takes the keyboard focus
     */
    public MenuButton(JFrame frame, boolean focusable) {
        this.frame = frame;
        setFocusable(focusable);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    showMenu();
                }
            }
        });
    }

    /** The frame the button belongs to. */
    public JFrame getFrame() {
        return frame;
    }

    /** The menu the button opens. */
    public ThemedPopupMenu menu() {
        return menu;
    }

    /** Opens the menu below the button; a menu without items stays closed. */
    public void showMenu() {
        if (menu.getComponentCount() > 0 && isShowing()) {
            menu.show(this, 0, getHeight());
        }
    }
}
