/*
 * Handles the reply to a contract-definition request for one conid and account. On success it
 * attaches the contract to the prepared position and adds the position to the portfolio, unless
 * one already exists for that conid and account. On error it only logs the rejection.
 */
package feature.combo.position;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import trader.common.data.DataCallback;

class AddPositionCallback implements DataCallback
{
    final ComboPosition context;

    final int conid;
    final AccountSpec accountSpec;
    final ExerciseRules position;

    AddPositionCallback(ComboPosition context, int conid, AccountSpec accountSpec, ExerciseRules position) {
        this.context = context;
        this.conid = conid;
        this.accountSpec = accountSpec;
        this.position = position;
    }

    @Override
    public void onSuccess(Contract2 contract) {
        // The duplicate check runs when the reply arrives. If a matching position appeared while
        // the request was pending, this one is dropped and its contract is never set.
        ExerciseRules existing = context.getContext().getPortfolio().getPositions().
                find(conid, accountSpec.getAccountId());

        if (existing != null) {
            return;
        }

        // The contract is set before the add, so the position never sits in the list without one.
        position.setContract(contract);
        ComboPosition.logger().info(String.format("Add new position for conid %s", conid));
        context.getContext().getPortfolio().getPositions().add(position);
    }

    @Override
    public void onError(String errorMessage) {
        ComboPosition.logger().info(String.format("Secdef request for conid %s is rejected: %s", conid, errorMessage));
    }
}
