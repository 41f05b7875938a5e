package jcolumn;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

/**
 * A progress bar drawn inside a table cell: it shows its value as text, has no border of its own
 * and lets the cell's background show around the bar.
 */
public class ProgressBar extends JProgressBar {
    private static final long serialVersionUID = 1L;

    public ProgressBar() {
        super(0, 100);
        setStringPainted(true);
        setBorderPainted(false);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setOpaque(false);
    }
}
