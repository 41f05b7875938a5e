package feature.company;

import java.awt.Component;

import feature.webapp.WebLinkOpener;

import jclient.ClientContext;

import jutils.StringUtils;

/** Opens the links company events carry: web pages, or the application's own tws:// links. */
public final class EventLinkOpener {

    static final EventLinkOpener INSTANCE = new EventLinkOpener();

    private EventLinkOpener() {
    }

    /** Opens the link over the main window; an empty link does nothing. */
    public void open(String link) {
        if (StringUtils.isEmpty(link)) {
            return;
        }
        Component parent = ClientContext.hasInstance() ? ClientContext.mainWindow() : null;
        WebLinkOpener.openUrl(link, parent);
    }
}
