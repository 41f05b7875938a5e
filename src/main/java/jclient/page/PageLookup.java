package jclient.page;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jclient.Page;

/**
 * Which tooltip a table cell shows: the tooltip column, the table column and contract it is for,
 * and an optional text of its own. Equal lookups show the same tooltip, so it is not rebuilt.
 */
public final class PageLookup {

    /** Pixels between the mouse and the tooltip. */
    private static final int OFFSET = 16;

    private final Page.TooltipColumn column;
    private final int columnId;
    private final int contractId;
    private final String text;

    private PageLookup( Page.TooltipColumn column, int columnId, int contractId, String text) {
        this.column = column;
        this.columnId = columnId;
        this.contractId = contractId;
        this.text = text == null ? "" : text;
    }

    public static PageLookup of( Page.TooltipColumn column) {
        return new PageLookup( column, -1, 0, null);
    }

    /** The tooltip of one column, for no contract in particular. */
    public static PageLookup of( Page.TooltipColumn column, int columnId) {
        return new PageLookup( column, columnId, 0, null);
    }

    /** The tooltip of a column for one contract. */
    public static PageLookup of( Page.TooltipColumn column, int columnId, int contractId) {
        return new PageLookup( column, columnId, contractId, null);
    }

    public static PageLookup lookup( Page.TooltipColumn column) {
        return of( column);
    }

    public static PageLookup forTooltipColumn( Page.TooltipColumn column) {
        return of( column);
    }

    public static PageLookup resolve( Page.TooltipColumn column) {
        return of( column);
    }

    public static PageLookup tooltipFor( Page.TooltipColumn column) {
        return of( column);
    }

    public static PageLookup tooltipPage( Page.TooltipColumn column, int columnId, int contractId) {
        return of( column, columnId, contractId);
    }

    /** A tooltip with a text of its own, e.g. a contract description. */
    public static PageLookup create( Page.TooltipColumn column, String text) {
        return new PageLookup( column, -1, 0, text);
    }

    public static PageLookup find( Page.TooltipColumn column, String text) {
        return create( column, text);
    }

    public static PageLookup of( Page.TooltipColumn column, String text) {
        return create( column, text);
    }

    /** Where the tooltip goes: just below and right of the mouse, in the component's coordinates. */
    public static Point locate( PageLookup lookup, MouseEvent e, Component component) {
        Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), component);
        return new Point( p.x + OFFSET / 2, p.y + OFFSET);
    }

    public static Point locateTooltip( PageLookup lookup, MouseEvent e, Component component) {
        return locate( lookup, e, component);
    }

    /** Where the tooltip goes by the strategy; a null strategy places it close to the mouse. */
    public static Point getTooltipLocation( PageLookup lookup, MouseEvent e, Component component,
            TimestampAndTooltipColumn$TooltipLocationStrategy strategy) {
        return strategy == null ? locate( lookup, e, component) : strategy.locate( e, component);
    }

    public static Point tooltipLocation( PageLookup lookup, MouseEvent e, Component component,
            TimestampAndTooltipColumn$TooltipLocationStrategy strategy) {
        return getTooltipLocation( lookup, e, component, strategy);
    }

    public Page.TooltipColumn getColumn() {
        return column;
    }

    public boolean hasTooltipColumn( Page.TooltipColumn c) {
        return column == c;
    }

    public int getColumnId() {
        return columnId;
    }

    /** The id the page's tooltips are kept under: its column id. */
    public int getPageId() {
        return columnId;
    }

    /** Whether the page's tooltips are shown instead of plain ones. */
    public boolean isTooltipVisible() {
        return isTooltipEnabled();
    }

    public int getContractId() {
        return contractId;
    }

    /** The session's contract the tooltip is for, or null when it names none or it is not known. */
    private jclient.Contract2 contract() {
        if ( contractId == 0 || !jclient.ClientContext.hasInstance()) {
            return null;
        }
        return jclient.ClientContext.getInstance().getContractRegistry().getContract( contractId);
    }

    /** Whether the tooltip is for a crypto currency contract. */
    public boolean isCrypto() {
        jclient.Contract2 c = contract();
        return c != null && c.isCrypto();
    }

    /** The text the crypto tooltip shows for the looked-up cell: the lookup's own text, else its contract's symbol. */
    public String cryptoText() {
        return hasCustomTooltip() ? text : getSymbol();
    }

    /** The symbol of the tooltip's contract; its own text when the contract is not known. */
    public String getSymbol() {
        jclient.Contract2 c = contract();
        return c != null ? c.getSymbol() : text;
    }

    public String getTooltipValue() {
        return text;
    }

    /** Whether the tooltip is that of the shares allocated column. */
    public boolean isSharesAllocated() {
        return column == Page.TooltipColumn.SHARES_ALLOCATED;
    }

    /** A tooltip with its own text rather than the column's. */
    public boolean hasCustomTooltip() {
        return !text.isEmpty();
    }

    public boolean usesCustomTooltip() {
        return hasCustomTooltip() || column == Page.TooltipColumn.DISMISSIBLE_CUSTOM_TOOLTIP;
    }

    public boolean hasTooltip() {
        return column != null;
    }

    /** Whether the page shows tooltips at all: it names a tooltip column. */
    public boolean isTooltipEnabled() {
        return hasTooltip();
    }

    @Override
    public boolean equals( Object o) {
        if ( !(o instanceof PageLookup)) {
            return false;
        }
        PageLookup other = (PageLookup) o;
        return column == other.column && columnId == other.columnId && contractId == other.contractId && text.equals( other.text);
    }

    @Override
    public int hashCode() {
        return ((column == null ? 0 : column.hashCode()) * 31 + columnId) * 31 + contractId;
    }

    @Override
    public String toString() {
        return column + "/" + columnId + "/" + contractId + (text.isEmpty() ? "" : " " + text);
    }

    /** Whether the lookup is for a crypto contract, whose rows share one grouped tooltip label. */
    public boolean isGrouped() {
        return isCrypto();
    }

    /** The number of the page the tooltip belongs to, shown on the grouped tooltip: its page id. */
    public int getPageNumber() {
        return getPageId();
    }
}
