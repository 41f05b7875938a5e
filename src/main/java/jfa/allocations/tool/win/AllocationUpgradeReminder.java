/*
 * A persistent, non-blocking trading-mode message that prompts an allocation upgrade and
 * reactivates when more than seven days have passed since it was last shown. shouldShow compares
 * the stored reminder time with the clock, and createDialog stamps that time, so the interval
 * counts from when the dialog was last created.
 */
package jfa.allocations.tool.win;

import feature.messages.Message2;
import feature.messages.MessageDialog;

import solleza.data.time.Days;

import java.awt.Window;

import jclient.ApplicationMode;

import belvalio.UpgradeHistory;

import trader.common.Resources;
import trader.common.tag.Tags;

public class AllocationUpgradeReminder extends Message2 {
    /**
     * Seven days in milliseconds, 604,800,000.
     */
    private static final long REMINDER_INTERVAL = Days.toMillis (7L);

    public AllocationUpgradeReminder(int id) {
        super (id, 3, Tags.ALLOCATION_UPGRADE, ApplicationMode.TRADING);
        setIcon(Resources.ALLOCATION_UPGRADE.get());
        setPersistent (true);
        setBlocking (false);
    }

    @Override
    public boolean shouldShow(boolean init) {
        UpgradeHistory history = getClientContext().getSettings().getUpgradeHistory();
        boolean res = false;
        long lastDisplayTime = history.getLastReminderTime();

        /* activate the reminder once the time since the last display
           is larger than the defined reminder interval */
        long currentTime = System.currentTimeMillis();
        // Strictly greater: shown eight days ago gives 691,200,000 > 604,800,000 and activates,
        // while exactly seven days does not.
        if (currentTime - lastDisplayTime > REMINDER_INTERVAL) {
            // Only ever turns activation on; the final answer still comes from super.shouldShow.
            setActive (true);
        }
        res = super.shouldShow(init);
        return res;
    }

    @Override
    protected MessageDialog createDialog(Window parent, Message2 message, String actionCommand, boolean doInvoke) {
        // The timestamp is saved when the dialog is created, which restarts the seven-day
        // interval.
        getClientContext().getSettings().getUpgradeHistory().setLastReminderTime(System.currentTimeMillis());
        return new AllocationUpgradeAcknowledgeDsmsg(parent, message, actionCommand);
    }
}
