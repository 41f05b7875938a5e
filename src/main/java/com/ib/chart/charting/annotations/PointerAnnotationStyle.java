package com.ib.chart.charting.annotations;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.font.FontType;

import trader.common.tag.Tags;

/**
 * Shared look and texts of the pointer annotations: label font, tooltip HTML start, amount
 * formats and the logger.
 */
final class PointerAnnotationStyle {
    private static final Logger LOG = LogManager.getLogger(ArrowPointerAnnotation.class);
    private static final String HTML_PREFIX = "<html><body>";

    private PointerAnnotationStyle() {
    }

    /** The font of annotation labels: the chart font. */
    static Font getLabelFont() {
        return FontType.CHART.font();
    }

    static Logger getLogger() {
        return LOG;
    }

    /** The start of an HTML tooltip; the caller closes it with "</body></html>". */
    static String getHtmlPrefix() {
        return HTML_PREFIX;
    }

    /** Label of the amount line of a dividend tooltip. */
    static String getAmountLabel() {
        return Tags.AMOUNT.text();
    }

    /** Label of the date line of a dividend tooltip. */
    static String getDateLabel() {
        return Tags.DATE.text();
    }

    /** Format of an amount in another currency than USD; a new instance, since formats are not thread-safe. */
    static NumberFormat getAmountFormat() {
        return new DecimalFormat("#,##0.00##");
    }

    /** Format of a USD amount, written after a "$". */
    static NumberFormat getUsdFormat() {
        return new DecimalFormat("#,##0.00");
    }
}
