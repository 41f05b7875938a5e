package feature.event;

import java.awt.Window;
import java.util.Objects;

/**
 * An event waiting in the window event manager, with the number of dispatch attempts made for
 * it. Two entries for the same event are equal, so an event is queued once.
 */
final class PatternMatch {
    private final ComponentProvider provider;
    private final Window window;
    private int attempts;

    PatternMatch(ComponentProvider provider, Window window) {
        this.provider = provider;
        this.window = window;
    }

    static ComponentProvider getProvider(PatternMatch match) {
        return match.provider;
    }

    Window getWindow() {
        return window;
    }

    /** Counts one more attempt and returns the count so far. */
    synchronized int attempts() {
        return ++attempts;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PatternMatch && Objects.equals(provider, ((PatternMatch) obj).provider);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(provider);
    }

    @Override
    public String toString() {
        return "Pending[" + provider + ", attempts=" + attempts + "]";
    }
}
