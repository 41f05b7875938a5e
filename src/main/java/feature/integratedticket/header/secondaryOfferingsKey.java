package feature.integratedticket.header;

import feature.integratedticket.config.IntegratedTicketConfig;

import belvalio.IContentProvider;

import jclient.ClientContext;
import jclient.RefreshTarget;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.quote.QuotePanel;

/**
 * Quote card of the integrated ticket: a quote panel whose rows take their input through the
 * ticket's input model and which keeps the session, settings and hotkeys of the ticket.
 */
class secondaryOfferingsKey extends QuotePanel {

    private static final long serialVersionUID = 1L;

    private final ClientContext session;
    private final IContentProvider settingPanel;
    private final IntegratedTicketConfig config;
    private final HotkeyHandler2 hotkeyHandler;

    secondaryOfferingsKey(ClientContext session, IContentProvider settingPanel, IntegratedTicketConfig config,
            AccountSpecs inputModel, HotkeyHandler2 hotkeyHandler, RefreshTarget refresher) {
        this.session = session;
        this.settingPanel = settingPanel != null ? settingPanel : IContentProvider.NULL;
        this.config = config;
        this.hotkeyHandler = hotkeyHandler != null ? hotkeyHandler : HotkeyHandler2.NONE;
        getInnerTable().setInputModel(inputModel);
        setRefresher(refresher);
    }

    ClientContext getSession() {
        return session;
    }

    IContentProvider getSettingPanel() {
        return settingPanel;
    }

    IntegratedTicketConfig getConfig() {
        return config;
    }

    HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }
}
