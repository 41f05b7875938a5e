package pelbetec;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import feature.diagnostics.dividends.DividendsPanel;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** Opens the dividend schedules the option models use, in a window over the one it is run from. */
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
        frame.getContentPane().add(new DividendsPanel());
        frame.setSize(500, 400);
        Window over = source == null ? null : SwingUtilities.getWindowAncestor(source);
        frame.setLocationRelativeTo(over);
        frame.setVisible(true);
    }

    /** A menu item for the action labelled with the tag; disabled when enabled is false. */
    public JMenuItem createLabeledMenuItem(HotkeyMgr mgr, Tag tag, boolean enabled) {
        JMenuItem item = createMenuItem(mgr, tag);
        item.setEnabled(enabled);
        return item;
    }
}
