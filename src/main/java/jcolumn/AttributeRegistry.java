package jcolumn;

import norrivio.Attribute;
import norrivio.Attributes;

import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ClientContext;

/**
 * The order attributes of a session by id and key, and the refreshing of their display: an
 * attribute is shown through the selector category it is listed under, so refreshing it switches
 * that category on (or tells its listeners again when it is on), which updates the columns and
 * fields showing it.
 */
public class AttributeRegistry {

    private final ClientContext context;

    public AttributeRegistry(ClientContext context) {
        this.context = context;
    }

    /** The known attribute with the id, or null; attributes without an id (-1) are not found. */
    public Attribute<?> find(int id) {
        if (id < 0) {
            return null;
        }
        for (Attribute<?> attribute : Attributes.ALL) {
            if (attribute.getId() == id) {
                return attribute;
            }
        }
        return null;
    }

    /** The known attribute saved under the key, or null. */
    public Attribute<?> find(String key) {
        if (key == null) {
            return null;
        }
        for (Attribute<?> attribute : Attributes.ALL) {
            if (key.equals(attribute.getKey())) {
                return attribute;
            }
        }
        return null;
    }

    /** Switches the selector category of the attribute saved under the key on or off. */
    public void setAttributeEnabled(String key, boolean enabled) {
        SelectorKind kind = kindOf(find(key));
        if (kind != null) {
            context.getSelector().setEnabled(kind, enabled);
        }
    }

    /**
     * Refreshes the display of the attribute with the id. With show set its selector category is
     * switched on; otherwise the category's listeners are told again only while it is on.
     * Attributes listed under no category are always shown and need nothing.
     */
    public void refresh(int id, boolean show) {
        SelectorKind kind = kindOf(find(id));
        if (kind == null) {
            return;
        }
        NodeSelector selector = context.getSelector();
        if (show || selector.isEnabled(kind)) {
            selector.setEnabled(kind, true);
        }
    }

    /** The category the attribute is listed under; null for none or for attributes always shown. */
    private static SelectorKind kindOf(Attribute<?> attribute) {
        SelectorKind kind = attribute == null ? null : attribute.getSelectorKind();
        return kind == SelectorCategory.NONE ? null : kind;
    }
}
