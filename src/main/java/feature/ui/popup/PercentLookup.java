package feature.ui.popup;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * The bubble that holds a popup's body panel. The body is laid out inside the border insets and
 * shifted by the content offset, so the pointer can sit outside it.
 */
public class PercentLookup extends BubbleContent {

    /** Size mode 0: the body gets at least its minimum size. */
    public static final int SIZE_MIN = 0;

    /** Size mode 1: the body gets exactly its preferred size. */
    public static final int SIZE_FORCED = 1;

    private final JPanel body;

    private final boolean autoHide;

    private final Point contentOffset = new Point();

    private int sizeMode = SIZE_MIN;

    public PercentLookup(JPanel body, boolean autoHide) {
        this.body = body;
        this.autoHide = autoHide;
        int corner = (int) getCornerSize();
        BubbleBorder border = new BubbleBorder(body.getBackground(), false, true);
        border.setInsets(new Insets(corner, corner, corner, corner));
        setBorder(border);
        add(body);
    }

    /** Whether the popup showing this bubble hides itself after a delay. */
    public boolean isAutoHide() {
        return autoHide;
    }

    public void setSizeMode(int sizeMode) {
        this.sizeMode = sizeMode;
        revalidate();
    }

    /** Moves the body by the given amount, leaving room for a pointer above or left of it. */
    public void setContentOffset(Point offset) {
        contentOffset.setLocation(offset);
        revalidate();
        repaint();
    }

    private Dimension bodySize() {
        Dimension size = body.getPreferredSize();
        if (sizeMode == SIZE_FORCED) {
            return size;
        }
        Dimension min = body.getMinimumSize();
        return new Dimension(Math.max(size.width, min.width), Math.max(size.height, min.height));
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Insets insets = getInsets();
        Dimension size = bodySize();
        return new Dimension(size.width + insets.left + insets.right + contentOffset.x,
                size.height + insets.top + insets.bottom + contentOffset.y);
    }

    @Override
    public void doLayout() {
        Insets insets = getInsets();
        int x = insets.left + contentOffset.x;
        int y = insets.top + contentOffset.y;
        body.setBounds(x, y, Math.max(0, getWidth() - x - insets.right), Math.max(0, getHeight() - y - insets.bottom));
    }
}
