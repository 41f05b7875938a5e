/*
 * Forwards wintab events to one SlbRatesTab, asking the tab to update when the event type maps to
 * case 1 and ignoring every other type.
 */
package feature.slbrates;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * SlbRatesEventListener updates the owning tab on wintab events
 *
 */
class SlbRatesEventListener implements WintabEventListener {
    final SlbRatesTab owner;

    SlbRatesEventListener( SlbRatesTab slbratestab) {
        owner = slbratestab;
    }

    @Override
    public void onEvent( WintabEvent wintabevent) {
        SlbRatesSupport slbratesevent =
            ( SlbRatesSupport)wintabevent;
        
        // Every delivered event must be a SlbRatesSupport, or the cast throws ClassCastException.
        // The type's ordinal is looked up in SlbRatesTabEventCases.BY_ORDINAL, and only entries
        // equal to 1 act.
        switch( SlbRatesTabEventCases.BY_ORDINAL[ slbratesevent.getType().ordinal()]) {
        case 1:
            SlbRatesTab.update( owner);
            break;
        default:
            break;
        }
    }
}
