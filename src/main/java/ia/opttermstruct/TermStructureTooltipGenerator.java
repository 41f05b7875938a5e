/*
 * Builds HTML tooltips for term structure chart points. The constructor finds the contract behind
 * a valid contract id and, if that contract has a contract month, keeps a formatter so tooltips
 * can show the month. generateToolTip describes one point with a colored date and right row, the
 * strike and the dataset's described entries. generateDaysToolTip works only in DAYS domain mode
 * and lists every series date that has data at the hovered x value. Both handle only term
 * structure datasets wrapped in a ReadOnlyXYDatasetAdapter and return null for anything else.
 */
package ia.opttermstruct;

import com.ib.chart.data.ReadOnlyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;

import feature.formatter.ContractDateFormatter;
import feature.formatter.DateFormatType;
import feature.volatilitylab.base.CustomDate;

import ia.QuoteTextBuilder;
import ia.termstruct.TermStructDataset;
import ia.termstruct.TermStructureDomainMode;

import java.awt.Color;
import java.util.List;

import jclient.Contract2;
import jclient.ClientContext;

import jfix.OptionRight;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

import trader.common.tag.CommonTags;
import trader.common.tag.Tags;

import twslaunch.jutils.ColorTools;

final class TermStructureTooltipGenerator extends ia.termstruct.TermStructTooltipGenerator {
    private final ContractID contractId;
    private ContractDateFormatter dateFormatter = null;

    public TermStructureTooltipGenerator(ContractID contractId, OptionContract2 optionContract, XYItemRenderer rendererTemp) {
        super(null, rendererTemp);
        this.contractId = contractId;
        // The formatter is built only for a valid id whose contract is found and has a contract
        // month; otherwise dateFormatter stays null and no contract month row is written.
        if (ContractID.isValidConId(this.contractId)) {
            Contract2 transportContact = ClientContext.instance().getContracts().find(contractId.getConid());
            if (!Contract2.isNull(transportContact) && transportContact.hasContractMonth()) {
                dateFormatter = new ContractDateFormatter(
                        DateFormatType.CONTRACT_MONTH, transportContact.getTimeZone(), transportContact.getContractMonth());
            }
        }
    }

    @Override
    protected String generateToolTip(XYDataset dataset, int series, int item) {
        ia.termstruct.TermStructSeriesDataset termStructDataset = toTermStructDataset(dataset);
        if (termStructDataset == null) {
            return null;
        }
        Color color = getSeriesColor(series, 0);
        CustomDate d = termStructDataset.getSeriesNames().get(series);
        String date = d.toString();
        Long strike = termStructDataset.getStrike(item);
        StringBuilder builder = QuoteTextBuilder.newBuilder();
        appendRow(builder, color, date, resolveRight(termStructDataset, d, item));
        if (dateFormatter != null) {
            appendEntry(builder, QuoteTextBuilder.format(Tags.CONTRACT_MONTH.text()), QuoteTextBuilder.format(dateFormatter.toString()));
        }
        appendEntry(builder, Tags.STRIKE.text(), QuoteTextBuilder.format(formatStrike(termStructDataset, d, strike.longValue())));
        Maps.notNull(termStructDataset.describeEntries(termStructDataset, d, item))
            .forEach((header, value) -> appendTooltipRow(builder, header, value));
        return QuoteTextBuilder.finish(builder);
    }

    /**
     * Only a TermStructDataset reports a right per point; for other series datasets the right is
     * null and the row shows none.
     */
    private static OptionRight resolveRight(ia.termstruct.TermStructSeriesDataset termStructDataset, CustomDate d, int item) {
        return termStructDataset instanceof TermStructDataset ?
            ((TermStructDataset) termStructDataset).getRight(d, item) :
            null;
    }

    public static void appendRow(StringBuilder builder, Color color, String date, OptionRight right) {
        appendRowHtml(builder, color, QuoteTextBuilder.escape(date), right);
    }

    /**
     * Writes the same row as appendRow, with the date cell text already given as markup.
     */
    private static void appendRowHtml(StringBuilder builder, Color color, CharSequence dateHtml, OptionRight right) {
        // The cell background is the series color, and the text color is what
        // ColorTools.pickReadable returns for black against that color using ColorTools::contrast.
        String rc = ColorTools.toHex(color);
        String textcolor = ColorTools.toHex(ColorTools.pickReadable(Color.BLACK, color, ColorTools::contrast));
        // Only CALL or PUT adds a suffix, a space followed by the localized tag; a null or any
        // other right adds an empty string.
        String rightStr = (right == OptionRight.CALL || right == OptionRight.PUT)
                ? " " + (right == OptionRight.CALL ? CommonTags.CALL.text() : CommonTags.PUT.text())
                : "";
        // Date markup and the escaped right suffix form one cell text.
        builder.append("<tr><td colspan='2'")
        .append(String.format(" style='background: %s; color: %s;'", rc, textcolor)).append(
                ">").append(dateHtml).append(QuoteTextBuilder.escape(rightStr)).append("</td></tr>");
    }

    @Override
    protected String generateDaysToolTip(XYDataset dataset, int series, int item) {
        // Outside DAYS mode this method always returns null.
        if (domainMode == TermStructureDomainMode.DAYS) {
            ia.termstruct.TermStructSeriesDataset termStructDataset = toTermStructDataset(dataset);
            if (termStructDataset == null) {
                return null;
            }
            List seriesNames = termStructDataset.getSeriesNames();
            // The hovered point's x value in its own series is the one value looked up across all
            // series.
            Number strike = termStructDataset.getX((CustomDate) seriesNames.get(series), item);
            ia.termstruct.DomainContext destTimezone = termStructDataset.getDomainContext();
            if (!destTimezone.isEmpty() && strike != null) {
                StringBuilder builder = QuoteTextBuilder.newBuilder();
                if (dateFormatter != null) {
                    appendEntry(builder, QuoteTextBuilder.format(Tags.CONTRACT_MONTH.text()), QuoteTextBuilder.format(dateFormatter.toString()));
                }
                for (int i = 0, ii = seriesNames.size(); i < ii; i++) {
                    CustomDate d = (CustomDate) seriesNames.get(i);
                    // Each series turns the same x into its own timestamp, so series with
                    // different dates give different timestamps; a row is written only where
                    // containsTimestamp finds that timestamp.
                    long timestamp = TermStructureDomainMode.DAYS.xToTimestamp(destTimezone, d, strike.doubleValue());
                    if (containsTimestamp(termStructDataset, destTimezone, d, timestamp)) {
                        CharSequence currentDateFmt = TermStructureDomainMode.DATE.formatTickLabel(destTimezone, timestamp);
                        if (currentDateFmt != null) {
                            Color color = getSeriesColor(i, 0);
                            // The hovered series' date is highlighted so it stands out among the
                            // listed rows.
                            boolean selected = i == series;
                            appendRowHtml(builder, color, QuoteTextBuilder.highlight(currentDateFmt.toString(), selected), resolveRight(termStructDataset, d, item));
                        }
                    }
                }
                return QuoteTextBuilder.finish(builder);
            }
        }
        return null;
    }

    /**
     * Returns the term structure dataset behind the given dataset, or null.
     */
    protected static ia.termstruct.TermStructSeriesDataset toTermStructDataset(XYDataset dataset) {
        if (dataset == null) {
            return null;
        }
        XYDataset dataset1 = dataset;
        // Only an adapter whose wrapped dataset is a TermStructSeriesDataset is unwrapped.
        if (dataset1 instanceof ReadOnlyXYDatasetAdapter) {
            ReadOnlyXYDataset d = ((ReadOnlyXYDatasetAdapter) dataset1).getDataset();
            if (d instanceof ia.termstruct.TermStructSeriesDataset) {
                return (ia.termstruct.TermStructSeriesDataset) d;
            }
        }
        return null;
    }

    private static void appendTooltipRow(StringBuilder builder, String header, CharSequence value) {
        // The "@!@" value marks a header row and is checked before the null test, so it writes a
        // header even when the header is null; any other pair with a null header or value is
        // skipped.
        if ("@!@".equals(value)) {
            appendHeader(builder, header);
        } else if (header == null || value == null) {
            return;
        } else {
            appendEntry(builder, header, value);
        }
    }

}//class TermStructureTooltipGenerator
