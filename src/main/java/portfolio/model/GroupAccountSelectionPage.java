/*
 * Wizard page where the user picks a group, or all accounts, from one list and ticks accounts in a
 * check list. On apply, the ticked accounts go to the wizard. The constructor fills the group list
 * with a synthetic all-accounts group built from the balance service, followed by the client's
 * allocation groups, and fills the check list from every account. Selection listeners on both
 * lists receive the page and the wizard, and the static helpers let other classes in the package
 * reach the lists and rebuild account items.
 */
package portfolio.model;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

import jfa.groups.Group;
import jfa.groups.ListOfAccts;

import ji18n.Language;

import veldaren.CheckList;

import jutils.StringUtils;

import trader.cm.BalanceService;
import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tags;

class GroupAccountSelectionPage extends PortfolioWizardPage {
    private final JList groupList;
    private final CheckList accountList;
    final ModelTransferWizard parent;

    /**
     * Converts each account to an AccountSpec2 in list order, into an array of the same size. An
     * empty list gives an empty array. With a null access state it returns at the first step,
     * leaving every slot null.
     */
    private feature.configure.AccountSpec2[] buildAccountItems( ListOfAccts accounts ) {
        boolean skip = AccessPredicate.state() == null;
        feature.configure.AccountSpec2[] items = new feature.configure.AccountSpec2[accounts.size()];

        for( int index = 0; index < items.length; ++index ) {
            if( skip ) {
                return items;
            }
            items[index] = feature.configure.AccountSpec2.create( accounts.get( index ) );
        }

        return items;
    }

    List<feature.configure.AccountSpec2> getSelectedAccounts() {
        // Selected check-list values are cast to AccountSpec2 and wrapped as a fixed-size list
        // backed by that array.
        return Arrays.asList( StringUtils.castArray( this.accountList.getSelectedValues(), feature.configure.AccountSpec2.class ) );
    }

    @Override
    public feature.wizard.WizardPage getNextPage() {
        boolean skip = AccessPredicate.state() == null;
        // Moving on requires at least one ticked account. With a null access state, the positions
        // page is returned regardless.
        return skip || !this.getSelectedAccounts().isEmpty() ? ModelTransferWizard.getPositionsPage(this.parent) : null;
    }

    @Override
    public void apply( feature.wizard.WizardContext context ) throws ValidationException {
        // Stores the current selection in the wizard each time the page is applied.
        ModelTransferWizard.setSelectedAccounts( this.parent, this.getSelectedAccounts() );
    }

    public GroupAccountSelectionPage(ModelTransferWizard owner) {
        super(Language.get("Select_Group_Or_Accounts"), owner.getDialogSize());
        this.parent = owner;
        Vector groups = new Vector();
        ClientContext client = ModelTransferWizard.getClient();
        BalanceService balanceService = client.getBalanceService();
        ListOfAccts accounts = balanceService.accountsFor(balanceService.getAccountIds());
        // The all-accounts group comes first, ahead of the allocation groups, and is built from
        // every account the balance service reports.
        groups.add(new Group(Tags.ALL_ACCOUNTS.text(), accounts, ""));
        groups.addAll(client.getAllocationGroups().getItems());
        this.groupList = new JList(groups);
        this.groupList.setCellRenderer(new GroupRenderer());
        this.accountList = new CheckList(false);
        this.accountList.setListData(this.buildAccountItems(accounts));
        // Mode 0 is single selection, so only one group can be chosen at a time.
        this.groupList.setSelectionMode(0);
        this.groupList.addListSelectionListener(new GroupSelectionListener(this, owner, balanceService));
        this.accountList.addListSelectionListener(new AccountSelectionListener(this, owner));
    }

    @Override
    void initLayout() {
        super.initLayout();
        JScrollPane groupPane = new JScrollPane(this.groupList);
        groupPane.setBorder(ComponentUtils.createTitledBorder(Language.get("Select_Group_"), veldaren.plaf.PlafStyles.TITLE));
        ComponentUtils.putClientProperty(groupPane, "JTS_ALLOW_UPDATE_BORDER_FONT", true);
        JScrollPane accountPane = new JScrollPane(this.accountList);
        accountPane.setBorder(ComponentUtils.createTitledBorder(Language.get("Select_Accounts"), veldaren.plaf.PlafStyles.TITLE));
        ComponentUtils.putClientProperty(accountPane, "JTS_ALLOW_UPDATE_BORDER_FONT", true);
        // One row and two columns: groups on the left, accounts on the right.
        JPanel panel = new JPanel(new GridLayout(1, 2));
        panel.add(groupPane);
        panel.add(accountPane);
        this.getContentPanel().add(panel, "Center");
    }

    static JList getGroupList(GroupAccountSelectionPage page) {
        return page.groupList;
    }

    static CheckList getAccountList(GroupAccountSelectionPage page) {
        return page.accountList;
    }

    static feature.configure.AccountSpec2[] accountItemsFor(GroupAccountSelectionPage page, ListOfAccts accounts) {
        return page.buildAccountItems(accounts);
    }
}
