package feature.clearing;

/**
 * The clearing rules made from the routes of every account of the login.
 */
class PaneState extends ClearingEvent {

    PaneState() {
        addRoutes(ClearingAccounts.routesForSecondary());
    }
}
