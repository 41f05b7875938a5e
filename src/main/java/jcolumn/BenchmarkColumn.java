/*
 * A required market scanner column showing a row's benchmark from DelayedAvailability. Rows that
 * are not ScannerRows, and empty results outside debug mode, show "".
 */
package jcolumn;

import jclient.ClientContext;
import jclient.TableRow;

import ji18n.Language;

import jutils.StringUtils;

import scanner.DelayedAvailability;
import scanner.ScannerRow;

class BenchmarkColumn extends MarketScannerColumn {

    @Override
    public boolean isRequired() {
        return true;
    }

    BenchmarkColumn() {
        super(35, 4480);
        setAlignment(4);
        setWidth(40);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        // Passes the fixed id 35, not the index argument.
        super.initialize(context, layout, 35);
        this.headerText = Language.get("Benchmark");
        this.identifier = Language.get("Column_Tip_Benchmark");
    }

    @Override
    public final Object extractValue(TableRow row) {
        String benchMark;

        if (Column.isDebugMode() || row instanceof ScannerRow) {
            benchMark = DelayedAvailability.getBenchmark((ScannerRow) row);
            // Outside debug mode an empty benchmark becomes "".
            benchMark = Column.isDebugMode() ? benchMark : StringUtils.isNotEmpty(benchMark) ? benchMark : "";
        } else {
            benchMark = "";
        }

        return benchMark;
    }
}
