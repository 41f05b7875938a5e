/*
 * Forwards wintab events to a SlbRatesSplitPanel. The event type is mapped through
 * SlbRatesSplitPanelEventCases.BY_ORDINAL: case 1 updates the panel, case 2 resets it, and every
 * other type is ignored.
 */
package feature.slbrates;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * SlbRatesTabListener updates or resets the split panel on wintab events
 *
 */
class SlbRatesTabListener
    implements WintabEventListener {

    final SlbRatesSplitPanel owner;

    SlbRatesTabListener( SlbRatesSplitPanel ratestabpanel) {
        owner = ratestabpanel;
    }

    @Override
    public void onEvent( WintabEvent wintabevent) {
        // Events that are not SlbRatesSupport fail this cast with ClassCastException.
        SlbRatesSupport event =
            ( SlbRatesSupport)wintabevent;
        switch( SlbRatesSplitPanelEventCases.BY_ORDINAL[ event.getType().ordinal()]) {
        case 1:
            SlbRatesSplitPanel.update( owner);
            break;
        case 2:
            SlbRatesSplitPanel.reset( owner);
        default:
            break;
        }
    }
}
