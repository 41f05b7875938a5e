/*
 * Handles an action on the option selector: it points the selector model's spread builder at that
 * model, picks the window group for the next window, closes the selector and launches the spread
 * builder's contract through the client's launcher in that group.
 */
package feature.optionseries.selector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.spreadbuilder.SpreadBuilderFacade;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

class SelectionActionListener implements ActionListener {
    final ClearingHandler owner;

    SelectionActionListener(ClearingHandler owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent event) {
        int iSentinel = OptionSelectorSidecar.getActionFlag();
        SpreadBuilderFacade flags = OptionSelectorSidecar.getModel(owner.selector).getSpreadBuilder();
        flags.setModel(OptionSelectorSidecar.getModel(owner.selector));
        WindowGroup windowGroup;

        // The group comes from the spread builder's host window, unless the flag is zero and the
        // builder is not grouped, in which case GROUP_NONE is used; it is resolved before the
        // selector closes.
        if (iSentinel == 0)
            if (!flags.isGrouped())
                windowGroup = WindowGroup.GROUP_NONE;
            else
                windowGroup = flags.getHost().getWindow().getWindowGroup();
        else
            windowGroup = flags.getHost().getWindow().getWindowGroup();

        owner.selector.onCloseWindow();

        ClientContext.getInstance().getWindowManager().getLauncher().launch(flags.getContract(),
                new SelectionContext(windowGroup));

    }

}
