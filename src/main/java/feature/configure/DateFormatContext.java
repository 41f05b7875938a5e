package feature.configure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders the rows of the settings feature tree as captions: the node's text with a button at its
 * right end that opens the node. The colours are the ones set on this renderer.
 */
public class DateFormatContext extends DefaultTreeCellRenderer {

    /** Width of the button at the right end of a caption. */
    public static final int BUTTON_WIDTH = 20;

    private final CaptionRenderer captionRenderer = new CaptionRenderer(this);

    /** The renderer of the captions, which also knows the node whose button is held down. */
    public CaptionRenderer getCaptionRenderer() {
        return captionRenderer;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        return captionRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                hasFocus);
    }

    /** A caption: the node's text and its button, drawn pressed while the mouse holds it. */
    public static class CaptionRenderer extends JPanel implements TreeCellRenderer {

        private final DefaultTreeCellRenderer colors;
        private final JLabel text = new JLabel();
        private final JLabel button = new JLabel("\u25B8", SwingConstants.CENTER);
        private Object pressedNode;

        CaptionRenderer(DefaultTreeCellRenderer colors) {
            super(new BorderLayout());
            this.colors = colors;
            button.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_WIDTH));
            button.setOpaque(true);
            add(text, BorderLayout.CENTER);
            add(button, BorderLayout.EAST);
        }

        /** Draws the node's button pressed until clearPressedNode. */
        public void setPressedNode(Object node) {
            pressedNode = node;
        }

        public void clearPressedNode() {
            pressedNode = null;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            text.setText(value == null ? "" : value.toString());
            text.setFont(tree.getFont());
            Color background = selected ? colors.getBackgroundSelectionColor()
                    : colors.getBackgroundNonSelectionColor();
            Color foreground = selected ? colors.getTextSelectionColor() : colors.getTextNonSelectionColor();
            setBackground(background);
            text.setForeground(foreground);
            boolean pressed = value != null && value == pressedNode;
            button.setBackground(pressed && background != null ? background.darker() : background);
            button.setForeground(foreground);
            button.setBorder(pressed ? BorderFactory.createLoweredBevelBorder()
                    : BorderFactory.createEmptyBorder());
            return this;
        }
    }
}
