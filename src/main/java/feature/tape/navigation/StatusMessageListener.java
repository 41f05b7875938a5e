/*
 * When a STATUS_MESSAGE event arrives, pushes the owner's current rows and column rules to its
 * listeners as one TimeSalesUpdate; other event types are ignored.
 */
package feature.tape.navigation;

import jutils.StringUtils;

class StatusMessageListener implements NavigatorEventListener {
    final ColumnTapeNavigator owner;

    StatusMessageListener(ColumnTapeNavigator controller) {
        this.owner = controller;
    }

    @Override
    public void onEvent(secondaryOfferingsKey event) {
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        if (event.getType() == TapeNavigationEvent.EventType.STATUS_MESSAGE) {
            // An inactive navigator sends nothing, which is the same check refresh makes.
            if (isDebugEnabled != null && !ColumnTapeNavigator.getNavigator(this.owner).isActive()) return;
            ColumnTapeNavigator.getListeners(this.owner).fire(new feature.timesales.TimeSalesUpdate(ColumnTapeNavigator.getRows(this.owner),
                    ColumnTapeNavigator.getColumnRules(this.owner)));
        }
    }
}
