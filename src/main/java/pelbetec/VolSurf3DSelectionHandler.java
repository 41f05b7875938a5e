/*
 * Handler that, for an applicable selection, requests the underlying contract of the selected
 * contracts and subscribes a SurfaceOpenListener. That listener later reads this handler's
 * component to open the surface. A selection that is not applicable does nothing, with no message
 * and no exception.
 */
package pelbetec;

import java.awt.Component;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import trader.common.hotkey.HotkeyHandler2;

class VolSurf3DSelectionHandler implements ComboPanel {
    final Component component;
    final VolSurf3DChartAction action;

    VolSurf3DSelectionHandler(VolSurf3DChartAction volsurf3dchartaction, Component component1) {
        this.action = volsurf3dchartaction;
        this.component = component1;
    }

    @Override
    public void handle(HotkeyHandler2 hotkeyhandler, HotkeySelection2[] ahotkeyselection) throws ActionException {
        if (VolSurf3DChartAction.isApplicable(ahotkeyselection)) {
            jclient.Contract2.requestUnderlying(GroupSelector.contractsOf(ahotkeyselection)).subscribe(new SurfaceOpenListener(this));
        }
    }
}
