/*
 * A BumpButtonsMgr subclass that reshapes its button sets. The cancel set is a static list shared
 * by every instance. The cancel-page set holds cancel-all, open-blotter and snapshot buttons. Each
 * ModifyPriceAction among the order buttons is switched to bump mode. attach registers the manager
 * for FixLogon events and swaps the first cancel-page button for a cancel-all button. The next
 * logon event drops the open-blotter button when the context may not open a blotter, then
 * unregisters.
 */
package trader.configuration.data.button;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.UIManager;

import jclient.ClientContext;

import jfix.FixLogon;

import pelbetec.CancelAllOrdersAction;
import pelbetec.CancelPageOrdersAction;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.ModifyPriceAction;
import pelbetec.OpenBlotterAction;
import pelbetec.SnapshotMDAction;

import jutils.ColorPalette;
import jutils.Listener;

import trader.common.tag.Tags;
import trader.configuration.data.PercentLookupImpl;

public class ISWPriceBumpButtonsMgr extends BumpButtonsMgr implements Listener<FixLogon> {

    private static final Collection<ConfigurableButton> buttons = new LinkedList<ConfigurableButton>();

    public ISWPriceBumpButtonsMgr() {
    }

    @Override
    protected Collection<ConfigurableButton> getCancelButtons() {
        return buttons;
    }

    @Override
    protected Collection<ConfigurableButton> getCancelPageButtons() {
        // Each call builds new button objects; the capacity of 3 matches the three buttons added.
        ConfigurableButton cancelAllButton = cancelAllButton();

        int initialCapacity = 3;
        List<ConfigurableButton> cancelPageButtons = new ArrayList<ConfigurableButton>(initialCapacity);
        cancelPageButtons.add(cancelAllButton);

        {
            ConfigurablePresentation presentation = new ConfigurablePresentation();
            presentation.setLabel(OpenBlotterAction.LABEL.text());

            cancelPageButtons.add(new ConfigurableButton(presentation, new OpenBlotterAction()));
        }

        {
            // UIManager.getColor returns null for an unset key, and the presentation then receives
            // that null color.
            ConfigurablePresentation presentation = new ConfigurablePresentation(UIManager.getColor(".snapshotMDPopup.tickerButtonBg"), UIManager.getColor(".snapshotMDPopup.tickerButtonFg"),
                    Tags.SNAPSHOT, "refresh_16", 16);

            cancelPageButtons.add(new ConfigurableButton(presentation, new SnapshotMDAction()));
        }

        return cancelPageButtons;
    }

    @Override
    protected Collection<ConfigurableButton> getOrderButtons() {
        // When unguarded, every button whose action is a ModifyPriceAction gets bump mode and the
        // others are left alone; when guarded, only the first button is processed.
        boolean origin = ButtonsMgr.guardFlags() != null;

        Collection<ConfigurableButton> orderButtons = super.getOrderButtons();

        Iterator<ConfigurableButton> it = orderButtons.iterator();
        while (it.hasNext()) {
            ConfigurableButton button = it.next();
            HotkeyAction action = button.getAction();
            if (!origin) {
                if (action instanceof ModifyPriceAction) {
                    ((ModifyPriceAction) button.getAction()).setBumpMode(true);
                }
            } else {
                ((ModifyPriceAction) action).setBumpMode(true);
            }
            if (origin) {
                break;
            }
        }

        return orderButtons;
    }

    @Override
    public void attach(HotkeyMgr hotkeyMgr, PercentLookupImpl source) {
        super.attach(hotkeyMgr, source);

        boolean guarded = ButtonsMgr.guardFlags() != null;
        // The listener is added even when guarded, so onEvent still sees the next logon.
        getContext().addListener(this);

        ArButton buttons = getButtons();
        // Removing and then adding at the same index keeps the position. With [Buy, Sell,
        // CancelPage, X], the cancel-page button at index 2 becomes a cancel-all button at index
        // 2. While guarded the loop does not run.
        for (int i = 0; i < buttons.size() && !guarded; i++) {
            ConfigurableButton button = buttons.getButton(i);
            if (!guarded) {
                if (button.getAction() instanceof CancelPageOrdersAction) {
                    buttons.remove(i);
                    buttons.add(i, cancelAllButton());
                    /* Only the first match is replaced */
                    return;
                }
            }
        }
    }

    /**
     * A fresh cancel-colored instance is built on each call, labelled with the CANCEL_ALL tag
     * text.
     */
    private ConfigurableButton cancelAllButton() {
        ConfigurablePresentation presentation = new ConfigurablePresentation(ColorPalette.CANCEL_BACKGROUND, ColorPalette.CANCEL_FOREGROUND,
                Tags.CANCEL_ALL.text());

        ConfigurableButton cancelAllButton = new ConfigurableButton(presentation, new CancelAllOrdersAction());
        return cancelAllButton;
    }

    @Override
    public void onEvent(FixLogon logon) {
        // Only the first OpenBlotterAction button is removed. Removing it through the iterator
        // avoids a ConcurrentModificationException during iteration.
        boolean guarded = ButtonsMgr.guardFlags() != null;
        ClientContext context = getContext();
        if (!guarded) {
            if (!context.canOpenBlotter()) {
                Iterator<ConfigurableButton> it = getButtons().iterator();
                while (it.hasNext() && !guarded) {
                    ConfigurableButton button = it.next();
                    if (!guarded) {
                        if (button.getAction() instanceof OpenBlotterAction) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
            context = getContext();
        }
        // Unregistering after the first event makes this check run once per attach.
        context.removeListener(this);
    }
}
