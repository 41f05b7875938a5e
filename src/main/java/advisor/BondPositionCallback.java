package advisor;

import feature.bonddesk.BondRow;

import jalrotor.models.Callback;

/**
 * Takes the accounts of a bond row's group and asks for their positions.
 */
final class BondPositionCallback implements Callback<CommaSeparatedParams> {
    private final AbstractFaRequests<?> owner;
    private final BondRow row;
    private final String group;

    BondPositionCallback(AbstractFaRequests<?> owner, BondRow row, String group) {
        this.owner = owner;
        this.row = row;
        this.group = group;
    }

    @Override
    public void execute(CommaSeparatedParams accounts) {
        AbstractFaRequests.requestPositionsOf(owner, row, group, CommaSeparatedParams.itemsOf(accounts));
    }
}
