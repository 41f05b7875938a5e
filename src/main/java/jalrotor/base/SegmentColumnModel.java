/*
 * Supplies the column headers for a segmented account table: a parameter column, a total column,
 * and one column each for securities, commodities and FX. Which segment columns are visible
 * depends on per-segment flags loaded for the current account by reloadSegments. toHeaderIndex
 * maps visible columns onto the five headers so that a hidden commodities column is skipped.
 * Header text can be replaced from account updates, and every change to headers or segments fires
 * a structure change on the owning AccountTableModel so the table rebuilds its columns.
 */
package jalrotor.base;

import jalrotor.AccountNames;
import jalrotor.AccountUpdate;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import ji18n.Language;

import jutils.StringUtils;

public class SegmentColumnModel implements SegmentColumnSource {

    /**
     * Default header texts, copied into each instance's headers and used again by resetHeaders.
     */
    private static final String[] columnNames = new String[] { ji18n.Language.text("Parameter"),
            ji18n.Language.text("Total"),
            ji18n.Language.text("Securities"),
            ji18n.Language.text("Commodities"),
            trader.common.tag.Tags.FX_COLUMN.label() };

    private final AccountTableModel table;
    private final String[] headers;
    /**
     * Null until reloadSegments has run.
     */
    private Map<SectionTableColumnModel.Segment, Boolean> segmentEnabled;

    SegmentColumnModel(AccountTableModel table) {
        this.table = table;
        this.headers = Arrays.copyOf(columnNames, columnNames.length);
    }

    @Override
    public int getColumnCount() {
        return visibleColumnCount();
    }

    @Override
    public int getHeaderCount() {
        return headers.length;
    }

    @Override
    public String getColumnName(int column) {
        return headers[toHeaderIndex(column)];
    }

    /**
     * With commodities off but FX on, four columns show and view column 3 reads the FX header at
     * index 4. Columns other than 3, and every column in bypass mode, map to themselves.
     */
    @Override
    public int toHeaderIndex(int column) {
        boolean bypass = AccountPage.bypassMode();
        if (!bypass) {
            if (column != 3)
                return column;

            // the commodities column falls back to the next header when the segment is off
            if (SectionTableColumnModel.Segment.isEnabled(segmentEnabled, SectionTableColumnModel.Segment.COM))
                column = 3;
            else
                column = 4;
        }

        return column;
    }

    /**
     * Maps a header's segment suffix ("-S", "-C", "-F") to its column index, 1 when it has none.
     */
    @Override
    public int segmentIndexOf(String header) {
        // In bypass mode the raw position of "-S" is returned, which is -1 when it is absent.
        boolean bypass = AccountPage.bypassMode();
        int i = header.indexOf("-S");
        if (bypass)
            return i;

        // Positions must be greater than zero, so a suffix at the very start of the header does
        // not count and gives 1.
        if (i > 0)
            return 2;

        if (header.indexOf("-C") > 0)
            return 3;

        if (header.indexOf("-F") > 0)
            return 4;

        return 1;
    }

    /**
     * Removes the segment suffix from a header.
     */
    @Override
    public String stripSegmentSuffix(String header) {
        boolean bypass = AccountPage.bypassMode();
        int i = header.indexOf("-S");
        if (!bypass) {
            if (i > 0)
                return header.substring(0, header.length() - "-S".length());

            i = header.indexOf("-C");

            if (i > 0)
                return header.substring(0, header.length() - "-C".length());

            i = header.indexOf("-F");
        }

        if (i > 0)
            header = header.substring(0, header.length() - "-F".length());

        return header;
    }

    @Override
    public void resetHeaders() {
        boolean normal = AccountPage.normalMode();
        // Outside normal mode only the first header is restored and no structure change is fired.
        for (int i = 0; i < columnNames.length; i++) {
            headers[i] = columnNames[i];

            if (!normal)
                return;
        }

        table.fireTableStructureChanged();
    }

    @Override
    public void updateHeader(int column, AccountUpdate acntUpdate) {
        boolean normal = AccountPage.normalMode();
        String columnHeader = acntUpdate.getLabel();

        // In normal mode the label is translated, and an empty label becomes null so the method
        // returns below without touching the header.
        if (normal) {
            if (StringUtils.isNotEmpty(columnHeader))
                columnHeader = Language.translate(acntUpdate.getLabel());
            else
                columnHeader = null;
        }

        boolean unchanged = StringUtils.isNotEmpty(columnHeader);
        if (normal) {
            if (!unchanged)
                return;

            // An identical translated text fires no event, avoiding a needless column rebuild.
            unchanged = columnHeader.equals(headers[column]);
        }

        if (!unchanged) {
            headers[column] = columnHeader;
            table.fireTableStructureChanged();
        }
    }

    @Override
    public void updateColumn(int column, AccountUpdate acntUpdate) {
    }

    @Override
    public void reloadSegments() {
        // Flags are read from the current account number at each call, so this must run again
        // after the account changes.
        segmentEnabled = segmentMap(AccountNames.accountNumber());
        table.fireTableStructureChanged();
    }

    /**
     * In normal mode five columns show with both commodities and FX on, three with neither, and
     * four with just one; outside normal mode the count is 1 or 0 from the commodities flag alone.
     */
    private int visibleColumnCount() {
        boolean normal = AccountPage.normalMode();
        boolean com = SectionTableColumnModel.Segment.isEnabled(segmentEnabled, SectionTableColumnModel.Segment.COM);
        boolean fx = SectionTableColumnModel.Segment.isEnabled(segmentEnabled, SectionTableColumnModel.Segment.FX);

        if (!normal)
            return com ? 1 : 0;

        if (com && fx)
            return headers.length;

        if (!com && !fx)
            return headers.length - 2;

        return headers.length - 1;
    }

    /**
     * Builds an EnumMap with one entry per Segment value, each holding that segment's flag for the
     * account.
     */
    private static Map<SectionTableColumnModel.Segment, Boolean> segmentMap(int accountNumber) {
        return Arrays.stream(SectionTableColumnModel.Segment.values()).collect(Collectors.toMap(Function.identity(),
                (segment) -> isSegmentEnabled(accountNumber, segment), SegmentColumnModel::keepFirst, SegmentColumnModel::newEnumMap));
    }

    private static EnumMap<SectionTableColumnModel.Segment, Boolean> newEnumMap() {
        return new EnumMap<>(SectionTableColumnModel.Segment.class);
    }

    /**
     * Merge function for toMap; values() has no duplicate keys, so it is never called.
     */
    private static Boolean keepFirst(Boolean x, Boolean y) {
        return x;
    }

    private static Boolean isSegmentEnabled(int accountNumber, SectionTableColumnModel.Segment s) {
        return s.isEnabled(accountNumber);
    }
}
