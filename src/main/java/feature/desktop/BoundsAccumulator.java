/*
 * Unions the bounds of each frame passed to includeFrame into one caller-supplied Rectangle, which
 * is changed in place, so after a walk over frames it holds their combined extent.
 */
package feature.desktop;

import java.awt.Rectangle;

import jutils.StringUtils;

/**
 * Grows the given Rectangle to include the bounds of each visited frame.
 */
class BoundsAccumulator implements FrameVisitor {
    final FrameTarget owner;
    final Rectangle bounds;

    BoundsAccumulator(FrameTarget owner, Rectangle bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    @Override
    public void includeFrame(DesktopFrame frame) {
        StringUtils[] flags = DockableWindow.getFlags();
        Rectangle current = this.bounds;
        // With flags non-null, an empty bounds is replaced by the first frame's rectangle instead
        // of being unioned, because Rectangle.add would otherwise stretch the result to include
        // the empty rectangle's location; e.g. from (0,0,0,0), frames (100,50,200,100) then
        // (400,50,100,100) give (100,50,400,100).
        if (flags != null) {
            if (current.width == 0) {
                current = this.bounds;
                if (flags != null) {
                    if (current.height == 0) {
                        this.bounds.setBounds(frame.getBounds());
                        if (flags != null) {
                            return;
                        }
                    }

                    current = this.bounds;
                }
            } else {
                current = this.bounds;
            }
        }

        current.add(frame.getBounds());
    }
}
