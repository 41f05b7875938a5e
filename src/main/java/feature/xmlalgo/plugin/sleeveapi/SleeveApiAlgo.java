package feature.xmlalgo.plugin.sleeveapi;

import feature.xmlalgo.plugin.AlgoPanel;

import javax.swing.JLabel;

import trader.common.tag.Tags;

public class SleeveApiAlgo extends AlgoPanel {
    /**
     * Starts null. SleeveApiAlgoPlugin.configureOrder may set it, and SleeveApiSettingsPlugin
     * returns early while it is null.
     */
    private static String[] guardValues;

    public SleeveApiAlgo(String name) {
        super(name, false);
    }

    @Override
    protected JLabel createLabel() {
        return Tags.SLEEVE_ALGO_TITLE.createLabel();
    }

    public static void setGuardValues(String[] values) {
        guardValues = values;
    }

    public static String[] getGuardValues() {
        return guardValues;
    }

    static  {
        if(getGuardValues() != null) {
            setGuardValues(new String[3]);
        }

    }
}
