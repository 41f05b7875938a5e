/*
 * Base for auction table columns. It decides whether a row has a usable auction imbalance, builds
 * an HTML tooltip from the auction records and instrument state, and computes imbalance and
 * regulatory-imbalance ratios with their percent texts. It also swaps the header text and header
 * tooltip by the currency shared by the selected rows. getModelValue gates each row and hands the
 * survivors to the subclass's computeValue, and the tooltip builder calls the ratio-text methods.
 * Most branches take their main path only while the static sharedStrings array is non-null, as the
 * static initializer leaves it.
 */
package jcolumn.auction;

import feature.selector.SelectorKind;
import feature.selector.SelectorCategory;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;

import jclient.VolumeFormatType;
import jclient.Contract2;
import jclient.FormatOptions;
import jclient.VolumeUnit;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.ColumnSelectable;
import jcolumn.sort.SnapshotSortableTickerColumn;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.data.table.HeaderUpdatable;
import trader.common.data.table.LayoutTableBase;
import trader.common.tag.Tags;

public abstract class AbstractAuctionColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker,
                                                                                            ColumnSelectable, OverlineHost,
                                                                                            HeaderUpdatable {

    /**
     * columnKey is kept for the language keys that updateHeader builds; the column is registered
     * with ColumnType.AUCTION.
     */
    public AbstractAuctionColumn(final int width, final int minWidth, final String columnKey) {
        super(width, minWidth, ColumnType.AUCTION);
        this.columnKey = columnKey;
        setAlignment(4);
    }

    /**
     * Builds the HTML tooltip from the auction record and the instrument state.
     */
    protected String getAuctionToolTipText(final CellContext cellContext, final Object obj2, final MouseEvent event) {
        final String[] sharedStrings = getSharedStrings();
        Object value = obj2;

        // With sharedStrings non-null, an object that is not a TableRow gets the inherited
        // tooltip.
        if (sharedStrings != null) {
            if (!(value instanceof TableRow)) {
                return super.getToolTipText(cellContext, obj2, event);
            }
            value = obj2;
        }

        final TableRow r = (TableRow) value;
        // The instrument state supplies the auction and reference prices; the AUCTION_TYPE record
        // supplies description, volume, imbalance texts and the auction type code.
        final InstrumentState state = getInstrumentState(r);

        if (sharedStrings != null) {
            final MarketDataRecord marketData = getRecord(r, MarketDataUnit.AUCTION_TYPE);

            // Both the state and the record must be present, or the method ends with the inherited
            // tooltip at its last line.
            if (!InstrumentState.isNull(state) && !MarketDataRecord.isNull(marketData)) {
                // descFrag collects one HTML table row per available fact; the html and table
                // wrapper is added only once the length shows at least one row.
                final StringBuilder descFrag = new StringBuilder();
                MarketDataRecord current = marketData;
                String formattedValue;

                IMBALANCE:
                {
                    String text;
                    boolean empty;

                    DETAILS:
                    {
                        if (sharedStrings != null) {
                            // Description and volume rows are written only when the record reports
                            // an imbalance, and each is skipped when its text is empty. The volume
                            // uses the unit decoded from the record's own unit code.
                            if (current.hasImbalance()) {
                                text = marketData.getDescription();
                                final String volumeText = marketData.formatVolume(VolumeFormatType.MK_TYPE,
                                                                                  VolumeUnit.fromCode(marketData.getVolumeUnitCode()));
                                empty = StringUtils.isEmpty(text);

                                if (sharedStrings != null) {
                                    if (!empty) {
                                        descFrag.append("<tr><td>");
                                        descFrag.append(Tags.DESCRIPTION.getText());
                                        descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                                        descFrag.append(text);
                                        descFrag.append("</b></td></tr>");
                                    }
                                    empty = StringUtils.isEmpty(volumeText);
                                }

                                if (sharedStrings == null) {
                                    break DETAILS;
                                }

                                if (!empty) {
                                    descFrag.append("<tr><td>");
                                    descFrag.append(Tags.VOLUME.getText());
                                    descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                                    descFrag.append(volumeText);
                                    descFrag.append("</b></td></tr>");
                                }
                            }
                            current = marketData;
                        }

                        // The imbalance text is formatted with MK_TYPE and default options whether
                        // or not the record reported an imbalance; an empty result writes no row.
                        text = current.formatImbalance(VolumeFormatType.MK_TYPE, FormatOptions.DEFAULT, true);
                        formattedValue = text;

                        if (sharedStrings == null) {
                            break IMBALANCE;
                        }

                        empty = StringUtils.isEmpty(formattedValue);
                    }

                    if (!empty) {
                        descFrag.append("<tr><td>");
                        descFrag.append(Tags.IMBALANCE.getText());
                        descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                        descFrag.append(text);
                        descFrag.append("</b></td>");

                        // The extended ratio text keeps the sign as a negative mark; it is added
                        // as an extra cell only when non-empty.
                        final String shortTag = getImbalanceRatioText(r, true);

                        if (sharedStrings != null) {
                            if (!StringUtils.isEmpty(shortTag)) {
                                descFrag.append("<td nowrap>&nbsp;&nbsp;<b>");
                                descFrag.append(shortTag);
                                descFrag.append("</b></td>");
                            }
                        }
                        else {
                            descFrag.append("</b></td>");
                        }

                        descFrag.append("</tr>");
                    }

                    // formattedValue now carries the regulatory-imbalance text out of the labelled
                    // block.
                    formattedValue = marketData.formatRegulatoryImbalance(VolumeFormatType.MK_TYPE, FormatOptions.DEFAULT, true);
                }

                final String regulatoryText = formattedValue;
                // typeCode first flags an empty regulatory text with 1, then is overwritten by the
                // record's auction type code, which is looked up as a char.
                int typeCode = StringUtils.isEmpty(regulatoryText) ? 1 : 0;

                if (sharedStrings != null) {
                    if (typeCode == 0) {
                        descFrag.append("<tr><td>");
                        descFrag.append(Tags.REGULATORY_IMBALANCE.getText());
                        descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                        descFrag.append(regulatoryText);
                        descFrag.append("</b></td>");

                        final String shortTag = getRegulatoryImbalanceRatioText(r, true);

                        if (sharedStrings != null) {
                            if (!StringUtils.isEmpty(shortTag)) {
                                descFrag.append("<td nowrap>&nbsp;&nbsp;<b>");
                                descFrag.append(shortTag);
                                descFrag.append("</b></td>");
                            }
                        }
                        else {
                            descFrag.append("</b></td>");
                        }

                        descFrag.append("</tr>");
                    }
                    typeCode = marketData.getAuctionTypeCode();
                }

                // An unknown code gives a null-like enum: no type row is written, and neither
                // price row is either, since both also require a found auction type.
                final AuctionTypeEnum auctionType = AuctionTypeEnum.findByTickValue((char) typeCode);
                int priceSet = AuctionTypeEnum.isNull(auctionType) ? 1 : 0;

                if (sharedStrings != null) {
                    if (priceSet == 0) {
                        descFrag.append("<tr><td>");
                        descFrag.append(Tags.AUCTION_TYPE.getText());
                        descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                        descFrag.append(auctionType.displayString());
                        descFrag.append("</b></td></tr>");
                    }
                    // priceSet is reused in turn for "type missing", "has auction price", "has
                    // reference price" and finally the fragment length.
                    priceSet = state.hasAuctionPrice() ? 1 : 0;
                }

                if (sharedStrings != null) {
                    if (priceSet != 0) {
                        priceSet = AuctionTypeEnum.isNull(auctionType) ? 1 : 0;

                        if (sharedStrings != null) {
                            if (priceSet == 0) {
                                // The auction price is formatted with the price format from the
                                // row's contract details.
                                final double auctionPrice = state.getAuctionPrice();

                                descFrag.append("<tr><td>");
                                descFrag.append(Tags.AUCTION_PRICE.getText());
                                descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                                descFrag.append(r.getContractDetails().getPriceFormat().format(auctionPrice));
                                descFrag.append("</b></td></tr>");
                            }
                            priceSet = state.hasReferencePrice() ? 1 : 0;
                        }
                    }
                    else {
                        // Without an auction price the auction-price row is skipped, but the
                        // reference-price check still runs.
                        priceSet = state.hasReferencePrice() ? 1 : 0;
                    }
                }

                StringBuilder html;

                REFERENCE:
                {
                    if (sharedStrings != null) {
                        if (priceSet != 0) {
                            priceSet = AuctionTypeEnum.isNull(auctionType) ? 1 : 0;

                            if (sharedStrings == null) {
                                break REFERENCE;
                            }

                            if (priceSet == 0) {
                                // The reference price uses the same contract price format as the
                                // auction price row.
                                final double referencePrice = state.getReferencePrice();

                                descFrag.append("<tr><td>");
                                descFrag.append(Tags.REFERENCE_PRICE.getText());
                                descFrag.append("</td><td nowrap>&nbsp;&nbsp;<b>");
                                descFrag.append(r.getContractDetails().getPriceFormat().format(referencePrice));
                                descFrag.append("</b></td></tr>");
                            }
                        }

                        html = descFrag;

                        if (sharedStrings == null) {
                            return html.toString();
                        }

                        priceSet = html.length();
                    }
                }

                // A zero-length fragment means no row was written, so null is returned and no
                // tooltip is shown.
                if (priceSet <= 0) {
                    return null;
                }

                // Example: with only an imbalance row, the result is <html><table
                // cellpadding=1><tr>…</tr></table></html>.
                html = new StringBuilder().append("<html><table cellpadding=1>").append(descFrag.toString())
                                          .append("</table></html>");
                return html.toString();
            }
        }

        return super.getToolTipText(cellContext, obj2, event);
    }

    /**
     * Returns null for a row with no contract, no AUCTION_IMBALANCE record, or a record without an
     * imbalance. computeValue is reached only for the other rows, and being final, this gate
     * cannot be bypassed by a subclass.
     */
    @Override
    public final Object getModelValue(final TableRow r) {
        final String[] sharedStrings = getSharedStrings();
        final Contract2 contract = r.getContract();
        final MarketDataRecord imbalance = getRecord(r, MarketDataUnit.AUCTION_IMBALANCE);
        boolean check = Contract2.isNull(contract);

        if (sharedStrings != null) {
            if (check) {
                return null;
            }
            check = MarketDataRecord.isNull(imbalance);
        }

        if (sharedStrings != null) {
            if (check) {
                return null;
            }
            if (sharedStrings == null) {
                return imbalance;
            }
            check = imbalance.hasImbalance();
        }

        if (!check) {
            return null;
        }

        return computeValue(r);
    }

    /**
     * Divides the imbalance volume by the reference volume and multiplies by the record's
     * volume-scale factor. Double.MAX_VALUE is returned in place of a ratio for a missing record,
     * an input rejected by the validity checks, a zero reference volume or a record without an
     * imbalance.
     */
    protected double getImbalanceRatio(final TableRow r) {
        final String[] sharedStrings = getSharedStrings();
        final MarketDataRecord imbalance = getRecord(r, MarketDataUnit.AUCTION_IMBALANCE);
        int volume = MarketDataRecord.isNull(imbalance) ? 1 : 0;

        if (sharedStrings != null) {
            // A missing record is turned into Integer.MAX_VALUE before the validity check, so
            // later steps never read volumes from it.
            volume = volume == 0 ? imbalance.getImbalanceVolume() : Integer.MAX_VALUE;
        }

        final int imbalanceVolume = volume;
        final int imbalanceValid = InstrumentState.isValid(imbalanceVolume) ? 1 : 0;
        final double imbalanceValue;

        if (sharedStrings != null) {
            if (imbalanceValid == 0) {
                imbalanceValue = Double.MAX_VALUE;
            }
            else {
                imbalanceValue = imbalanceVolume;
            }
        }
        else {
            imbalanceValue = imbalanceValid;
        }

        final int referenceVolume;

        if (sharedStrings != null) {
            if (imbalance == null) {
                referenceVolume = Integer.MAX_VALUE;
            }
            else {
                referenceVolume = imbalance.getReferenceVolume();
            }
        }
        else {
            referenceVolume = imbalance.getReferenceVolume();
        }

        final int referenceValid = InstrumentState.isValid(referenceVolume) ? 1 : 0;
        final double referenceValue;

        if (sharedStrings != null) {
            if (referenceValid == 0) {
                referenceValue = Double.MAX_VALUE;
            }
            else {
                referenceValue = referenceVolume;
            }
        }
        else {
            referenceValue = referenceValid;
        }

        int check = StringUtils.isValid(imbalanceValue) ? 1 : 0;

        if (sharedStrings != null) {
            if (check == 0) {
                return Double.MAX_VALUE;
            }
            check = StringUtils.isValid(referenceValue) ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return Double.MAX_VALUE;
            }
            // Only a reference of exactly zero is rejected here, which keeps the division below
            // from dividing by zero.
            check = referenceValue > 0.0 ? 1 : referenceValue == 0.0 ? 0 : -1;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return Double.MAX_VALUE;
            }
            check = imbalance.hasImbalance() ? 1 : 0;
        }

        if (check != 0) {
            // Example: imbalance 5000, reference 20000 and factor 1 give 0.25; an imbalance of
            // -5000 gives -0.25.
            return imbalanceValue / referenceValue * imbalance.getVolumeScale().getFactor();
        }

        return Double.MAX_VALUE;
    }

    /**
     * Short form for cell text: the sign is not marked.
     */
    protected String getImbalanceRatioText(final TableRow r) {
        return getImbalanceRatioText(r, false);
    }

    /**
     * Formats |ratio| / 100 with PERCENT_FORMAT. It returns "" when StringUtils.isValid rejects
     * the magnitude or the magnitude is zero. Only the extended form marks a negative ratio
     * through StringJoiner2.markNegative.
     */
    protected String getImbalanceRatioText(final TableRow r, final boolean extended) {
        final String[] sharedStrings = getSharedStrings();
        final double ratio = getImbalanceRatio(r);
        final double result = Math.abs(ratio);
        int check = StringUtils.isValid(result) ? 1 : 0;

        if (sharedStrings != null) {
            if (check == 0) {
                return "";
            }
            check = result > 0.0 ? 1 : result == 0.0 ? 0 : -1;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return "";
            }
            check = extended ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                // Non-extended: the sign is dropped, so -0.25 and 0.25 both format 0.0025.
                return StringUtils.format(result / 100.0, StringUtils.PERCENT_FORMAT);
            }
            if (sharedStrings == null) {
                return StringUtils.format(ratio / 0.0, StringUtils.PERCENT_FORMAT);
            }
            check = ratio < 0.0 ? -1 : ratio == 0.0 ? 0 : 1;
        }

        if (check < 0) {
            // Example: ratio -0.25 in extended mode formats 0.0025 and then applies the negative
            // mark.
            return StringJoiner2.markNegative(StringUtils.format(result / 100.0, StringUtils.PERCENT_FORMAT));
        }

        return StringUtils.format(result / 100.0, StringUtils.PERCENT_FORMAT);
    }

    /**
     * Same computation as getImbalanceRatio, but it reads the REGULATORY_IMBALANCE record and its
     * regulatory volume. A row without a contract returns Double.MAX_VALUE before any record is
     * read.
     */
    protected double getRegulatoryImbalanceRatio(final TableRow r) {
        final String[] sharedStrings = getSharedStrings();
        final Contract2 contract = r.getContract();

        if (Contract2.isNull(contract)) {
            return Double.MAX_VALUE;
        }

        final MarketDataRecord marketData = getRecord(r, MarketDataUnit.REGULATORY_IMBALANCE);
        int volume = MarketDataRecord.isNull(marketData) ? 1 : 0;

        if (sharedStrings != null) {
            volume = volume == 0 ? marketData.getRegulatoryImbalanceVolume() : Integer.MAX_VALUE;
        }

        final int imbalanceVolume = volume;
        final int imbalanceValid = InstrumentState.isValid(imbalanceVolume) ? 1 : 0;
        final double imbalanceValue;

        if (sharedStrings != null) {
            if (imbalanceValid == 0) {
                imbalanceValue = Double.MAX_VALUE;
            }
            else {
                imbalanceValue = imbalanceVolume;
            }
        }
        else {
            imbalanceValue = imbalanceValid;
        }

        final int referenceVolume;

        if (sharedStrings != null) {
            if (marketData == null) {
                referenceVolume = Integer.MAX_VALUE;
            }
            else {
                referenceVolume = marketData.getReferenceVolume();
            }
        }
        else {
            referenceVolume = marketData.getReferenceVolume();
        }

        final int referenceValid = InstrumentState.isValid(referenceVolume) ? 1 : 0;
        final double referenceValue;

        if (sharedStrings != null) {
            if (referenceValid == 0) {
                referenceValue = Double.MAX_VALUE;
            }
            else {
                referenceValue = referenceVolume;
            }
        }
        else {
            referenceValue = referenceValid;
        }

        int check = StringUtils.isValid(imbalanceValue) ? 1 : 0;

        if (sharedStrings != null) {
            if (check == 0) {
                return Double.MAX_VALUE;
            }
            check = StringUtils.isValid(referenceValue) ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return Double.MAX_VALUE;
            }
            check = referenceValue > 0.0 ? 1 : referenceValue == 0.0 ? 0 : -1;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return Double.MAX_VALUE;
            }
            check = marketData.hasImbalance() ? 1 : 0;
        }

        if (check != 0) {
            // Example: regulatory volume -3000, reference 12000 and factor 1 give -0.25.
            return imbalanceValue / referenceValue * marketData.getVolumeScale().getFactor();
        }

        return Double.MAX_VALUE;
    }

    /**
     * Short form used where the sign mark is not wanted.
     */
    public String getRegulatoryImbalanceRatioText(final TableRow tableRow) {
        final String result;

        result = getRegulatoryImbalanceRatioText(tableRow, false);

        return result;
    }

    /**
     * Produces the cell value. getModelValue calls it only for rows with a contract and an
     * imbalance record that reports an imbalance.
     */
    protected abstract Object computeValue(final TableRow tableRow);

    /**
     * Mirrors getImbalanceRatioText for the regulatory ratio: "" for a rejected or zero magnitude,
     * the sign kept only in extended mode.
     */
    public String getRegulatoryImbalanceRatioText(final TableRow r, final boolean extended) {
        final double ratio = getRegulatoryImbalanceRatio(r);
        final String[] sharedStrings = getSharedStrings();
        final double result = Math.abs(ratio);
        int check = StringUtils.isValid(result) ? 1 : 0;

        if (sharedStrings != null) {
            if (check == 0) {
                return "";
            }
            check = result > 0.0 ? 1 : result == 0.0 ? 0 : -1;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return "";
            }
            check = extended ? 1 : 0;
        }

        if (sharedStrings != null) {
            if (check == 0) {
                return StringUtils.format(result / 100.0, StringUtils.PERCENT_FORMAT);
            }
            if (sharedStrings == null) {
                return StringUtils.format(ratio / 0.0, StringUtils.PERCENT_FORMAT);
            }
            check = ratio < 0.0 ? -1 : ratio == 0.0 ? 0 : 1;
        }

        if (check < 0) {
            return StringJoiner2.markNegative(StringUtils.format(result / 100.0, StringUtils.PERCENT_FORMAT));
        }

        return StringUtils.format(result / 100.0, StringUtils.PERCENT_FORMAT);
    }

    /**
     * Returns the currency-specific header that updateHeader stored, or the inherited header when
     * none is stored.
     */
    @Override
    public String getHeaderText() {
        final String result;

        final String[] sharedStrings = getSharedStrings();

        if (sharedStrings != null && StringUtils.isEmpty(this.headerText)) {
            result = super.getHeaderText();
        }
        else {
            result = this.headerText;
        }

        return result;
    }

    /**
     * Uses a currency-specific header and tooltip when all selected rows share one currency.
     */
    @Override
    public boolean updateHeader(final TableColumn col, final LayoutTableBase table) {
        final String[] sharedStrings = getSharedStrings();

        // Both are cleared first, so an empty selection, or a selection with mixed or no
        // currencies, falls back to the default header and a null header tooltip.
        this.headerText = null;
        this.toolTip = null;
        int selectedRowCount = table.getSelectedRowCount();

        if (sharedStrings != null) {
            OUTER:
            {
                // The scan keeps the first currency seen. Rows that are null or have an empty
                // contract are skipped, and a row with a different currency clears the currency
                // and ends the scan.
                if (selectedRowCount > 0) {
                    String currencyId = null;
                    final int[] selectedRows = table.getSelectedRows();
                    final int length = selectedRows.length;
                    int index = 0;

                    while (true) {
                        SCAN:
                        {
                            if (index < length) {
                                final int selectedRowId = selectedRows[index];
                                final TableRow selectedRow = table.dataTableModel().getRow(selectedRowId);

                                if (sharedStrings == null) {
                                    break OUTER;
                                }

                                if (sharedStrings != null) {
                                    ROW:
                                    {
                                        if (selectedRow != null && !Contract2.isEmpty(selectedRow.getContract())) {
                                            String rowCurrency = currencyId;

                                            if (sharedStrings != null) {
                                                // The first qualifying row only records its
                                                // currency; later rows are compared with it.
                                                if (rowCurrency == null) {
                                                    currencyId = selectedRow.getContract().getCurrency();
                                                    if (sharedStrings != null) {
                                                        break ROW;
                                                    }
                                                }
                                                rowCurrency = selectedRow.getContract().getCurrency();
                                            }

                                            // Example: selected rows in USD, USD, EUR clear the
                                            // currency at the EUR row, so the header stays
                                            // default.
                                            if (!StringUtils.areEqual(rowCurrency, currencyId)) {
                                                currencyId = null;
                                                break SCAN;
                                            }
                                        }
                                    }
                                    index++;
                                }

                                if (sharedStrings != null) {
                                    continue;
                                }
                            }
                        }

                        String symbol = currencyId;

                        if (sharedStrings != null) {
                            if (symbol == null) {
                                break;
                            }
                            // Example: for columnKey K and currency USD the header key is
                            // Col_K_USD.
                            symbol = "Col_" + this.columnKey + "_" + currencyId;
                        }

                        final String headerKey = symbol;
                        String header = headerKey;

                        if (sharedStrings != null) {
                            // A key without language text leaves headerText null, so getHeaderText
                            // falls back to the inherited header.
                            header = Language.hasText(header) ? Language.getText(headerKey) : null;
                        }

                        this.headerText = header;

                        // The tooltip key follows the same pattern with a ColTip_ prefix, for
                        // example ColTip_K_USD.
                        final String toolTipKey = "ColTip_" + this.columnKey + "_" + currencyId;
                        String tip = toolTipKey;

                        if (sharedStrings != null) {
                            tip = Language.hasText(tip) ? Language.getText(toolTipKey) : null;
                        }

                        this.toolTip = tip;
                        break;
                    }
                }

                // Applied even when nothing was found, which clears any earlier currency tooltip.
                setHeaderToolTip(this.toolTip);
            }

            selectedRowCount = 1;
        }

        // With sharedStrings non-null the count was forced to 1, so the method returns true.
        return (selectedRowCount & 1) != 0;
    }

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.AUCTION;
    }

    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.AUCTION;
    }

    /**
     * Callers get the same static single-entry array (TorleRelType.AUCTION_DATA) from every
     * instance.
     */
    @Override
    public Sentinel[] getSentinels() {
        return AbstractAuctionColumn.sentinels;
    }

    /**
     * Replaces the static guard array for the whole class; passing null changes which branch each
     * guarded check takes.
     */
    public static void setSharedStrings(String[] sharedStrings) {
        AbstractAuctionColumn.sharedStrings = sharedStrings;
    }

    /**
     * Guard array consulted by the column's branches; set in the static initializer.
     */
    public static String[] getSharedStrings() {
        return AbstractAuctionColumn.sharedStrings;
    }

    /**
     * The key feeds the Col_ and ColTip_ language keys built in updateHeader.
     */
    @Override
    protected void setColumnKey(final String key) {
        this.columnKey = key;
    }

    private static final Sentinel[] sentinels;

    /**
     * Null until updateHeader finds one shared currency whose key has language text.
     */
    private transient String headerText;
    private transient String toolTip;
    private transient String columnKey;
    /**
     * Static and shared by all auction columns; the guarded methods read it on each call.
     */
    private static String[] sharedStrings;

    static {
        // Runs when the class is initialized, so the guards see a non-null array unless
        // setSharedStrings later passes null.
        AbstractAuctionColumn.setSharedStrings(new String[3]);

        sentinels = new Sentinel[]{TorleRelType.AUCTION_DATA};
    }
}
