package feature.models.checkbalance;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * A text area used as a multi-line label: it takes no focus and has no minimum width, so its words
 * wrap to the width its container gives it instead of keeping the container wide.
 */
class WrappedTextArea extends JTextArea {

    WrappedTextArea() {
        setFocusable(false);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, super.getMinimumSize().height);
    }
}
