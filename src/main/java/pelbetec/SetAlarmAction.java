package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the alarm window for the selected contract, where price alarms are set and watched. */
public class SetAlarmAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Alarm";

    /** The shared instance menus build their item from. */
    public static final SetAlarmAction INSTANCE = new SetAlarmAction();

    public SetAlarmAction() {
        super(Tags.ALARM, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
