/*
 * Hotkey action for the tape reverse key: it calls onReverse on the handler found for the source
 * component. It also owns the static guard read by NextAction, PreviousAction and
 * TimeSalesHotkeyManager, and whether that guard is null decides if PriceHistoryNavigator handlers
 * are served alongside TapeNavigator ones.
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

public class ReverseAction extends HotkeyAction {
    public static final Tag hotkeyTag   = Tags.TAPE_REVERSE;
    
    public ReverseAction() {
        super( hotkeyTag, hotkeyTag, ApplicationMode.FINANCIAL_DATA);
    }
    
    @Override
    public void onHotkey(ClientContext context, Component src) {
    	int[] guard = getGuard();
    	HotkeyHandler2 handler = getHandler(src);
		// A non-null guard sends onReverse to TapeNavigator or PriceHistoryNavigator handlers and
		// ignores any other handler.
		if (guard != null) {
			if (handler instanceof TapeNavigator)
				((TapeNavigator)handler).onReverse();
			else if (handler instanceof PriceHistoryNavigator)
				((PriceHistoryNavigator)handler).onReverse();
		}
		else if (handler instanceof TapeNavigator)
			((TapeNavigator)handler).onReverse();
    }
    
    /**
     * Starts as a non-null array, so until setGuard(null) is called all three actions serve both
     * handler types; setGuard swaps the shared reference for every reader at once.
     */
    private static int[] guard = new int[4];
    

    public static void setGuard(int[] g){
    	guard = g;
    }
    
    public static int[] getGuard(){
    	return guard;
    }
}
