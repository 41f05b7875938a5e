/*
 * Opens or closes a popup by laying a stack of Strip windows over a snapshot of the popup and
 * showing or hiding them as the animation advances. The constructor makes one Strip per animation
 * step. onOpen records the start and target heights and the final y in anchorY, shrinks the window
 * to zero height when opening, and places each strip with its slice of the snapshot. onProgress
 * decides which strips fit the interpolated height and offsets them and the window. onHide applies
 * the final bounds and hides the strips; destroy disposes the strips after the superclass step.
 * Most loops stop after the first strip when isInlineMode() or isAltMode() selects that path.
 */
package veldaren.window;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import jutils.StringUtils;

/**
 * Opens / closes windows without opacity by sliding the windows into view.
 */
public class SlidePopup extends ExpandablePopup implements MouseForwarder {
    /**
     * the individual frame strips that power our slide expansion
     */
    private final Strip[] strips;

    /**
     * initial height before we begin opening or closing
     */
    private int startHeight;
    /**
     * ultimate height when our animation is complete
     */
    private int targetHeight;

    /**
     * y position the window is given when the animation ends.
     */
    private int anchorY;

    public SlidePopup(RendererShapeSelector window, ExpandDirection eDirection, int nSteps, int nSleep) {
        super(window, eDirection, nSteps, nSleep);
        final boolean b = RendererShapeSelector.isInlineMode();
        // The array length equals nSteps, so each animation step has one strip slot.
        strips = new Strip[nSteps];

        final Dimension initialSize = window.getPreferredSize();
        int n = 0;
        // When isInlineMode() is true, only strips[0] is created and the other slots stay null;
        // otherwise every slot gets a Strip built from the window's preferred size.
        if (b) {
            for (; n < strips.length; ++n) {
                strips[n] = new Strip(window, this, initialSize);
                if (b) break;
            }
        }
        if (!b) {
            n = 0;
            for (; n < strips.length; ++n) {
                strips[n] = new Strip(window, this, initialSize);
            }
        }
    }

    @Override
    protected void onOpen() {
        super.onOpen();

        final RendererShapeSelector window = getWindow();
        Rectangle windowBounds = window.getBounds();
        final ExpandDirection eDirection = getDirection();

        final Dimension fullSize = window.getPreferredSize();

        int newY = window.getY();
        int newX = window.getX();
        final boolean runActions = RendererShapeSelector.isAltMode();
        int newWidth = window.getWidth();
        int yOffset = 0;
        final int pixelHeight = window.getHeight();
        final BufferedImage image = window.snapshot();

        // Closing starts from the current height and targets 0. DOWN keeps the top edge as anchorY
        // and offsets the image by the hidden part of the preferred height; UP anchors at the
        // bottom edge, y + height.
        if (runActions && isClosing()) {
            startHeight = window.getHeight();
            targetHeight = 0;
            if (eDirection == ExpandDirection.DOWN) {
                yOffset = fullSize.height - window.getHeight();
                anchorY = window.getY();
            }
            else if (eDirection == ExpandDirection.UP) {
                yOffset = 0;
                anchorY = window.getY() + window.getHeight();
            }
        }
        else {
            // startHeight is reset only on the alt-mode path; otherwise it keeps its last value,
            // which is 0 until a run sets it.
            if (runActions) {
                startHeight = 0;
            }
            targetHeight = window.getHeight();
            if (runActions && eDirection == ExpandDirection.DOWN) {
                yOffset = fullSize.height;
                anchorY = window.getY();
            }
            else if (eDirection == (runActions ? ExpandDirection.UP : ExpandDirection.DOWN)) {
                yOffset = 0;
                newY = window.getY() - fullSize.height;
                anchorY = window.getY() - window.getHeight();
            }
            // The window itself starts at zero height, so only the strips show the content during
            // the opening run.
            window.setBounds(window.getX(), window.getY(), window.getWidth(), 0);
        }

        if (runActions) {
            if (!window.isVisible()) {
                window.setVisible(true);
            }
            // Bounds are read again after showing, because each strip is tested against them
            // below.
            windowBounds = window.getBounds();
        }
        else {
            // Outside alt mode, yOffset is only 1 or 0, taken from visibility.
            yOffset = window.isVisible() ? 1 : 0;
        }

        // Example: 100 pixels over 7 strips gives a strip height of 14 and a remainder of 100 - 6
        // * 14 = 16. With 3 pixels, each strip is 1 pixel high and the remainder clamps to 0.
        final int stripHeight = Math.max(1, pixelHeight / strips.length);
        // the strip at the growing edge takes whatever height is left over
        final int remainderHeight = Math.max(0, pixelHeight - (strips.length - 1) * stripHeight);

        // initialize all the strips by putting them in the right place and
        // with the right height/bounds/etc
        for (int n = 0; n < strips.length; ++n) {
            final Strip strip = strips[n];
            strip.setImage(image);
            strip.setOffset(0, yOffset);
            int myHeight = stripHeight;
            if (runActions && n == 0 && ExpandDirection.UP == eDirection) {
                myHeight = remainderHeight;
            }
            else if (n == strips.length - 1 && ExpandDirection.DOWN == eDirection) {
                myHeight = remainderHeight;
            }

            strip.setBounds(newX, newY, newWidth, myHeight);
            final Rectangle stripBounds = strip.getBounds();
            // A strip counts as visible only if a 1 by 1 probe, one row below its top-left corner,
            // lies inside the window bounds.
            stripBounds.width = stripBounds.height = 1;
            ++stripBounds.y;

            boolean bVisible = windowBounds.contains(stripBounds);
            if (!runActions) {
                // Outside alt mode, only the first strip gets its image, offset and bounds.
                break;
            }
            if (bVisible != strip.isVisible()) {
                strip.setVisible(bVisible);
            }
            if (bVisible) {
                // Advancing by each visible strip's height makes the next strip draw the next
                // slice of the snapshot.
                yOffset += strip.getHeight();
            }
            newY += myHeight;
        }
    }

    @Override
    protected void onHide() {
        // The superclass hook may dispose the window first, since destroy() disposes it when a
        // closing run ends.
        super.onHide();
        final boolean runActions = RendererShapeSelector.isAltMode();
        final RendererShapeSelector window = getWindow();
        final Rectangle bounds = window.getBounds();
        // In alt mode, the window moves to anchorY and targetHeight only if it differs, and it is
        // hidden after a closing run. Otherwise only the height is set and y is left unchanged.
        if (runActions) {
            if (bounds.y != anchorY || bounds.height != targetHeight) {
                bounds.y = anchorY;
                bounds.height = targetHeight;
                window.setBounds(bounds);
            }
            if (isClosing()) {
                getWindow().setVisible(false);
            }
        }
        else {
            bounds.height = targetHeight;
            window.setBounds(bounds);
        }
        for (Strip strip : strips) {
            strip.setVisible(false);
            if (!runActions) break;
        }
    }

    @Override
    public void dispatchMouseEvent(MouseEvent mouseEvent) {
        final RendererShapeSelector window = getWindow();
        // The event goes to the real window first, and the new snapshot then lets the strips show
        // whatever that event changed.
        window.handleMouse(mouseEvent);
        final boolean runActions = RendererShapeSelector.isInlineMode();
        final BufferedImage image = window.snapshot();
        int n = 0;
        if (runActions) {
            for (; n < strips.length; ++n) {
                strips[n].setImage(image);
                if (runActions) break;
            }
        }
        if (!runActions) {
            n = 0;
            for (; n < strips.length; ++n) {
                strips[n].setImage(image);
            }
        }
    }

    @Override
    public void destroy() {
        final boolean runActions = RendererShapeSelector.isInlineMode();
        // Strips are disposed after this call whether or not the superclass disposed the window.
        super.destroy();

        if (runActions) {
            for (Strip strip : strips) {
                strip.dispose();
                if (runActions) break;
            }
        }
        if (!runActions) {
            for (Strip strip : strips) {
                strip.dispose();
            }
        }
    }

    @Override
    protected void onProgress(double eased) {
        final RendererShapeSelector window = getWindow();
        final ExpandDirection eDirection = getDirection();
        final boolean runActions = RendererShapeSelector.isInlineMode();
        int _y = window.getY();

        // height the strips may fill at this point of the animation
        final int visibleHeight;
        if (runActions) {
            // When isInlineMode() is true, the height is 1 or 0 from isClosing(). Otherwise it is
            // linear in eased: opening from 0 to 120 at eased 0.5 gives 60; closing with start 120
            // and target 0 at eased 0.25 gives 30.
            visibleHeight = isClosing() ? 1 : 0;
        }
        else if (isClosing()) {
            visibleHeight = (int) (targetHeight + eased * (startHeight - targetHeight));
        }
        else {
            visibleHeight = (int) (startHeight + eased * (targetHeight - startHeight));
        }

        int totalHeight = 0;
        final boolean[] stripsVisible = new boolean[strips.length];
        int outerYOffset = 0;

        if (!runActions) {
            if (eDirection == ExpandDirection.DOWN) {
                // Every strip is checked in order and added while the running total still fits, so
                // a smaller strip after one that did not fit can still be counted. For example,
                // 14-pixel strips and a height of 60 show the first four, totalling 56.
                for (int n = 0; n < strips.length; ++n) {
                    final Strip strip = strips[n];
                    if (totalHeight + strip.getHeight() > visibleHeight) {
                        stripsVisible[n] = false;
                    }
                    else {
                        totalHeight += strip.getHeight();
                        stripsVisible[n] = true;
                    }
                }
            }
            else if (eDirection == ExpandDirection.UP) {
                // Counts from the bottom strip up, and _y follows the top of the highest strip
                // that fits, so the combined bounds grow upward.
                for (int n = strips.length - 1; n >= 0; n--) {
                    final Strip strip = strips[n];
                    if (totalHeight + strip.getHeight() > visibleHeight) {
                        stripsVisible[n] = false;
                    }
                    else {
                        totalHeight += strip.getHeight();
                        _y = strip.getY();
                        stripsVisible[n] = true;
                    }
                }
            }
            if (eDirection == ExpandDirection.DOWN) {
                // For DOWN, the window content is shifted by the part of the preferred height not
                // yet shown; for example, 120 preferred and 56 shown gives 64.
                outerYOffset = window.getPreferredSize().height - totalHeight;
            }
            window.setOffset(0, outerYOffset);
        }
        else if (eDirection == ExpandDirection.DOWN && strips.length > 0) {
            // On the inline path, the offset comes from the last strip's height minus the visible
            // height.
            outerYOffset = strips[strips.length - 1].getHeight() - visibleHeight;
            window.setOffset(0, outerYOffset);
        }

        final Rectangle combinedBounds = new Rectangle();
        combinedBounds.y = _y;
        combinedBounds.height = totalHeight;
        combinedBounds.x = window.getX();
        combinedBounds.width = window.getWidth();

        int yOffset = outerYOffset;

        int n = 0;

        // now go over each strip and position them correctly.
        for (; n < strips.length; ++n) {
            final Strip strip = strips[n];

            final boolean bVisible = stripsVisible[n];
            // On the inline path the loop exits at once, so n stays 0 and the window bounds below
            // are set only when there are no strips.
            if (runActions) break;
            if (bVisible) {
                strip.setOffset(0, yOffset);
                yOffset += strip.getHeight();
            }

            if (bVisible != strip.isVisible()) {
                strip.setVisible(bVisible);
            }
        }
        if (n == strips.length) {
            // The window is resized to cover exactly the strips counted above, from _y with their
            // total height.
            window.setBounds(combinedBounds);
        }

        if (StringUtils.isEnabled()) {
            // When StringUtils.isEnabled() is true, the suspended flag is set to the opposite of
            // isInlineMode().
            RendererShapeSelector.setSuspended(!runActions);
        }
    }
}
