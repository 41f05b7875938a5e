package feature.ui.popup;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Panel drawn as a speech bubble by {@link BubbleBorder}: it knows where its pointer tip is and
 * how large the rounded corners are.
 */
public class BubbleContent extends JPanel {

    /** Corner radius used by the border, also the room kept around the body for the pointer. */
    public static final int DEFAULT_CORNER_SIZE = 10;

    private final Point pointerLocation = new Point();

    private double cornerSize = DEFAULT_CORNER_SIZE;

    public BubbleContent() {
        super(null);
        setOpaque(false);
    }

    public void setPointerLocation(Point location) {
        pointerLocation.setLocation(location);
        repaint();
    }

    /** Pointer tip in the parent's coordinates, which is what the border converts back. */
    public Point getAnchorPoint() {
        return new Point(pointerLocation.x + getX(), pointerLocation.y + getY());
    }

    public double getCornerSize() {
        return cornerSize;
    }

    public void setCornerSize(double cornerSize) {
        this.cornerSize = cornerSize;
        revalidate();
        repaint();
    }
}
