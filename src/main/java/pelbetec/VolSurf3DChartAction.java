package pelbetec;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import ia.altatec.model.Constraints;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import trader.common.tag.Tags;

/**
 * Hotkey that opens the 3D volatility surface of the selected contract's underlying.
 */
public class VolSurf3DChartAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** Shared instance, e.g. for menu items. */
    public static final VolSurf3DChartAction INSTANCE = new VolSurf3DChartAction();

    public VolSurf3DChartAction() {
        super(Tags.VOL_SURFACE, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        processSelection(comp, new VolSurf3DSelectionHandler(this, comp));
    }

    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.VOL_SURFACE;
    }

    @Override
    public boolean isEnabled(SelectionGroup group) {
        return super.isEnabled(group) && group != null && isApplicable(group.getSelections());
    }

    /** Whether the surface can be shown: exactly one selection, whose contract the option model takes. */
    public static boolean isApplicable(HotkeySelection2[] selections) {
        return selections != null && selections.length == 1 && selections[0] != null
            && Constraints.accept(selections[0].getContract());
    }
}
