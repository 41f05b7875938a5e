/*
 * Animates a popup by changing the window's opacity instead of its size. onOpen sets the starting
 * alpha, moves the window up by its own height when opening upward, and shows the window.
 * onProgress turns each eased fraction into an alpha. onHide sets the final alpha and hides the
 * window after a closing run. Which branches run depends on RendererShapeSelector.isAltMode() and
 * isInlineMode().
 */
package veldaren.window;

import trader.common.ComponentUtils;

/**
 * Fade-in/fade-out a window when opening/closing
 */
public class FadePopup extends ExpandablePopup {
    /**
     * current alpha value.
     */
    private float alpha = 0.0F;

    public FadePopup(RendererShapeSelector window, ExpandDirection eDirection, int nSteps, int nSleep) {
        super(window, eDirection, nSteps, nSleep);
    }

    @Override
    protected void onOpen() {
        final boolean runActions = RendererShapeSelector.isAltMode();
        super.onOpen();

        // The start alpha is 1 for a closing run and 0 for an opening run, so the first frame
        // matches the window's current look.
        alpha = isClosing() ? 1.0f : 0.f;
        final RendererShapeSelector testFrame = getWindow();
        if (runActions) {
            // when opening upwards, move the window up by its own height
            if (!isClosing() && (getDirection() == ExpandDirection.UP)) {
                testFrame.setBounds(testFrame.getX(),
                        testFrame.getY() - testFrame.getHeight(),
                        testFrame.getWidth(),
                        testFrame.getHeight());
            }
            ComponentUtils.setOpacity(testFrame, alpha);
            if (!testFrame.isVisible()) {
                testFrame.setVisible(true);
            }
            return;
        }
        if (!isClosing()) {
            testFrame.setVisible(true);
        }
    }

    @Override
    protected void onHide() {
        // The superclass hook runs first and may dispose the window through destroy() when
        // closing, before the opacity and visibility below are applied.
        super.onHide();
        final boolean runActions = RendererShapeSelector.isInlineMode();
        final RendererShapeSelector testFrame = getWindow();
        alpha = isClosing() ? 0.f : 1.0f;
        if (!runActions) {
            ComponentUtils.setOpacity(testFrame, alpha);
            if (!isClosing()) {
                return;
            }
        }
        testFrame.setVisible(false);
    }

    @Override
    protected void onProgress(double eased) {
        final boolean runActions = RendererShapeSelector.isAltMode();
        if (runActions) {
            if (isClosing()) {
                // Closing uses sqrt(eased), so eased 0.25 gives alpha 0.5; the other paths square
                // it, so eased 0.5 gives alpha 0.25.
                alpha = (float) Math.sqrt(eased);
            }
            else {
                alpha = (float) (eased * eased);
            }
        }
        else {
            alpha = (float) (eased * eased);
        }
        ComponentUtils.setOpacity(getWindow(), alpha);
    }
}
