package jtable.layout;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import jcolumn.Layout;

/**
 * Customizers of table layouts, e.g. one that sets the header of a column the layout shows: each
 * runs on its layout when registered and again whenever the layout changes. A layout keeps the
 * customizer registered for it last.
 */
public class ColumnCustomizers {

    private final Map<Layout, Registration> registrations = new IdentityHashMap<>();

    /** Runs the customizer on the layout now and after each change of the layout. */
    public void register(Layout layout, LayoutCallback customizer) {
        if (layout == null || customizer == null) {
            return;
        }
        Registration registration = new Registration(layout, customizer);
        Registration old;
        synchronized (registrations) {
            old = registrations.put(layout, registration);
        }
        if (old != null) {
            layout.removeLayoutObserver(old);
        }
        layout.addLayoutObserver(registration);
        registration.run();
    }

    /** Stops customizing the layout. */
    public void unregister(Layout layout) {
        Registration old;
        synchronized (registrations) {
            old = registrations.remove(layout);
        }
        if (old != null) {
            layout.removeLayoutObserver(old);
        }
    }

    /** One customizer on its layout; the changes it makes itself do not run it again. */
    private static final class Registration implements Observer {
        private final Layout layout;
        private final LayoutCallback customizer;
        private boolean running;

        Registration(Layout layout, LayoutCallback customizer) {
            this.layout = layout;
            this.customizer = customizer;
        }

        @Override
        public void update(Observable observable, Object argument) {
            run();
        }

        synchronized void run() {
            if (running) {
                return;
            }
            running = true;
            try {
                customizer.apply(layout);
            } finally {
                running = false;
            }
        }
    }
}
