/*
 * Required, right-aligned scanner column, 60 wide, showing each row's projection text from
 * DelayedAvailability.
 */
package jcolumn;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.TableRow;

import ji18n.Language;

import jutils.StringUtils;

import scanner.DelayedAvailability;
import scanner.ScannerRow;

class ProjectionColumn extends MarketScannerColumn {
    @Override
    public boolean isRequired() {
        return true;
    }

    ProjectionColumn() {
        super(36, 4490);
        setAlignment(SwingConstants.RIGHT);
        setWidth(60);
    }

    @Override
    public void initialize(ClientContext cx, Layout layout, int defaultPriority) {
        // The priority is always 36, whatever default the caller passes.
        super.initialize(cx, layout, 36);
        headerText = Language.getString("Projection");
        identifier = Language.getString("Column_Tip_Projection");
    }

    @Override
    public final Object extractValue(TableRow r) {
        boolean releaseMode = Column.isReleaseMode();
        String rst = "";
        // In release mode any row that is not a ScannerRow yields an empty string before the cast
        // below is reached.
        if (releaseMode) {
            if (!(r instanceof ScannerRow))
                return rst;
        }
        ScannerRow sr = (ScannerRow) r;
        rst = DelayedAvailability.projectionOf(sr);
        if (releaseMode) {
            // Release mode returns the projection only when StringUtils.isNotEmpty accepts it, and
            // the empty string literal otherwise.
            return StringUtils.isNotEmpty(rst) ? rst : "";
        }
        return rst;
    }
}
