/*
 * Reacts to focus changes of the option series window. On gaining focus, it runs the supplied
 * action only when no option-selector sidecar is registered. On losing focus while the owner's
 * frame is a docked dockable window, it tells an open option-selector sidecar that its window is
 * closing.
 */
package feature.optionseries;

import feature.desktop.DockableWindow;
import feature.desktop.WindowFocusHandler;

import java.awt.event.WindowEvent;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import feature.optionseries.selector.OptionSelectorSidecar;

import jutils.StringUtils;

class SidecarFocusListener implements WindowFocusHandler {
    private final SidecarRegistry sidecarManager;
    private final Runnable onFocusAction;
    final OptionSeriesWindowOwner owner;

    public SidecarFocusListener(OptionSeriesWindowOwner owner, SidecarRegistry sidecarManager, Runnable onFocusAction) {
        this.owner = owner;
        this.sidecarManager = sidecarManager;
        this.onFocusAction = onFocusAction;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // Skips the run when no action was given or when an option-selector sidecar is already
        // present.
        if (!StringUtils.isNull((Object) this.onFocusAction) && StringUtils.isNull(this.sidecarManager.getSidecar(SidecarType.OPTION_SELECTOR))) {
            this.onFocusAction.run();
        }
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // A null frame, a frame that is not dockable, or an undocked frame leaves the sidecar
        // alone.
        if (OptionSeriesWindowOwner.getFrame(this.owner) != null && (OptionSeriesWindowOwner.getFrame(this.owner) instanceof DockableWindow) && ((DockableWindow) OptionSeriesWindowOwner.getFrame(this.owner)).isDocked()) {
            SidecarHolder h = this.sidecarManager.getSidecar(SidecarType.OPTION_SELECTOR);
            // The instanceof check also skips a holder whose content is of another type.
            if (h != null && (h.getContent() instanceof OptionSelectorSidecar)) {
                ((OptionSelectorSidecar) h.getContent()).onCloseWindow();
            }
        }
    }
}
