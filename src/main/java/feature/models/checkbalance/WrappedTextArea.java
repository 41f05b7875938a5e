package feature.models.checkbalance;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * A text area used as a multi-line label: it takes the width its container gives it, so its words
 * wrap to that width instead of widening the view.
 */
class WrappedTextArea extends JTextArea {

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (getParent() != null && getParent().getWidth() > 0) {
            // Sizing to the parent's width first lets the wrapped height follow that width.
            setSize(getParent().getWidth(), Short.MAX_VALUE);
            size = new Dimension(getParent().getWidth(), super.getPreferredSize().height);
        }
        return size;
    }
}
