/*
 * Shows check boxes for per-layout display options, adding only those that the layout's
 * capabilities allow, and for some options the client's permissions and accounts as well.
 * loadState copies the layout's flags into the boxes and onOk writes them back. The expected order
 * is construction, then loadState, then onOk once the user has edited. After loadState, boxes that
 * were never added are still written back, so their values pass through unchanged.
 */
package feature.configure.data_holders.layout;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import jcolumn.Layout;

import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tags;

public class LayoutOptionsPanel extends JPanel {
    private final Layout layout;
    private final OptionCheckBox headerCheck;
    private final OptionCheckBox totalRowsCheck;
    private final OptionCheckBox accountSelectorCheck;
    private final OptionCheckBox extraCheck;

    protected Layout getTableLayout() {
        return layout;
    }

    protected JCheckBox getHeaderCheck() {
        return headerCheck;
    }

    /**
     * Looked up from the singleton on each call; because it is protected, a subclass can return a
     * different context.
     */
    protected ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public LayoutOptionsPanel(final Layout blotterTableLayout) {
        headerCheck = new OptionCheckBox(Tags.HEADER_OPTION);
        totalRowsCheck = new OptionCheckBox("Show_total_rows");
        accountSelectorCheck = new OptionCheckBox("Show_Account_Selector");
        extraCheck = new OptionCheckBox(Tags.EXTRA_OPTION);
        layout = blotterTableLayout;
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        // addOptions runs inside the constructor, so a subclass override executes before that
        // subclass's own fields are initialized.
        addOptions();
    }

    protected void addOptions() {
        // Options are added in a fixed order: header, extra, total rows, then account selector.
        if (layout.getCapabilities().supportsHeader()) {
            add(headerCheck);
        }
        boolean b = layout.getCapabilities().supportsExtraOption();
        if (b) {
            add(extraCheck);
        }
        b = layout.getCapabilities().supportsTotalRows();
        if (b) {
            // Total rows needs both layout support and permission for trading actions.
            b = getClient().getPermissions().allowsTradingAction();
            if (b) {
                add(totalRowsCheck);
            }
        }
        b = getClient().getAccountSettings().hasMultipleAccounts();
        // With a single account the method stops here, so the account selector box is never added.
        if (!b) {
            return;
        }
        b = layout.getCapabilities().supportsAccountSelector();
        if (b) {
            add(accountSelectorCheck);
            // A locked account leaves the box visible but disabled.
            accountSelectorCheck.setEnabled(!layout.isAccountLocked());
        }
    }

    public void loadState() {
        // The box means "show header", so it is the inverse of the hidden flag; onOk inverts it
        // back.
        headerCheck.setSelected(!layout.isHeaderHidden());
        extraCheck.setSelected(layout.isExtraOptionEnabled());
        totalRowsCheck.setSelected(layout.isShowTotalRows());
        accountSelectorCheck.setSelected(layout.isShowAccountSelector());
    }

    public void onOk() {
        layout.setHeaderHidden(!headerCheck.isSelected());
        layout.setExtraOptionEnabled(extraCheck.isSelected());
        layout.setShowTotalRows(totalRowsCheck.isSelected());
        layout.setShowAccountSelector(accountSelectorCheck.isSelected());
    }
}
