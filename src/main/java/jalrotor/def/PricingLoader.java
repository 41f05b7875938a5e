package jalrotor.def;

import javax.swing.ButtonGroup;
import javax.swing.ListCellRenderer;

import jclient.ClientContext;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * Section of the multi-account defaults page that picks the account new orders default to: a
 * label and a combo of the session's accounts, each shown with its alias as tooltip.
 */
@SuppressWarnings("serial")
class PricingLoader extends SectionPanel {

    private static final AccountCellRenderer CELL_RENDERER = new AccountCellRenderer();

    private final TooltipComboBox accountCombo;
    private MultiAccountDefault account;

    PricingLoader(final ButtonGroup buttonGroup, final ComponentGroup<DefaultsSection> group) {
        super(Tags.DEFAULT_ACCOUNT, buttonGroup, group);
        accountCombo = new TooltipComboBox(this, CELL_RENDERER);
    }

    /** The renderer the account combos of this page share. */
    static ListCellRenderer<Object> getCellRenderer() {
        return CELL_RENDERER;
    }

    @Override
    protected void buildContent() {
        addComponent(Tags.ACCOUNT.createLabel());
        addComponent(accountCombo);
    }

    /** Shows the account default: its account is selected in the combo. */
    void loadAccount(final MultiAccountDefault accountDefault, final boolean selected) {
        this.account = accountDefault;
        reset();
        setSelectedState(selected);
    }

    /** Fills the combo with the session's accounts and selects the default's account. */
    @Override
    public void reset() {
        accountCombo.removeAllItems();
        if (ClientContext.hasInstance()) {
            for (final String code : defaultInstance().getAccounts()) {
                accountCombo.addItem(code);
            }
        }
        refreshState();
    }

    @Override
    public void refreshState() {
        final String code = account != null ? account.getAccountId() : null;
        if (code != null) {
            accountCombo.setSelectedItem(code);
        } else if (accountCombo.getItemCount() > 0) {
            accountCombo.setSelectedIndex(0);
        }
    }

    /** Another section was chosen: the combo follows the toggle's state. */
    @Override
    public void applyState() {
        updateEnabled();
    }

    /** Writes the chosen account to the default; an account must be chosen. */
    @Override
    public boolean computeActive() throws ValidationException {
        final Object selected = accountCombo.getSelectedItem();
        if (selected == null) {
            throw new ValidationException(Tags.NO_ACCOUNTS_SELECTED.getText(), accountCombo);
        }
        if (account != null) {
            account.setAccount(AccountSpec.resolve(selected.toString()));
        }
        return true;
    }
}
