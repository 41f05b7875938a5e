/*
 * Contract editor for the fundamentals window. The constructor wires its listeners to the model's
 * owner, the optional popup menu and the editor's own action and enter events, and then starts
 * inactive. It accepts only non-null contracts that have data. After a contract change it moves
 * focus back to the view's editor. destroy undoes the registrations. The static accessors expose
 * the model, table and client context to the listener classes.
 */
package feature.company.fundamentals.logic;

import java.awt.event.ActionListener;

import jclient.ClientComponent;
import jclient.ClientContext;
import jclient.Contract2;

import veldaren.contract.ComboPopupListener;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;

import trader.common.data.table.PortfolioDataModel;

public class CompanyMenuField extends ContractComboEditor {

    private final FundamentalsModel model;
    private final PortfolioDataModel table;
    /**
     * The listeners are built as field initialisers so they exist before the constructor registers
     * them, and destroy removes these same instances.
     */
    private final ActionListener menuListener = new SymbolEnterListener(this, null);
    private final ActionListener actionListener = new QuoteSelectionListener(this, null);
    private final ComboPopupListener popupMenuListener = new ComboPopupListener(this);
    private final NewsListener eventListener = new ContractChangeListener(this, null);
    private final ClientComponent popupMenu;

    private static final ClientContext clientContext() {
        return ClientContext.getInstance();
    }

    public CompanyMenuField(FundamentalsModel fundamentalsmodel, QuoteElementSource togglecontext) {
        super(togglecontext);
        model = fundamentalsmodel;
        int guard[] = FundamentalsManager.getGuardFlags();
        // This adds the field editor to the owner's listener list, so destroy must run to detach
        // it.
        model.getOwner().addListener(eventListener);
        table = model.getTable();
        // The popup menu can be null, and the popup listener is attached only when a menu exists.
        popupMenu = model.getPopupMenu();
        if(guard == null) {
            if(popupMenu != null) {
                popupMenu.addPopupMenuListener(popupMenuListener);
            }
            addActionListener(actionListener);
            addEnterListener(menuListener);
        }
        setActive(false);
    }

    @Override
    protected boolean acceptsContract(Contract2 contract2) {
        int guard[] = FundamentalsManager.getGuardFlags();
        boolean flag = Contract2.isNull(contract2);
        do {
            if(guard != null) {
                break;
            }
            if(flag)
                return false;
            flag = contract2.hasData();
            break;
        } while(true);
        do {
            if(guard != null) {
                break;
            }
            if(flag)
                return true;
            flag = false;
            break;
        } while(true);
        return flag;
    }

    @Override
    protected void onEcChangeCompleted() {
        model.getState().getView().getEditor().requestFocusInWindow();
    }

    @Override
    public void destroy() {
        int guard[] = FundamentalsManager.getGuardFlags();
        // The superclass teardown runs first, then each listener added in the constructor is
        // removed.
        super.destroy();
        removeActionListener(actionListener);
        removeEnterListener(menuListener);
        if(guard == null) {
            if(popupMenu != null) {
                popupMenu.removePopupMenuListener(popupMenuListener);
                popupMenu.J();
            }
        }
        model.getOwner().removeListener(eventListener);
    }

    static FundamentalsModel modelOf(CompanyMenuField companymenufield) {
        return companymenufield.model;
    }

    static ClientContext sharedClientContext() {
        return clientContext();
    }

    static PortfolioDataModel tableOf(CompanyMenuField companymenufield) {
        return companymenufield.table;
    }
}
