package com.ib.chart.action;

import cybezo.settings.HotButtonStatus;

/**
 * The entry of one hot button placement in the hot button menu; choosing it moves the window's hot
 * buttons there. Its text is the status's translated name, which the menu matches to show the
 * current choice.
 */
class HotButtonEntry extends ChartAction2 {

    private final HotButtonGroup owner;
    private final HotButtonStatus status;

    HotButtonEntry(HotButtonGroup owner, HotButtonStatus status) {
        super(status.toString(), null, status.ordinal());
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void onAction() {
        owner.setStatus(status);
        owner.selectIndex(status.ordinal());
    }
}
