package feature.selector;

import javax.swing.Action;

/**
 * An action whose menu entries each stand for a feature of their own: it tells the feature name
 * of an entry's action, so the selector can switch the entries on and off one by one.
 */
@FunctionalInterface
public interface ActionMapper {

    /** The feature name of the entry with the action; null to use the action's own feature. */
    String map(Action entryAction);
}
