package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.ContractSelection;

import trader.common.tag.Tags;

/**
 * Builds the complex position of the contract selected in a window: shown in a window of its own
 * or built in place, as the user's settings say.
 */
public class BuildComplexPositionAction extends HotkeyAction {

    public static final BuildComplexPositionAction INSTANCE = new BuildComplexPositionAction();

    public BuildComplexPositionAction() {
        super("Build_Complex_Position", Tags.COMPLEX_ORDERS, ApplicationMode.TRADING);
    }

    @Override
    public void execute(ClientContext context, Component component) throws ActionException {
        Contract2 contract = contractOf(component);
        if (Contract2.isEmpty(contract)) {
            throw ActionException.contractRequired();
        }
        ContractSelection selection = new ContractSelection(contract, getSelections(component));
        new ComplexPositionListener(this).onInvoke(findHandler(component), selection);
    }
}
