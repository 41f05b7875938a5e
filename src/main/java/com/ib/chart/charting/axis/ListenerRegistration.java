package com.ib.chart.charting.axis;

import com.ib.jolt.util.Destroyable;

import trader.common.TooltipPaneListener;

/** A listener added to a volatility unit registry; destroying it removes the listener again. */
class ListenerRegistration implements Destroyable {

    private final TooltipPaneListener registrar;
    private final TooltipPaneListener.Listener listener;

    ListenerRegistration(TooltipPaneListener registrar, TooltipPaneListener.Listener listener) {
        this.registrar = registrar;
        this.listener = listener;
    }

    @Override
    public void destroy() {
        registrar.removeListener(listener);
    }
}
