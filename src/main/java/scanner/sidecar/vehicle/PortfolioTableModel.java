package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.ArString;
import jutils.ColorPalette;

import scanner.sidecar.FeatureFlags;
import scanner.sidecar.ScanCatalog;

/**
 * The header of a sidecar scanner form: a line that tells what the template scans (its scan type
 * and instruments). It follows the switches of the form's filter section, so the line changes as
 * the user picks instruments and locations.
 */
@SuppressWarnings("serial")
class PortfolioTableModel extends JPanel implements SidecarListener {

    private final ScannerContext2 context;
    private final SidecarScannerTemplate template;
    private final JLabel summary = new JLabel();

    PortfolioTableModel(ScannerContext2 context, SidecarScannerTemplate template) {
        super(new BorderLayout());
        this.context = context;
        this.template = template;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(4, 10, 2, 10));
        summary.setForeground(ColorPalette.SECONDARY_TEXT);
        if (context != null && context.getFontType() != null) {
            summary.setFont(context.getFontType().font());
        }
        add(summary, BorderLayout.CENTER);
        refresh();
    }

    /** Shows again what the template scans now. */
    void refresh() {
        String text = describe();
        summary.setText(text);
        summary.setToolTipText(FeatureFlags.tooltip(text));
        revalidate();
        repaint();
    }

    private String describe() {
        if (template == null || !ScannerBasePanel.instance().getCatalog().hasData()) {
            return "";
        }
        ScanCatalog catalog = ScannerBasePanel.instance().getCatalog();
        List<String> details = catalog.details(template);
        return String.join(", ", details);
    }

    /** The sidecar the header is shown in. */
    ScannerContext2 getContext() {
        return context;
    }

    @Override
    public void onInserted(int index) {
        refresh();
    }

    @Override
    public void onRemoved(int index) {
        refresh();
    }

    @Override
    public void onChanged(int index, boolean selected) {
        refresh();
    }

    @Override
    public void onSelectionChanged(ArString oldSelection, ArString newSelection) {
        refresh();
    }
}
