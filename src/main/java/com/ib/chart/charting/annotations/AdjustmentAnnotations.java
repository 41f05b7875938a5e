package com.ib.chart.charting.annotations;

import com.ib.chart.charting.AnnotationAnchor;
import com.ib.chart.charting.plot.ChartXYPlot;

import feature.mt.shared.history.Adjustment;
import feature.mt.shared.history.AdjustmentType;

import java.awt.Color;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import jutils.StringUtils;

/**
 * Markers of price adjustments on plots that have no chart data model, such as the financials
 * chart: an arrow pointing at the day the adjustment takes effect, labelled with its value (a
 * split as numerator:denominator, a dividend as amount and currency) and with the adjustment's
 * note as tooltip.
 */
public final class AdjustmentAnnotations {
    /** The colour of adjustment markers. */
    private static final Color MARKER_COLOR = new Color(255, 170, 0);

    private AdjustmentAnnotations() {
    }

    /**
     * A marker of the adjustment at its date (yyyyMMdd), anchored as the pointer anchors (the only
     * anchor there is). A date that cannot be read gives a marker that is not drawn. Dividends paid
     * in another currency than the box is quoted in show their currency.
     */
    public static ArrowPointerAnnotation create(ChartXYPlot plot, AdjustmentType type, double value, String currency,
            String boxCurrency, boolean flipped, String date, AnnotationAnchor anchor,
            Adjustment.DividendPaymentType paymentType, String note) {
        double time;
        try {
            time = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneOffset.UTC).toInstant()
                    .toEpochMilli();
        } catch (DateTimeParseException | NullPointerException e) {
            StringUtils.log("Unreadable adjustment date " + date); //$NON-NLS-1$
            time = Double.NaN;
        }
        String label = label(type, value, currency, boxCurrency, paymentType);
        return new ArrowPointerAnnotation(plot, label, StringUtils.isNotEmpty(note) ? note : label, time, flipped,
                MARKER_COLOR);
    }

    private static String label(AdjustmentType type, double value, String currency, String boxCurrency,
            Adjustment.DividendPaymentType paymentType) {
        if (type == AdjustmentType.SPLITS) {
            return DividendAnnotations.formatFraction(value);
        }
        String amount = new DecimalFormat("#,##0.00##").format(value);
        if (type == AdjustmentType.CASH_DIVIDENDS && StringUtils.isNotEmpty(currency)
                && !currency.equals(boxCurrency)) {
            amount = amount + " " + currency;
        }
        return paymentType == Adjustment.DividendPaymentType.REGULAR ? amount : amount + " (" + paymentType + ")";
    }
}
