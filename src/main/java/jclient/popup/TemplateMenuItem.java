package jclient.popup;

import java.awt.Component;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import belvalio.chart.ChartInstrument;
import belvalio.chart.ChartWindowSetting;

import cybezo.ChartFrame;

import jclient.Contract2;
import jclient.MarketplaceImporter;

import jutils.StringUtils;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionModes;

/**
 * Menu item of one saved chart template: it opens a chart of the selected contract laid out as
 * the template file says.
 */
public class TemplateMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;

    /** Client property of a chart window naming the template it was opened from. */
    public static final String TEMPLATE_PROPERTY = "chartTemplate";

    private final String filename;

    public TemplateMenuItem(String name, String filename) {
        super(name);
        this.filename = filename;
        setToolTipText(filename);
        addActionListener(e -> open(invokerOf(this), filename));
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Opens a chart of the contract selected at the source with the template's charts: the
     * template's settings are read from the file and the selected contract replaces their main
     * contract. A file that cannot be read leaves the chart as it opens.
     */
    public static void open(Component source, String filename) {
        List<Contract2> contracts = HotkeyAction.getSelectedContracts(source, true);
        Contract2 contract = contracts.isEmpty() ? Contract2.EMPTY : contracts.get(0);
        Window window = HotkeyAction.getFrame(source);
        ChartFrame frame = MarketplaceImporter.INSTANCE.openChart(window instanceof JFrame ? (JFrame) window : null, 0,
            SelectionModes.DEFAULT, new ChartInstrument(contract));
        frame.getRootPane().putClientProperty(TEMPLATE_PROPERTY, filename);
        ChartWindowSetting template = read(filename);
        if (template != null && frame.dataMgr() != null && !template.getList().isEmpty()) {
            frame.dataMgr().getList().clear();
            frame.dataMgr().getList().addAll(template.getList());
            frame.dataMgr().getList().forEach(chart -> chart.getGraphs().values().forEach(g -> g.setContract(contract)));
        }
    }

    private static ChartWindowSetting read(String filename) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename))) {
            Object o = in.readObject();
            return o instanceof ChartWindowSetting ? (ChartWindowSetting) o : null;
        } catch (Exception e) {
            StringUtils.logError(e);
            return null;
        }
    }

    /** The component the item's popup was opened on, else the item itself. */
    static Component invokerOf(JMenuItem item) {
        Component c = item;
        while (c != null && c.getParent() instanceof JPopupMenu) {
            Component invoker = ((JPopupMenu) c.getParent()).getInvoker();
            if (invoker == null) {
                break;
            }
            c = invoker;
        }
        return c != null ? c : SwingUtilities.getRoot(item);
    }
}
