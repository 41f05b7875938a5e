package pelbetec;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import feature.diagnostics.dividends.DividendsPanel;
import feature.dividends.ScheduleRequester;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.OrderRow;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Opens the dividend schedules the option models use, in a window over the one it is run from.
 * The schedule of the contract selected on the main window's current page is asked for as the
 * dividend columns ask for it, when it is not loaded yet, and the window shows it once it has come.
 */
public class EditDividendsAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** The shared instance menus build their item from. */
    public static final EditDividendsAction INSTANCE = new EditDividendsAction();
    /** The shared instance, as menus name it. */
    public static final EditDividendsAction ACTION = INSTANCE;

    public EditDividendsAction() {
        super(Tags.EDIT_DIVIDENDS, true, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component source) throws ActionException {
        JFrame frame = new JFrame(getLabel());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        DividendsPanel panel = new DividendsPanel();
        frame.getContentPane().add(panel);
        frame.setSize(500, 400);
        Window over = source == null ? null : SwingUtilities.getWindowAncestor(source);
        frame.setLocationRelativeTo(over);
        frame.setVisible(true);
        Contract2 contract = selectedContract(context);
        if (!Contract2.isNull(contract) && context.getDividendCache().getSchedules(contract.getKey()) == null) {
            ScheduleRequester.request(contract, 1, schedules -> panel.refresh());
        }
    }

    /** The contract of the first row selected on the main window's current page, its underlying for a derivative; null when none. */
    private static Contract2 selectedContract(ClientContext context) {
        MainWindow main = context == null ? null : context.getMainFrame();
        BlotterComponent page = main == null ? null : main.currentPage();
        OrderRow row = page == null ? null : page.getSelectdRow();
        Contract2 contract = row == null ? null : row.getContract();
        return !Contract2.isNull(contract) && contract.isDerivative() ? contract.getUnderlying() : contract;
    }

    /** A menu item for the action labelled with the tag; disabled when enabled is false. */
    public JMenuItem createLabeledMenuItem(HotkeyMgr mgr, Tag tag, boolean enabled) {
        JMenuItem item = createMenuItem(mgr, tag);
        item.setEnabled(enabled);
        return item;
    }
}
