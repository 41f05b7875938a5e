package feature.description;

import java.awt.Component;

/**
 * A host that also supplies the components of custom images: an IMG tag with src "custom" shows
 * the component the host makes for the tag's name.
 */
public interface AccessPredicate extends HtmlViewHost {

    /** The component shown for the given name, or null when the host has none. */
    Component createCustomComponent(String name);
}
