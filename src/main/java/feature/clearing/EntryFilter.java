package feature.clearing;

/**
 * The clearing rules made from the routes of the advisor's groups.
 */
class EntryFilter extends ClearingEvent {

    EntryFilter() {
        addRoutes(ClearingAccounts.routesForList());
    }
}
