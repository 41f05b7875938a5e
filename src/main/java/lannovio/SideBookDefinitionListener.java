package lannovio;

import jclient.Contract2;
import jclient.InstanceListener;

/**
 * Hears of changed contract definitions for a side book: a new definition of the book's
 * instrument (its depth services among them) builds the book's depth model again.
 */
class SideBookDefinitionListener implements InstanceListener {

    private final SideBookPanel panel;

    SideBookDefinitionListener(SideBookPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onInstanceChanged(Contract2 contract) {
        Contract2 instrument = panel.getInstrument();
        if (instrument != null && contract != null && (instrument == contract || instrument.sameAs(contract))) {
            panel.refresh();
        }
    }
}
