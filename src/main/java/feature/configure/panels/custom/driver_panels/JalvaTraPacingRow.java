package feature.configure.panels.custom.driver_panels;

import com.ib.jolt.util.log.LogWriter;

import jalvatra.trading.JalvaTraPace;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

import jclient.ApplicationMode;

/**
 * Configuration row that selects the risk feed pacing from the {@link JalvaTraPace} values.
 */
class JalvaTraPacingRow extends feature.configure.panels.generic.ConfigRow {

    /**
     * Row keyed by "RiskFeederPacing_Property" whose choices are all JalvaTraPace constants; the
     * editor's existing renderer is handed to a JalvaTraPaceRenderer.
     */
    JalvaTraPacingRow() {
        super("RiskFeederPacing_Property", JalvaTraPace.values(), ApplicationMode.UNKNOWN);
        final boolean notDemo = ApiConfigPanel.isNotDemoMode();
        // set custom combo box renderer
        try {
            final JComponent ui = getEditorComponent();

            if (!notDemo || (ui instanceof JComboBox)) {
                final JComboBox combo = (JComboBox) ui;
                final ListCellRenderer<?> renderer = combo.getRenderer();

                // The renderer being replaced is passed to the new one rather than discarded.
                combo.setRenderer(new JalvaTraPaceRenderer(this, renderer));
                if (notDemo) {
                    return;
                }
            }
            LogWriter.Error(JalvaTraPacingRow.class, new Object[] { "Invalid ui type:", (notDemo && ui == null) ? "Null" : ui.getClass() });
        } catch (final Exception ex) {
            // Failures while swapping the renderer are logged, not rethrown, so constructing the
            // row still completes.
            LogWriter.Error(JalvaTraPacingRow.class, "Renderer can't be set:", ex);
        }
    }

    @Override
    protected Object getValue() {
        return OrderSelectorSource.contextForJalvaTraPaceValue().getSettings().getJalvaTraSettings().getPace();
    }

    @Override
    protected void setValue(final Object value) {
        // The value must be a JalvaTraPace; any other type throws ClassCastException before the
        // setting changes.
        OrderSelectorSource.contextForJalvaTraPaceUpdate().getSettings().getJalvaTraSettings().setPace((JalvaTraPace) value);
    }

}
