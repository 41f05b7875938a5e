package com.ib.chart.charting;

import javax.swing.JComponent;

import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;

/**
 * What a time period editor edits: the chart's time period and bar type. The owner says which
 * combinations it accepts, applies the user's choice and keeps track of the editors showing it.
 */
public interface EditorOwner {

    /** The editor now shows this owner's period. */
    void register(JComponent editor);

    /** The editor no longer shows this owner's period. */
    void unregister(JComponent editor);

    TimePeriod getTimePeriod();

    HowToShow getHowToShow();

    /** Whether the period is chosen automatically from the visible range. */
    boolean isAutomaticMode();

    /** Whether the owner can show bars of the type. */
    boolean isValidHowToShow(HowToShow howToShow);

    /** Whether the owner can show the period with bars of the type. */
    boolean isValidPair(TimePeriod period, HowToShow howToShow);

    /** Whether the combination is the one to highlight, such as the one in use. */
    boolean isHighlighted(TimePeriod period, HowToShow howToShow);

    /** Shows bars of the type; reload asks for the data again. */
    void applyHowToShow(HowToShow howToShow, boolean reload);

    /** Shows the period with bars of the type; reload asks for the data again. */
    void applyPeriod(TimePeriod period, HowToShow howToShow, boolean reload);
}
