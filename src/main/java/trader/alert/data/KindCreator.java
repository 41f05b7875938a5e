/*
 * Generic creator for the condition kinds: the superclass keeps the code, the tag gives the name
 * and description, and the supplier builds each condition.
 */
package trader.alert.data;

import java.util.function.Supplier;

import trader.common.tag.Tags;

/** Makes the conditions of one kind, named by the kind's tag. */
final class KindCreator<T extends AlertCondition> extends AlertCreator<T> {

    private final Tags tag;
    private final Supplier<T> factory;

    KindCreator(int code, Tags tag, Supplier<T> factory) {
        super(code);
        this.tag = tag;
        this.factory = factory;
    }

    @Override
    public String getName() {
        return tag.getName();
    }

    @Override
    public String getDescription() {
        return tag.getDescription();
    }

    /**
     * Delegates to the supplier, such as a constructor reference like LimitCreator::new.
     */
    @Override
    public T create() {
        return factory.get();
    }
}
