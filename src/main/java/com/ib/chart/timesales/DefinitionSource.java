package com.ib.chart.timesales;

/**
 * Places the row of a status record that is older than the newest row: such a record cannot be
 * appended, so its row is inserted where its time belongs. A record at or after the newest row
 * gets no row here and is appended by the model.
 */
class DefinitionSource extends ClearingHandler {

    private final ContractStatusColumn status;

    DefinitionSource(ContractStatusColumn status) {
        this.status = status;
    }

    @Override
    void apply(ControlFlags model, boolean notify) {
        if (!model.hasData()) {
            return;
        }
        Row last = model.getLastRow();
        long tm = status.getTime();
        if (tm >= last.getTime()) {
            return;
        }
        Row row = new Row(last.getContract(), tm, tm);
        model.insertRow(row, notify);
        setRow(row);
    }
}
