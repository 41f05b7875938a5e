/*
 * Bridges a group's account list to the position request: once the accounts arrive, their items go
 * to the owner's position request for this row and group.
 */
package advisor;

import jalrotor.models.Callback;

import jclient.TableRow;

/**
 * Takes the accounts of a row's group and asks for their positions.
 */
final class PositionCallback implements Callback<CommaSeparatedParams> {
    private final AbstractFaRequests<?> owner;
    private final TableRow row;
    private final String group;

    PositionCallback(AbstractFaRequests<?> owner, TableRow row, String group) {
        this.owner = owner;
        this.row = row;
        this.group = group;
    }

    @Override
    public void execute(CommaSeparatedParams accounts) {
        AbstractFaRequests.requestPositionsOf(owner, row, group, CommaSeparatedParams.itemsOf(accounts));
    }
}
