/*
 * Adapts a generic callback to IbTypes results: onSuccess and onFailure wrap the data in a pair
 * whose Boolean flag tells which case occurred.
 */
package feature.ibtypes;

import jalrotor.models.Callback;

import syvivio.IbTypes;

import jutils.IntPair;

public interface IbTypesCallback extends Callback<IntPair<Boolean, IbTypes>> {

    IbTypesCallback NO_OP = new NoOpIbTypesCallback();

    default void onSuccess(IbTypes data) {
        execute(new IntPair<>(true, data));
    }


    default void onFailure(IbTypes data) {
        execute(new IntPair<>(false, data));
    }
}
