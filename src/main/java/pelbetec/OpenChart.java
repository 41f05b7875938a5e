package pelbetec;

import java.awt.Component;

import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tags;

/**
 * Opens a chart: for the contracts selected in the window it is run from, or an empty chart
 * window to enter a contract in when none is selected.
 */
public class OpenChart extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The shared instance menus build their item from. */
    public static final OpenChart INSTANCE = new OpenChart();

    public OpenChart() {
        super(Tags.NEW_CHART, true, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component source) throws ActionException {
        if (getSelectedContracts(source, true).isEmpty()) {
            java.awt.Window owner = source == null ? null : javax.swing.SwingUtilities.getWindowAncestor(source);
            jclient.MarketplaceImporter.INSTANCE.openChart(owner instanceof javax.swing.JFrame ? (javax.swing.JFrame) owner : null, 0,
                    pelbetec.selection.SelectionModes.DEFAULT, new belvalio.chart.ChartInstrument(new jclient.Contract2(null, -1, null)));
        } else {
            NewChartAction.INSTANCE.execute(context, source);
        }
    }

    /** A menu item for the action; without the icon when showIcon is false. */
    public JMenuItem createMenuItem(HotkeyMgr mgr, boolean showIcon) {
        JMenuItem item = createMenuItem(mgr);
        if (!showIcon) {
            item.setIcon(null);
        }
        return item;
    }
}
