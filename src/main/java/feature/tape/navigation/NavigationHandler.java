package feature.tape.navigation;

/** Told when the navigation of a tape changes: its rules, its interval or its rows. */
public interface NavigationHandler {

    void onNavigation(TapeNavigationEvent event);
}
