package norrivio.conflict;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import jclient.Order;

import norrivio.Attribute;
import norrivio.Attributes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settles the conflicts between the attributes of an order and those of the preset it was made
 * with. The value source tells how the order shows an attribute; the resolver says whether the
 * preset's value is taken in place of the order's.
 */
public class AttributeConflictHandler {
    private static final Logger logger = LogManager.getLogger(AttributeConflictHandler.class);

    private final String name;
    private final Function<Attribute<?>, String> valueSource;
    private final Predicate<Attribute<?>> resolver;

    public AttributeConflictHandler(String name, Function<Attribute<?>, String> valueSource, Predicate<Attribute<?>> resolver) {
        this.name = name;
        this.valueSource = valueSource;
        this.resolver = resolver;
    }

    /** The name of the place the orders are made in, for the log. */
    public String getName() {
        return name;
    }

    /** The preset's attributes whose value differs from the one the order holds. */
    public List<Attribute<?>> findConflicts(Order order) {
        List<Attribute<?>> conflicts = new ArrayList<>();
        if (order == null || order.getOrderDefault() == null || order.getOrderDefault().getAttributes() == null) {
            return conflicts;
        }
        Attributes held = order.getAttributes();
        for (Attribute<?> preset : order.getOrderDefault().getAttributes()) {
            Attribute<?> own = held == null ? null : held.findAttribute(preset.getClass());
            if (own != null && !own.hasSameValue(preset)) {
                conflicts.add(preset);
            }
        }
        return conflicts;
    }

    /**
     * Takes the preset's value for each conflict the resolver settles for the preset; the others
     * keep the order's value. Returns how many attributes took the preset's value.
     */
    public int resolve(Order order) {
        int taken = 0;
        for (Attribute<?> preset : findConflicts(order)) {
            String shown = valueSource == null ? null : valueSource.apply(preset);
            if (resolver != null && resolver.test(preset)) {
                order.getAttributes().put(preset.copy());
                taken++;
                logger.info("{}: {} takes the preset value over {}", name, preset.getName(), shown);
            } else {
                logger.info("{}: {} keeps {}", name, preset.getName(), shown);
            }
        }
        return taken;
    }
}
