/*
 * Event listener that makes its DualDateHeader refresh its label for every event received,
 * whatever its type or content.
 */
package feature.calendars.unified;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ForwardingWintabListener implements WintabEventListener {

    final DualDateHeader owner;

    ForwardingWintabListener(DualDateHeader header) {
        super();
        owner = header;
    }

    @Override
    public void onEvent(WintabEvent event) {
        DualDateHeader.refreshLabelOf(owner);
    }
}
