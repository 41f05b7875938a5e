package ia.altatec.view;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The strip at the top of an option model view telling the user why the chart may be empty. It
 * shows every warning currently raised, and hides itself when none is.
 */
public class WarningBar extends JPanel {
    private static final long serialVersionUID = 1L;

    private final Set<String> warnings = new LinkedHashSet<>();
    private final JLabel label = new JLabel();

    public WarningBar() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        setOpaque(false);
        label.setForeground(Color.ORANGE);
        add(label);
        setVisible(false);
    }

    /** Raises the warning, or withdraws it. */
    public void showWarning(String warning, boolean show) {
        if (warning == null) {
            return;
        }
        boolean changed = show ? warnings.add(warning) : warnings.remove(warning);
        if (changed) {
            label.setText(String.join("  ", warnings));
            setVisible(!warnings.isEmpty());
            revalidate();
            repaint();
        }
    }

    /** Same as showWarning. */
    public void setWarning(String warning, boolean show) {
        showWarning(warning, show);
    }

    public boolean hasWarnings() {
        return !warnings.isEmpty();
    }
}
