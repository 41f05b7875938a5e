/*
 * Reacts to editor events for order modifications and quote-data changes by scheduling the entry's
 * resize throttle task instead of resizing at once. Other event types, and events that are not
 * ExtendedEditorEvents, are ignored.
 */
package trader.extendedentry;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ExtendedEditorEventBridge implements WintabEventListener {
    ExtendedEditorEventBridge(ExtendedEntry extendedEntry) {
        panel = extendedEntry;
    }

    final ExtendedEntry panel;

    @Override
    public void onEvent(final WintabEvent event
    ) {
        if (!(event instanceof ExtendedEditorEvent)) {
            return;
        }
        final ExtendedEditorEvent modelEvent = (ExtendedEditorEvent) event;
        switch (modelEvent.getType()) {
            case ORDER_MODIFIED:
            case QUOTE_DATA_CHANGED: {
                ExtendedEntry.getResizeThrottle(panel).schedule();
                break;
            }
            default:
        }
    }
}
