package jalrotor.decorator;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.AccountEntry;
import jalrotor.base.AccountPageBase;

/**
 * The decorators in force on an account window, one per decorator class. Adding or removing one
 * hands the new list to the window, which applies them to its entries in the order added.
 */
public class DecoratorRegistry {

    private static final Logger LOG = LogManager.getLogger(DecoratorRegistry.class);

    private final AccountPageBase<?> owner;
    private final List<Decorator> decorators = new ArrayList<>();

    public DecoratorRegistry(AccountPageBase<?> owner) {
        this.owner = owner;
    }

    /** Adds a decorator of the class unless one is in force already. */
    public synchronized void add(Class<? extends Decorator> type) {
        if (find(type) != null) {
            return;
        }
        try {
            decorators.add(type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            LOG.warn("Cannot create decorator {}", type.getName(), e);
            return;
        }
        publish();
    }

    /** Removes the decorator of the class, if one is in force. */
    public synchronized void remove(Class<? extends Decorator> type) {
        Decorator d = find(type);
        if (d != null) {
            decorators.remove(d);
            publish();
        }
    }

    public synchronized boolean contains(Class<? extends Decorator> type) {
        return find(type) != null;
    }

    public synchronized List<Decorator> getDecorators() {
        return new ArrayList<>(decorators);
    }

    private Decorator find(Class<? extends Decorator> type) {
        for (Decorator d : decorators) {
            if (d.getClass() == type) {
                return d;
            }
        }
        return null;
    }

    private void publish() {
        owner.updateDecorators(new ArrayList<>(decorators), DecoratorRegistry::apply);
    }

    /** The entry with every decorator applied in turn. */
    static AccountEntry apply(List<Decorator> list, AccountEntry entry) {
        AccountEntry e = entry;
        for (Decorator d : list) {
            e = d.decorate(e);
        }
        return e;
    }
}
