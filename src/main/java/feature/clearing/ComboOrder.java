package feature.clearing;

/**
 * The clearing rules made from the routes of every account of the login, for the allocation pages.
 */
class ComboOrder extends ClearingEvent {

    ComboOrder() {
        addRoutes(ClearingAccounts.routesForTertiary());
    }
}
