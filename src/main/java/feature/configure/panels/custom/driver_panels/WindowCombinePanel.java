/*
 * Row panel with two window-combining rows, both shown in FINANCIAL_DATA mode. Its four static
 * accessors each delegate to getClientContext().
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tags;

class WindowCombinePanel extends feature.configure.panels.generic.ConfigRowPanel {

    public WindowCombinePanel() {
        super( true, false);
        this.addRow(new Contract2( this, "Combine_windows_on_focus_change", ApplicationMode.FINANCIAL_DATA));
        // The second row is keyed by COMBINE_WINDOWS_OPTION's tag key, while the first uses a
        // literal key.
        this.addRow(new MoveRangeDocumentHandler( this, Tags.COMBINE_WINDOWS_OPTION.getKey(), ApplicationMode.FINANCIAL_DATA));
    }

    static ClientContext getContextI() {
        return getClientContext();
    }

    static ClientContext getContextJ() {
        return getClientContext();
    }

    static ClientContext getStateA() {
        return getClientContext();
    }

    static ClientContext getStateB() {
        return getClientContext();
    }
}
