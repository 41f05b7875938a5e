package com.ib.support.indicator;

import javax.swing.JComponent;

/**
 * The indicator settings dialog as seen by a parameter editor: its parts can be hidden or
 * disabled to suit the indicator.
 */
public interface IndicatorSettingsView
{
    /** The whole editing area. */
    JComponent getView();

    /** The area holding the parameter editor. */
    JComponent getPanel();

    /** The area holding the input choices. */
    JComponent getComponent();

    /** The control choosing the computation method. */
    JComponent getControl();

    /** The control choosing the bar period. */
    JComponent getPeriodControl();

    /** The control choosing the input series. */
    JComponent getSeriesControl();

    /** The output color and style choices. */
    JComponent getOutputOptions();

    /** One selector per input line of the indicator. */
    InputLinePanel[] getSelectors();

    /** The input selector of the indicator. */
    InputLinePanel getInputPanel();

    /** The price source choice. */
    Checks<?> getChecks();

    void setSeriesVisible(boolean visible);

    void setShowInputs(boolean show);
}
