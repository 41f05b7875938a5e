/*
 * Maps a table row to the underlying of its contract. With settings present, it returns null for a
 * null row or a null contract and contract.underlying() otherwise; without settings, it returns
 * the row's own contract unchanged.
 */
package jcolumn.exercise;

import jclient.Contract2;
import jclient.TableRow;

import jcolumn.model.AccountResolver;

import jutils.StringUtils;

final class UnderlyingAccountResolver implements AccountResolver {

    @Override
    public Contract2 resolve(TableRow tr) {
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        Contract2 contract = null;
        if (settings == null || tr != null) {
            contract = tr.contract();
        }
        if (settings != null) {
            contract = !Contract2.isNull(contract) ? contract.underlying() : null;
        }
        return contract;
    }
}
