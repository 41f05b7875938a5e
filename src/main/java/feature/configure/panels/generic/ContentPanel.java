package feature.configure.panels.generic;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds the rows of a {@link ConfigRowPanel}, one under the other, left aligned. With equal
 * columns every row gets the width and height of the largest one, so their columns line up.
 */
class ContentPanel extends JPanel {
    ContentPanel(boolean equalColumns) {
        setOpaque(false);
        if (equalColumns) {
            setLayout(new GridLayout(0, 1));
        } else {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
    }
}
