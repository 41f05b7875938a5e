package scanner.sidecar.vehicle;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * The text button of a sidecar header (e.g. "Add"): it takes no focus, keeps a small margin and
 * is never narrower than it is high, so short texts still give a usable target.
 */
public class FundamentalsObserver extends JButton {

    private static final long serialVersionUID = 1L;

    public FundamentalsObserver(String text) {
        super(text);
        setFocusable(false);
        setRolloverEnabled(true);
        setMargin(new Insets(1, 8, 1, 8));
    }

    /** A button that calls the listener when pressed. */
    public FundamentalsObserver(String text, java.awt.event.ActionListener listener) {
        this(text);
        if (listener != null) {
            addActionListener(listener);
        }
    }

    /** Marks the button as the form's main action: bold text, and the default button of its window. */
    public void emphasize() {
        setFont(getFont().deriveFont(java.awt.Font.BOLD));
        putClientProperty("JButton.buttonType", "default");
        javax.swing.SwingUtilities.invokeLater(() -> {
            javax.swing.JRootPane root = javax.swing.SwingUtilities.getRootPane(this);
            if (root != null) {
                root.setDefaultButton(this);
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (size.width < size.height) {
            size = new Dimension(size.height, size.height);
        }
        return size;
    }
}
