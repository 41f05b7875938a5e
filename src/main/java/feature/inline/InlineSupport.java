package feature.inline;

import feature.details.common.OrderAttributeManager;
import feature.details.common.secondaryOfferingsKey;

import jalrotor.models.Callback;

import norrivio.Attribute;

/**
 * What an inline editor of an order type needs besides its components: the content it edits, the
 * order attributes it loads and takes, and the confirmation asked before its edits are dropped.
 */
public abstract class InlineSupport {

    private OrderAttributeManager attributeManager;
    private boolean contentCreated;

    /** Makes the content the editor edits. */
    protected abstract void createContent();

    /** Loads the content from the order the manager edits. */
    protected abstract void loadAttributes(OrderAttributeManager mgr);

    /** Picks the order attributes the editor takes. */
    protected abstract secondaryOfferingsKey getAttributeFilter();

    /** Whether the user changed the content since it was loaded. */
    protected abstract boolean isModified();

    /** Asks whether the edits may be dropped; the answer goes to the callback. */
    protected abstract void confirm(InlineView panel, Callback<Boolean> callback);

    /** The manager of the order the editor edits; null until one is set. */
    public OrderAttributeManager getAttributeManager() {
        return attributeManager;
    }

    /** Edits the order of the manager: the content is made if needed and loaded from the order. */
    public void setAttributeManager(OrderAttributeManager attributeManager) {
        this.attributeManager = attributeManager;
        ensureContent();
        loadAttributes(attributeManager);
    }

    /** Makes the content once. */
    public void ensureContent() {
        if (!contentCreated) {
            contentCreated = true;
            createContent();
        }
    }

    /** Whether the editor takes the attribute. */
    public boolean takes(Attribute<?> attribute) {
        secondaryOfferingsKey filter = getAttributeFilter();
        return filter != null && attribute != null && filter.matches(attribute);
    }

    /** Closes the editor: at once when nothing changed, otherwise once the user confirms. */
    public void close(InlineView view, Callback<Boolean> done) {
        if (!isModified()) {
            done.execute(Boolean.TRUE);
        } else {
            confirm(view, done);
        }
    }
}
