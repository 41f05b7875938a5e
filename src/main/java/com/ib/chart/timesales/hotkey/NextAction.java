/*
 * Hotkey action for the tape's next-bar key in financial-data mode: it looks up the handler for
 * the source component and calls onNextBar on it. Which handler types are served depends on
 * ReverseAction's shared guard, and when that guard is null only a TapeNavigator reacts.
 */
package com.ib.chart.timesales.hotkey;

import feature.pricehistory.PriceHistoryNavigator;
import feature.tape.TapeNavigator;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class NextAction extends HotkeyAction {
    public static final Tag hotkeyTag   = Tags.TAPE_NEXT;  

    public NextAction() {
        super( hotkeyTag, hotkeyTag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void onHotkey(ClientContext context, Component src) {
    	// The guard is read fresh on each key press, so a change made by PreviousAction takes
    	// effect on the next press.
    	int[] guard = ReverseAction.getGuard();
    	HotkeyHandler2 handler = getHandler(src);
		// While ReverseAction's guard is non-null, both TapeNavigator and PriceHistoryNavigator
		// handlers are served and any other handler is ignored.
		if (guard != null) {
			if (handler instanceof TapeNavigator)
				((TapeNavigator)handler).onNextBar();
			else if (handler instanceof PriceHistoryNavigator)
				((PriceHistoryNavigator)handler).onNextBar();
		}
		else if (handler instanceof TapeNavigator)
			((TapeNavigator)handler).onNextBar();
	}
}
