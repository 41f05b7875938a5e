package feature.desktop;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Computes the free slots around a rectangle into which a frame can be snapped and moves the
 * frame to the free slot whose center is nearest to the center of the reference rectangle.
 */
public class WindowSnapLayout {
    /**
     * Slots found in one snapTo call, keyed by the POSITION_ constants; a key may map to null when
     * clipping left no area.
     */
    private final HashMap<Integer, Rectangle> slotBounds = new HashMap<>();
    private final FrameTarget            desktop;

    /**
     * These fields are scratch state for a single snapTo call.
     */
    private Rectangle             topSlot           = null;
    private Rectangle             bottomSlot        = null;

    private Rectangle             leftSlot          = null;
    private Rectangle             rightSlot         = null;
    private double candidateCenterX = 0.0;
    private double candidateCenterY = 0.0;
    private double                distance          = Double.MAX_VALUE;

    private double                maxDistance       = Double.MAX_VALUE;

    private Rectangle             candidateRect     = null;

    public WindowSnapLayout(FrameTarget desktop) {
        this.desktop = desktop;
    }

    public boolean isSnapEnabled() {
        return false;
    }

    /**
     * snapTo collects the slots beside <code>rect2snap_</code> that <code>fixedRect</code> touches, together
     * with the corner slots they form, and moves <code>rect2snap</code> to the free slot nearest to the
     * center of <code>fixedRect</code>.
     */
    public void snapTo(DesktopFrame fixedFrame,
                       DesktopFrame rect2snap,
                       Rectangle fixedRect,
                       Rectangle rect2snap_) {
        // Reset first so slots and distances from an earlier call can never be picked again.
        slotBounds.clear();

        topSlot = null;

        bottomSlot = null;

        leftSlot = null;

        rightSlot = null;

        candidateCenterX = 0;

        candidateCenterY = 0;

        distance = Double.MAX_VALUE;

        maxDistance = Double.MAX_VALUE;

        // The edge tests below are inclusive; for example, fixedRect's bottom edge lying inside
        // rect2snap_'s vertical span yields the slot above.
        if (isOverlapYEnd(fixedRect, rect2snap_)) {
            topSlot = computeSlotBounds(rect2snap_.x,
                                        rect2snap_.y,
                                        rect2snap_.width,
                                        rect2snap_.height,
                    POSITION_ABOVE,
                    rect2snap);

            slotBounds.put(POSITION_ABOVE, topSlot);
        }

        if (isOverlapY(fixedRect, rect2snap_)) {
            bottomSlot = computeSlotBounds(rect2snap_.x,
                                           rect2snap_.y,
                                           rect2snap_.width,
                                           rect2snap_.height,
                    POSITION_BELOW,
                    rect2snap);

            slotBounds.put(POSITION_BELOW, bottomSlot);
        }

        if (isOverlapXEnd(fixedRect, rect2snap_)) {
            rightSlot = computeSlotBounds(rect2snap_.x,
                                          rect2snap_.y,
                                          rect2snap_.width,
                                          rect2snap_.height,
                    POSITION_RIGHT,
                    rect2snap);

            slotBounds.put(POSITION_RIGHT, rightSlot);
        }

        if (isOverlapX(fixedRect, rect2snap_)) {
            leftSlot = computeSlotBounds(rect2snap_.x,
                                         rect2snap_.y,
                                         rect2snap_.width,
                                         rect2snap_.height,
                    POSITION_LEFT,
                    rect2snap);

            slotBounds.put(POSITION_LEFT, leftSlot);
        }

        // the following checks determine the slots at the corners

        // top-left corner
        if (null != topSlot) {
            // A corner exists only when both adjacent edge slots do. It takes x and width from the
            // side slot and y and height from the top or bottom slot, which are already clipped,
            // so it is not clipped again.
            if (null != leftSlot) {
                slotBounds.put(POSITION_CORNER_TOP_LEFT, new Rectangle(leftSlot.x, topSlot.y, leftSlot.width, topSlot.height));
            }
        }

        // bottom-left corner
        if (null != bottomSlot) {
            if (null != leftSlot) {
                slotBounds.put(POSITION_CORNER_BOTTOM_LEFT, new Rectangle(leftSlot.x, bottomSlot.y, leftSlot.width, bottomSlot.height));
            }
        }

        // top-right corner
        if (null != topSlot) {
            if (null != rightSlot) {
                slotBounds.put(POSITION_CORNER_TOP_RIGHT, new Rectangle(rightSlot.x, topSlot.y, rightSlot.width, topSlot.height));
            }
        }

        // bottom-right corner
        if (null != bottomSlot) {
            if (null != rightSlot) {
                slotBounds.put(POSITION_CORNER_BOTTOM_RIGHT, new Rectangle(rightSlot.x, bottomSlot.y, rightSlot.width, bottomSlot.height));
            }
        }

        // mid center
        double cx = fixedRect.getCenterX();
        double cy = fixedRect.getCenterY();

        /*
         * Pick the free slot whose center is closest to the center of fixedRect
         */
        candidateRect = null;
        // maxDistance holds the smallest distance found so far.
        maxDistance = Double.MAX_VALUE;

        // Strict < keeps the first slot at a tied distance, so ties depend on HashMap iteration
        // order; null slots are skipped before the free-region test.
        for (Rectangle x : slotBounds.values()) {
            if (null != x) {
                if (desktop.isRegionFree(x, fixedFrame, rect2snap)) {
                    // get the center
                    candidateCenterX = x.getCenterX();
                    candidateCenterY = x.getCenterY();

                    // This is the straight-line distance between centers; for example, (100,100)
                    // and (130,140) are 50 apart.
                    distance = Math.sqrt(Math.pow(cx - candidateCenterX, 2d) + Math.pow(cy - candidateCenterY, 2d));

                    if (distance < maxDistance) {
                        maxDistance = distance;

                        // replace candidate rect
                        candidateRect = x;
                    }
                }
            }
        }

        // When no slot is both non-null and free, the frame keeps its bounds.
        if (null != candidateRect) {
            rect2snap.setBounds(candidateRect);
        }
    }

    /*
     * Checks if the left edge of r lies within the horizontal span of rect_
     * @return boolean
     */
    private static boolean isOverlapX(Rectangle r, Rectangle rect_) {
        // Both ends are inclusive, so touching edges count: with rect_.x 100 and width 50, r.x
        // from 100 to 150 passes.
        if (r.x < rect_.x) {
            return false;
        }

        return r.x <= rect_.x + rect_.width;
    }

    /*
     * Checks if the right edge of r lies within the horizontal span of rect_
     * @return boolean
     */
    private static boolean isOverlapXEnd(Rectangle r, Rectangle rect_) {
        // The right edge is r.x + r.width; for example, 90 + 20 = 110 passes against the span
        // 100..150.
        if (r.x + r.width < rect_.x) {
            return false;
        }

        return r.x + r.width <= rect_.x + rect_.width;
    }

    /*
     * Checks if the top edge of r lies within the vertical span of rect_
     * @return boolean
     */
    private static boolean isOverlapY(Rectangle r, Rectangle rect_) {
        if (r.y < rect_.y) {
            return false;
        }

        return r.y <= rect_.y + rect_.height;
    }

    /*
     * Checks if the bottom edge of r lies within the vertical span of rect_
     * @return boolean
     */
    private static boolean isOverlapYEnd(Rectangle r, Rectangle rect_) {
        if (r.y + r.height < rect_.y) {
            return false;
        }

        return r.y + r.height <= rect_.y + rect_.height;
    }

    // define directional slots

    private static final int POSITION_ABOVE = 0b0001;

    /**
     * The values only need to be distinct. They are map keys and are compared with ==, never
     * masked, so shared bits, as in ABOVE 0b0001 and BELOW 0b0101, do no harm.
     */
    private static final int POSITION_BELOW = 0b0101;

    private static final int POSITION_LEFT = 0b0011;

    private static final int POSITION_RIGHT = 0b0111;

    // corner slots

    private static final int POSITION_CORNER_TOP_LEFT = 0b0010;

    private static final int POSITION_CORNER_BOTTOM_LEFT = 0b0100;

    private static final int POSITION_CORNER_TOP_RIGHT = 0b1000;

    private static final int POSITION_CORNER_BOTTOM_RIGHT = 0b0110;

    // clips the bounds of rec_comps to the region beside the given rectangle for the given position and to the
    // desktop size; returns null when no area is left

    private Rectangle computeSlotBounds(int x, int y, int width, int height, int position, Component rec_comps) {
        // Component.getBounds returns a new Rectangle, so reshaping it below never moves the
        // component.
        Rectangle rect = rec_comps.getBounds();
        // The horizontal and vertical cuts are independent. For example, with bounds (0,0,200,300)
        // and x 120, this cut keeps width 120 - 0 = 120, the part left of x.
        if (isRightSlot(position)) {
            rect.setBounds(rect.x, rect.y, x - rect.x, rect.height);
        }

        else if (isLeftSlot(position)) {
            // This keeps the part right of the given rectangle: bounds (0,0,200,300) with x 120
            // and width 30 give (150,0,50,300).
            rect.setBounds(x + width, rect.y, rect.width + rect.x - x - width, rect.height);
        }

        if (isLowerSlot(position)) {
            // This keeps the part below: bounds y 0 and height 300 with y 100 and height 50 give y
            // 150 and height 150.
            rect.setBounds(rect.x, y + height, rect.width, rect.height + rect.y - y - height);
        }

        else if (isUpperSlot(position)) {
            // This keeps the part above the given top edge; for example, rect.y 0 and y 100 give
            // height 100.
            rect.setBounds(rect.x, rect.y, rect.width, y - rect.y);
        }

        // Only the right and bottom edges are clipped to the desktop size; for example, x 150 and
        // width 100 on a desktop 200 wide become width 50.
        if ((rect.x + rect.width > desktop.getWidth())) {
            rect.width = desktop.getWidth() - rect.x;
        }

        if (rect.y + rect.height > desktop.getHeight()) {
            rect.height = desktop.getHeight() - rect.y;
        }

        // An empty or negative slot is reported as null, which snapTo stores and later skips.
        if (rect.width <= 0) {
            return null;
        }

        if (rect.height <= 0) {
            return null;
        }

        return rect;
    }

    private static boolean isUpperSlot(int position) {
        if ((position == POSITION_ABOVE)
                        || (position == POSITION_CORNER_TOP_LEFT)
                        || (position == POSITION_CORNER_TOP_RIGHT)) {
            return true;
        }

        return false;
    }

    private static boolean isLowerSlot(int position) {
        if ((position == POSITION_BELOW)
                        || (position == POSITION_CORNER_BOTTOM_LEFT)
                        || (position == POSITION_CORNER_BOTTOM_RIGHT)) {
            return true;
        }

        return false;
    }

    private static boolean isLeftSlot(int position) {
        if ((position == POSITION_LEFT)
                        || (position == POSITION_CORNER_TOP_LEFT)
                        || (position == POSITION_CORNER_BOTTOM_LEFT)) {
            return true;
        }

        return false;
    }

    private static boolean isRightSlot(int position) {
        if ((position == POSITION_RIGHT)
                        || (position == POSITION_CORNER_TOP_RIGHT)
                        || (position == POSITION_CORNER_BOTTOM_RIGHT)) {
            return true;
        }

        return false;
    }

}
