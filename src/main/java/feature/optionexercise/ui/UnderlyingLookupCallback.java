/*
 * Receives the result of an underlying contract lookup for one exercise row. On success it passes
 * the panel the column argument kept in r, the loaded contract and the position's contract; on
 * failure it only logs an error naming the row, so the panel is never called.
 */
package feature.optionexercise.ui;

import feature.optionexercise.data.ExerciseRow;

import jclient.Contract2;

import jutils.Utils;

import trader.common.data.ContractCallback;

class UnderlyingLookupCallback implements ContractCallback {
    final int r;
    final Contract2 positionInfo;
    final ExerciseRow exerciseRow;
    final ExercisePanel opExR;

    UnderlyingLookupCallback(ExercisePanel panel, int column, Contract2 positionInfo, ExerciseRow exRow) {
        this.opExR = panel;
        this.r = column;
        this.positionInfo = positionInfo;
        this.exerciseRow = exRow;
    }

    @Override
    public void onContract(Contract2 target) {
        ExercisePanel.onUnderlyingLoaded(this.opExR, this.r, target, this.positionInfo);
    }

    @Override
    public void onError(String err) {
        Utils.logError("Could not get underlying ec for " + this.exerciseRow.getDescription());
    }
}
