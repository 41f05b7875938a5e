package veldaren.window;

import trader.common.ComponentUtils;

/**
 * Slides a popup open or closed and fades it in or out at the same time; for windows that
 * support opacity.
 */
class MouseHandler extends SlidePopup {

    MouseHandler(RendererShapeSelector window, ExpandDirection eDirection, int nSteps, int nSleep) {
        super(window, eDirection, nSteps, nSleep);
    }

    @Override
    protected void onOpen() {
        // the first frame matches the current look: opaque when closing, transparent when opening
        ComponentUtils.setOpacity(getWindow(), isClosing() ? 1.0f : 0.0f);
        super.onOpen();
    }

    @Override
    protected void onProgress(double eased) {
        super.onProgress(eased);
        float alpha = (float) (isClosing() ? 1.0 - eased : eased);
        ComponentUtils.setOpacity(getWindow(), Math.max(0.0f, Math.min(1.0f, alpha)));
    }

    @Override
    protected void onHide() {
        // final state: transparent after a close, opaque after an open
        ComponentUtils.setOpacity(getWindow(), isClosing() ? 0.0f : 1.0f);
        super.onHide();
    }
}
