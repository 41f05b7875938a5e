package trader.common.factory;

import java.util.Iterator;

/**
 * Keeps the components of the application in the order they were added.
 */
public interface ComponentRegistry {

    /** The first component of exactly the type; null when none is. */
    Component2 findComponent(Class<? extends Component2> type);

    /** Hands every component to the visitor, in the order they were added. */
    void forEachComponent(ComponentVisitor visitor);

    void addComponent(Component2 component);

    Iterator<Component2> componentIterator();
}
