/*
 * Sets up the moving-average input rows of settings panels for constructed indicators. Every
 * settings load, defaults included, first runs the base panel load and then configures each
 * selector as an exponential average with default length 9 and localized titles. A static
 * line-name array shared by all subclasses steers the labelling. The static initializer makes that
 * array non-null with one slot, and configurePlot may replace it with a three-slot array.
 */
package com.ib.indicators.constructed;

import com.ib.indicators.Indicator;
import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.support.gui.PatternMatch;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputLinePanel;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Base panel for constructed indicators whose inputs are based on moving averages.
 *
 * @param <TSettings> settings type edited by the panel
 */
abstract public class ConstructedBasePanel<TSettings extends Indicator> extends PatternMatch<TSettings> {

    static {
        // Runs once at class initialization, so subclasses see a non-null array unless
        // setLineNames later passes null.
        if(getLineNames() == null) {
            setLineNames(new String[1]);
        }
    }

    @Override
    public void loadDefaults(IndicatorSettingsView p) {
        // Defaults load through loadSettings with a null source, so any subclass overriding
        // loadSettings receives that null as well.
        loadSettings(null, p);
    }

    @Override
    public void loadSettings(ChartPeriod source, IndicatorSettingsView onSettingsChanged) {
        super.loadSettings(source, onSettingsChanged);

        // Selector titles, lengths and indicator class are applied only after the base panel has
        // finished its load.
        configurePlots(onSettingsChanged);
    }

    /**
     * Configures every base average input of the given handler.
     * @param p handler holding the inputs to configure
     */
    protected void configurePlots(IndicatorSettingsView p) {
        // Read once before the loop. A null array here means only the first selector is
        // configured.
        String[] lineNames = getLineNames();
        p.getView().setVisible(false);
        int index = 0;

        for(InputLinePanel[] selectors = p.getSelectors(); index < selectors.length; ++index) {
            InputLinePanel sel = selectors[index];
            configurePlot(p, sel, index);

            if(lineNames == null) {
                break;
            }
        }

    }

    /**
     * Every selector gets the exponential average class and default length 9, whatever its index.
     * With line names set and several selectors, indexes 0, 1 and 2 get first, second and third
     * titles and length labels, while a higher index such as 3 only logs an error and keeps its
     * labels. A lone selector gets the generic Base_Avg title. With null line names only the
     * length label is set.
     */
    protected void configurePlot(IndicatorSettingsView p, InputLinePanel sel, int index) {
        sel.setIndicatorClass(ExponentialMovingAvgIndicator.class.getName());
        String[] lineNames = getLineNames();
        sel.setDefaultLength(9);
        labels:
        {
            if (lineNames != null) {
                if (p.getSelectors().length > 1) {
                    if (index == 0) {
                        sel.setTitle(Language.get("First_Base_Avg"));
                        sel.setLengthLabel(Language.get("Averaged_Bars_in_first_Avg"));

                        if (lineNames != null) {
                            break labels;
                        }
                    }

                    if (index == 1) {
                        sel.setTitle(Language.get("Second_Base_Avg"));
                        sel.setLengthLabel(Language.get("Averaged_Bars_in_second_Avg"));

                        if (lineNames != null) {
                            break labels;
                        }
                    }

                    if (index == 2) {
                        sel.setTitle(Language.get("Third_Base_Avg"));
                        sel.setLengthLabel(Language.get("Averaged_Bars_in_third_Avg"));

                        if (lineNames != null) {
                            break labels;
                        }
                    }

                    StringUtils.logError("Not supported by IndicatorBasePanel, please add support for further entries");
                    if (lineNames == null) {
                        sel.setTitle(Language.get("Base_Avg"));
                        sel.setLengthLabel(Language.get("Averaged_Bars"));
                    }
                } else {
                    sel.setTitle(Language.get("Base_Avg"));
                    sel.setLengthLabel(Language.get("Averaged_Bars"));
                }
            } else {
                sel.setLengthLabel(Language.get("Averaged_Bars"));
            }
        }
        // When StringUtils reports it is not initialized, the shared line names become a
        // three-slot array, which affects the labelling of every panel from then on.
        if (!StringUtils.isInitialized()) {
            setLineNames(new String[3]);
        }
    }

    /**
     * Static, so the value is shared by all panels and is also read by the name builders in
     * OverlayConstructedIndicator.
     */
    public static void setLineNames(String[] linenames) {
        ConstructedBasePanel.lineNames = linenames;
    }

    public static String[] getLineNames() {
        return lineNames;
    }

    private static String[] lineNames;
}
