/*
 * Base hotkey action that opens the FA model allocation window for one investment type. The action
 * shows only for FA users. When run, it takes the account code of the first selected account in
 * the source component. It then asks the allocation window manager to show the window with the
 * component's selection context, the type and that code.
 */
package trader.faModelAllocation;

import jalrotor.def.AccountSpec;

import java.awt.Component;

import javax.swing.JComponent;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import portfolio.PortfolioPageModelsSupport;

public abstract class FaModelAction extends HotkeyAction {

    private final PortfolioPageModelsSupport.InvestmentType m_investmentType;

    public FaModelAction(PortfolioPageModelsSupport.InvestmentType investmentType) {
        // The investment type's tag becomes the action's name, and the action belongs to trading
        // mode.
        super(investmentType.tag(), ApplicationMode.TRADING);

        m_investmentType = investmentType;
    }

    @Override
    public void execute(ClientContext clientContext, Component component) throws ActionException {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        // The window opens when the shared data items from FaModelActionBase are set or the
        // component is a JComponent; otherwise the call does nothing.
        if (dataItems != null || component instanceof JComponent) {
            // Reads element zero, so the component's account selection must hold at least one
            // account.
            final AccountSpec accountSpec = accountSelectionOf(component)
                    .getAccounts()[0]
                    .getSpec();
            final SelectionContext selectionContext = HotkeyAction.selectionContextOf((Object) component);
            clientContext.getWindowFactories()
                    .faModelAllocationWindowManager()
                    .showWindow(selectionContext, m_investmentType, accountSpec.getAccountCode());
        }
    }

    @Override
    public boolean isEnabled() {
        return clientContext().getUser()
                .isFaUser();
    }

}
