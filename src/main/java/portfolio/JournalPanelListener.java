package portfolio;

import jalrotor.portfolio.SecTypeCategory;

import jclient.ClientContext;

import jutils.Filter2;

/** The security types the close dialog offers: crypto only where the session trades crypto. */
class JournalPanelListener implements Filter2<SecTypeCategory> {

    @Override
    public boolean accepts(SecTypeCategory category) {
        if (category == null) {
            return false;
        }
        if (category != SecTypeCategory.Crypto) {
            return true;
        }
        ClientContext client = ClientContext.getInstance();
        return client != null && client.getFeatures().isEnabled("crypto");
    }
}
