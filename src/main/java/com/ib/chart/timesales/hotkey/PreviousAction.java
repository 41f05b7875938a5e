/*
 * Hotkey action for the tape's previous-bar key; it calls onPrevBar on the handler for the source
 * component, choosing handler types by guard the same way NextAction does. It is the only one of
 * these hotkey classes that writes ReverseAction's guard.
 */
package com.ib.chart.timesales.hotkey;

import feature.pricehistory.PriceHistoryNavigator;
import feature.tape.TapeNavigator;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class PreviousAction extends HotkeyAction {
    public static final Tag hotkeyTag   = Tags.TAPE_PREVIOUS;

    public PreviousAction() {
        super( hotkeyTag, hotkeyTag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void onHotkey( ClientContext context, Component src) {
    	int[] guard = ReverseAction.getGuard();
    	HotkeyHandler2 handler = getHandler(src);
		// While ReverseAction's guard is non-null, TapeNavigator and PriceHistoryNavigator handlers
		// are both served.
		if (guard != null) {
			if (handler instanceof TapeNavigator)
				((TapeNavigator)handler).onPrevBar();
			else if (handler instanceof PriceHistoryNavigator)
				((PriceHistoryNavigator)handler).onPrevBar();
		}
		else if (handler instanceof TapeNavigator)
			((TapeNavigator)handler).onPrevBar();
    	// After navigating, a set StringUtils flag replaces the guard with a new non-null array,
    	// so from the next press on all three tape actions also serve PriceHistoryNavigator
    	// handlers. The array's length and contents are never read; only whether it is null
    	// matters.
    	if (StringUtils.isFlagSet()){
    		ReverseAction.setGuard(new int[2]);
    	}
    }
}
