package scanner.sidecar.vehicle;

import veldaren.zippy.Zippy;
import veldaren.zippy.ZippyGroup;
import veldaren.zippy.ZippySection;

/**
 * The universe step of a sidecar scanner form: the filter section that picks what is scanned. When
 * it opens or closes, the form shows the footer that fits and the sidecar resizes to fit. The step
 * is complete once it was shown and the template scans at least one instrument.
 */
@SuppressWarnings("serial")
class StaticDynamicToggle extends ZippySection<SidecarFilterPanel> {

    private final SidecarScannerView view;
    private final ScannerContext2 context;

    StaticDynamicToggle(SidecarScannerView view, ZippyGroup group, String title, SidecarFilterPanel content,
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
        SidecarScannerView.refreshCards(view);
        if (context != null && context.isDisplayable()) {
            context.pack();
        }
    }

    @Override
    public boolean isComplete() {
        TemplateProxy template = SidecarScannerView.getTemplateProxy(view);
        return super.isComplete() && template != null && template.getInstruments() != null
                && !template.getInstruments().isEmpty();
    }
}
