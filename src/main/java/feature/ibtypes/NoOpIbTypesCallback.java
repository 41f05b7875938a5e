/*
 * Callback that ignores every result; it backs IbTypesCallback.NO_OP.
 */
package feature.ibtypes;

import syvivio.IbTypes;

import jutils.IntPair;

final class NoOpIbTypesCallback implements IbTypesCallback {

    @Override
    public void execute(IntPair<Boolean, IbTypes> data) {}
}
