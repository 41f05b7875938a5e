package feature.event;

import java.awt.Component;

/**
 * An event of a selection made in a component: whether the item became selected, and the component
 * the selection was made in.
 */
public interface SelectionEvent {

    boolean isSelected();

    Component getSourceComponent();
}
