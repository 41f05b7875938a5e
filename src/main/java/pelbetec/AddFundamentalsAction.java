/*
 * Action that adds three header panels, a fundamentals summary, a transfer position section and a
 * closing marker section, to the component it runs on. It is always enabled and visible, and its
 * display text comes from the FUNDAMENTALS tag.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionSensitive;

import trader.common.action.ActionInfo;
import trader.common.tag.Tags;

public class AddFundamentalsAction extends HotkeyAction implements SelectionSensitive {
    public static final ActionInfo action = new ActionInfo(AddFundamentalsAction.class, Tags.FUNDAMENTALS);

    /**
     * Built once when the class loads, so every instance and every execution passes the same three
     * panel objects to addPanels.
     */
    private static final HeaderPanel[] panels;

    static {
        FundamentalsSection p1 = new FundamentalsSummary();
        PositionSection p2 = new TransferPosition();
        MarkerSection p3 = new ClosingMarkerSection();       
        
        panels = new HeaderPanel[] {p1, p2, p3};
    }
    
    public AddFundamentalsAction() {
        super(Tags.FUNDAMENTALS, Tags.FUNDAMENTALS, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) {
        addPanels(comp, panels);
    }

    @Override
    public boolean isEnabled(SelectionGroup group) {
        return true;
    }

    @Override
    public boolean isVisible(SelectionGroup group) {
        return true;
    }

    @Override
    public String getDisplayName() {
        return Tags.FUNDAMENTALS.getDisplayText();
    }        
}
