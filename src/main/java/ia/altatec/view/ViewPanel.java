package ia.altatec.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * The main panel of an option model view: the warning bar on top and the view's content below.
 */
public class ViewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final WarningBar warningBar = new WarningBar();
    private Component content;

    public ViewPanel() {
        super(new BorderLayout());
        setOpaque(false);
        add(warningBar, BorderLayout.NORTH);
    }

    public WarningBar getWarningBar() {
        return warningBar;
    }

    /** Raises the warning on the warning bar, or withdraws it. */
    public void setWarning(String warning, boolean show) {
        warningBar.setWarning(warning, show);
    }

    /** Shows the component below the warning bar, in place of the one shown before. */
    public void setContent(Component component) {
        if (content != null) {
            remove(content);
        }
        content = component;
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /** Gives the panel and its parts the font. */
    public void applyFont(Font font) {
        setFont(font);
        warningBar.setFont(font);
        for (Component c : warningBar.getComponents()) {
            c.setFont(font);
        }
        if (content != null) {
            content.setFont(font);
        }
    }
}
