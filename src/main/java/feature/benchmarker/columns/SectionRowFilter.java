/*
 * Permission button over order rows whose entitlement check lets an instrument through when its
 * state is entitled or on trial.
 */
package feature.benchmarker.columns;

import feature.mdbuttons.PermissionButton;

import app.marketdata.MarketDataType;

import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jtable.basic.AwayConnectionListener;

import jutils.StringUtils;

/**
 * Permission button that also holds the IndexMdButtonsView it was created with.
 */
class SectionRowFilter extends PermissionButton<OrderRow> {
    final IndexMdButtonsView action;

    SectionRowFilter(IndexMdButtonsView action, MarketDataType mtype, KeepAlivePreference mpref, boolean requireAll, AwayConnectionListener listener) {
        super(mtype, mpref, requireAll, listener);
        this.action = action;
    }

    @Override
    protected boolean checkEntitlement(InstrumentState state) {
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        // With null settings, an entitled state returns true at once. An unentitled state returns
        // true only if it is a trial and false otherwise.
        boolean e = state.isEntitled();
        if (list_ == null) {
            if (!e) {
                e = state.isTrial();
                if (list_ != null) {
                    return e;
                }
                if (!e) {
                    return false;
                }
            }
            e = true;
        }
        return e;
    }
}
