/*
 * The calls a cross-order screen provides: its tab model and hotkey manager, plus preview,
 * transmit and order selection.
 */
package feature.blotter.crossorder;

import jclient.Order;

import pelbetec.HotkeyMgr;

import trader.tab.ActivatableContainer;

interface CrossOrderActions {

    ActivatableContainer  getTabModel();

    HotkeyMgr                getHotkeys();

    void onPreview();

    void onTransmit();

    void selectOrder( Order order );
}
