/*
 * Opens a term-structure view for the selected contract. execute first offers the source to
 * FutTermHotkeyAction and runs the generic selection processing only when that declines.
 * Availability and applicability use the same test: futures term support, or else the client
 * allowing term structures and the first selection's security type being TERM_STRUCTURE.
 * buildQueryString encodes a contract's exchange and optional product name as URL parameters.
 */
package pelbetec;

import feature.futtermstruct.FutTermHotkeyAction;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.Component;
import java.net.URLEncoder;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class TermStructureAction extends HotkeyAction implements HotkeyTarget {
    private static final String charset = "UTF-8";
    public static final ActionDescriptor action = new ActionDescriptor( TermStructureAction.class, Tags.TERM_STRUCTURE );
    public static final Tag tag = Tags.TERM_STRUCTURE;

    @Override
    public String getLabel() {
        return tag.getText();
    }

    @Override
    public SelectorKind getSelector() {
        return SelectorCategory.TERM_STRUCTURE;
    }

    /** Shared instance, e.g. for menu items. */
    public static final TermStructureAction INSTANCE = new TermStructureAction();

    public TermStructureAction() {
        super(tag, tag, ApplicationMode.FINANCIAL_DATA );
    }

    @Override
    public void execute(ClientContext ec, Component source) throws ActionException {
    	// If the futures handler takes the source, the generic processing below is skipped.
    	if (FutTermHotkeyAction.tryExecute(source))
    		return;
        processSelection(source, new ExecConfig(this));
    }
    
    @Override
    public boolean isAvailable(SelectionGroup head) {
    	boolean avail = FutTermHotkeyAction.supports(head);
    	if (!avail) {
    		// head is dereferenced here without a null check, unlike the supports call.
    		avail = checkSelections(head.getItems());
    	}

		return avail;
    }

    @Override
    public boolean isApplicable(SelectionGroup head) {
    	boolean applicable = FutTermHotkeyAction.supports(head);    	
    	if (!applicable) {
    		applicable = checkSelections(head.getItems());
    	}
		return applicable;
    }
    
    private boolean checkSelections(HotkeySelection2 []sels) {
    	// The result is false when the client disallows term structures or the array is empty.
    	// Otherwise only the first selection's contract type decides.
    	return (getClient().isTermStructureAllowed()) ? (!(sels.length <= 0) &&
    			((sels[0].getContract().getSecurityType() == ColumnFilter.TERM_STRUCTURE)) ) : false;
    }
    
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * Gives package code access to the private check through a given instance.
     */
    static boolean canExecute(TermStructureAction action, HotkeySelection2[] sels) {
    	return action.checkSelections(sels);
    }
    
    public static String buildQueryString(Contract2 ec) {
    	String command = null;
		try {
			// URLEncoder turns spaces into '+', so exchange "CME" with product "E mini" gives
			// "exchname=CME&prodname=E+mini".
			command = "exchname=" + URLEncoder.encode(ec.getExchange(), charset);
			if (StringUtils.isNotEmpty(ec.getProductName())) {
				command += "&prodname=" + URLEncoder.encode(ec.getProductName(), charset);
			}
		} catch(Exception e) {
			// If the exchange cannot be encoded, the method returns null. If only the product
			// fails, the exchname part already built is returned.
			StringUtils.logError(e);
		}
		return command;
    }
}
