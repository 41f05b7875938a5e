package feature.clearing;

/**
 * The clearing rules made from the routes of every account of the login.
 */
class PrimaryResolver extends ClearingEvent {

    PrimaryResolver() {
        addRoutes(ClearingAccounts.routesForPrimary());
    }
}
