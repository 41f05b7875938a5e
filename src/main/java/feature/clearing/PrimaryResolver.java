package feature.clearing;

/**
 * The clearing rules made from the routes of the master accounts.
 */
class PrimaryResolver extends ClearingEvent {

    PrimaryResolver() {
        addRoutes(ClearingAccounts.routesForPrimary());
    }
}
