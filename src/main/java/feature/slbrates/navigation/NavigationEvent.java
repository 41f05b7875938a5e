package feature.slbrates.navigation;

/**
 * One event of the securities-lending rates navigation, as its listeners receive it.
 */
public class NavigationEvent {
    private final SlbRatesNavigationEvent.EventType type;

    public NavigationEvent(SlbRatesNavigationEvent.EventType type) {
        this.type = type;
    }

    public SlbRatesNavigationEvent.EventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SlbRatesNavigationEvent[" + type + "]";
    }
}
