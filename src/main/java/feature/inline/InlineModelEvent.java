/*
 * Event that records which inline-model change occurred, alongside the source and attribute
 * manager kept by BaseModelEvent.
 */
package feature.inline;

import feature.details.common.BaseModelEvent;
import feature.details.common.OrderAttributeManager;

public class InlineModelEvent extends BaseModelEvent {
    private final EventType eventType;

    public EventType getEventType() {
        return eventType;
    }

    public InlineModelEvent(Object source, EventType eventType, OrderAttributeManager attributeManager) {
        super(source, attributeManager);
        this.eventType = eventType;
    }

    /**
     * EventTypeOrdinals sizes its table from values().length and keys it by ordinal, so a new
     * constant maps to slot 0 until it is added there.
     */
    public enum EventType {
        ORDER,
        SYSTEM_COPY,
        INLINE_COPY,
        SYSTEM_FONT,
        PARAMS_READY,
        TABLE_ROW_INDEX,
        INLINE_SHOWN,
        INLINE_HIDDEN,
        ENABLED_FEATURES,
        REPAINT_CONTENT
    }
}
