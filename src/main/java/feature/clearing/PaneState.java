package feature.clearing;

/**
 * The clearing rules made from the routes of the master account.
 */
class PaneState extends ClearingEvent {

    PaneState() {
        addRoutes(ClearingAccounts.routesForSecondary());
    }
}
