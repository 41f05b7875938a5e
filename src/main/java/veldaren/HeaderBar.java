package veldaren;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.ContextKey;

/**
 * The strip at the top of a window that names what the window shows, with its icon. It shows the
 * title and icon of its model and the window's title follows it.
 */
public class HeaderBar extends JPanel {
    private static final long serialVersionUID = 1L;

    /** What the header shows. */
    public interface Model {
        String getTitle();

        /** The icon shown before the title; null for none. */
        ContextKey getIcon();
    }

    private final transient Window window;
    private final JLabel title = new JLabel();
    private transient Model model;

    public HeaderBar(Window window, Model model) {
        super(new BorderLayout());
        this.window = window;
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        add(title, BorderLayout.WEST);
        setModel(model);
    }

    public Model getModel() {
        return model;
    }

    /** Shows the model's title and icon; the window takes the title too. */
    public void setModel(Model model) {
        this.model = model;
        String text = model == null ? "" : model.getTitle();
        title.setText(text);
        ContextKey icon = model == null ? null : model.getIcon();
        title.setIcon(icon == null ? null : icon.getIcon());
        if (window instanceof java.awt.Frame && text != null && !text.isEmpty()) {
            ((java.awt.Frame) window).setTitle(text);
        }
        revalidate();
        repaint();
    }
}
