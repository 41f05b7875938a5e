package feature.slbrates.navigation;

/**
 * Told of the events of the securities-lending rates navigation, on the event thread.
 */
public interface SlbRatesNavigationListener {

    void onNavigationEvent(NavigationEvent event);
}
