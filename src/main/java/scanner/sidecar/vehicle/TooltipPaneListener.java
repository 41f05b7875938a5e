package scanner.sidecar.vehicle;

import veldaren.zippy.Zippy;
import veldaren.zippy.ZippyGroup;
import veldaren.zippy.ZippySection;

/**
 * The fields step of a sidecar scanner form: the section that picks the template's columns. Its
 * columns are loaded again each time it opens, as the universe step may have changed what can be
 * shown; the form then shows the footer that fits and the sidecar resizes to fit.
 */
@SuppressWarnings("serial")
class TooltipPaneListener extends ZippySection<SidecarScannerPanel> {

    private final SidecarScannerView view;
    private final ScannerContext2 context;

    TooltipPaneListener(SidecarScannerView view, ZippyGroup group, String title, SidecarScannerPanel content,
            Zippy.ZippyState state, ScannerContext2 context) {
        super(group, title, content, state);
        this.view = view;
        this.context = context;
        if (context != null && context.getFontType() != null) {
            setHeaderFont(context.getFontType().font().deriveFont(java.awt.Font.BOLD));
        }
        addListener(e -> stateChanged());
    }

    private void stateChanged() {
        if (isOpen()) {
            getContent().reload();
        }
        SidecarScannerView.refreshCards(view);
        if (context != null && context.isDisplayable()) {
            context.pack();
        }
    }
}
