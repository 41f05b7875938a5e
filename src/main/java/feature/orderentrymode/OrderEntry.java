/*
 * Holds one registration of order entry mode: a contract, the component that entered the mode for
 * it and a callback. The manager keeps these in a set, so equals and hashCode decide which
 * registrations count as duplicates.
 */
package feature.orderentrymode;

import java.awt.Component;
import java.util.Objects;

import jclient.Contract2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Associates a contract with the view that entered order entry mode for it and a callback */
public class OrderEntry {
    private static final Logger logger = LogManager.getLogger();
    private Contract2 order;
    private Component component;
    private Runnable callback;

    public OrderEntry(Contract2 order, Component component, Runnable callback) {
        this.order = order;
        // A null component throws NullPointerException here; order and callback are kept as given.
        // hashCode also needs a non-null order.
        this.component = Objects.requireNonNull(component);
        this.callback = callback;
    }

    public Runnable getCallback() {
        return callback;
    }

    public Component getComponent() {
        return component;
    }

    public Contract2 getOrder() { return order; }

    @Override
    public int hashCode() {
        return Objects.hash(component.hashCode(), order.hashCode());
    }

    @Override
    public boolean equals(Object o) {
      // Equality depends on the manager's static flags: with flags set, two entries match only
      // when both component and contract are the same objects; with flags null, any two OrderEntry
      // objects are equal.
      StringUtils[] iflags = OrderEntryModeManager.getFlags();
      boolean checkEquals = o instanceof OrderEntry;
      if(iflags != null) {
         if (checkEquals) {
             if (component != ((OrderEntry) o).component) {
                 return false;
             }
             return order == ((OrderEntry) o).order;
         }

         return false;
      }

        return checkEquals;

    }


}
