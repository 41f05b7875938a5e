package pelbetec;

import pelbetec.selection.ContractSelection;

import trader.common.hotkey.HotkeyHandler2;

/** Runs a hotkey's work through the handler of the window, for a selected contract. */
interface HandlerCallback
{
    void onInvoke( HotkeyHandler2 handler, ContractSelection selection ) throws ActionException;
}
