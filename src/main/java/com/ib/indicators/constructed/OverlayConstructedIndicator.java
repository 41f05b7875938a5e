/*
 * Base for constructed indicators drawn over the price chart instead of in a pane of their own.
 * Each line label joins the formatted source name and the part description for that line index.
 * The plain and localized band names are built lazily into static caches that every subclass
 * shares, and only once the shared panel line names are non-null. The first build fixes the short
 * or long form, depending on whether the translation context is local.
 */
package com.ib.indicators.constructed;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.Indicator;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import twslaunch.iserver.TranslationContext;

public abstract class OverlayConstructedIndicator<TSettings extends Indicator> extends SharedPlottingIndicator<TSettings> {

    private static String[] plainNames;
    private static String[] localizedNames;

    @Override
    public Plot2 getPriceView() {
        return createPlot(Language.get("Price"), PriceRange.EMPTY, Double.MAX_VALUE);
    }

    @Override
    public boolean isSeparatePane() {
        return false;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    protected String buildLineLabel(int index, String source, ChartPeriod overriddenKeys, ChartLabelPart parts) {
        // For example, a formatted name "EMA" and a part description "Upper" give "EMA Upper".
        return formatName(source, overriddenKeys) + " " + parts.describe(index, this);
    }
    @Override
    public String[] getLocalizedNames() {
        return buildLocalizedNames();
    }
    @Override
    public String[] getPlainNames() {
        // With null line names nothing is built, and the cached array is returned as it stands,
        // possibly still null.
        String[] lineNames = ConstructedBasePanel.getLineNames();

        String[] plainNames = OverlayConstructedIndicator.plainNames;
        if (lineNames != null) {
            if (plainNames == null) {


                // Checked only on the first build. Later changes to the translation context do not
                // alter the cached names.
                boolean localEnv =  TranslationContext.getInstance().isLocal();

                // Band line names are built once and cached
                plainNames = OverlayConstructedIndicator.plainNames = lineNames != null ? localEnv ? new String[]{"Up", "Low" } : new String[] {"Upper_Band","Lower_Band"} : new String[]{"Upper_Band", "Lower_Band"};
            }
            plainNames = OverlayConstructedIndicator.plainNames;
        }
        return plainNames;
    }



    /**
     * Caches the same way as getPlainNames, but each name passes through Language.get at build
     * time, so the cache keeps the language that was active on the first call.
     */
    private static String[] buildLocalizedNames() {
        String[] lineNames = ConstructedBasePanel.getLineNames();

        String[] localizedNames = OverlayConstructedIndicator.localizedNames;
        if (lineNames != null) {
            if (localizedNames == null) {


                boolean localEnv =  TranslationContext.getInstance().isLocal();

                localizedNames = OverlayConstructedIndicator.localizedNames = lineNames != null ? localEnv ? new String[]{Language.get("Up"), Language.get("Low") } : new String[] {Language.get("Upper_Band"),Language.get("Lower_Band")} : new String[]{Language.get("Upper_Band"), Language.get("Lower_Band")};
            }
            localizedNames = OverlayConstructedIndicator.localizedNames;
        }
        return localizedNames;
    }

}
