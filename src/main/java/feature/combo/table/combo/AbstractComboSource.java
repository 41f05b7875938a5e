/*
 * Builds a combo matrix whose rows and columns are strategy codes, each given a generated label.
 * Sorted code sets arrive through bindFutures and become the row and column label maps. fill then
 * turns a row key and a column key into matrix keys, looks up a cell for each, and maps every
 * available instrument to its key. Subclasses turn each resolved key into table entries, and keys
 * without an instrument come back as headers. Label maps and the resolved matrix are replaced
 * whole through volatile fields rather than edited in place.
 */
package feature.combo.table.combo;

import feature.combo.json.ColumnEntry;
import feature.combo.json.ComboJsonLoader;
import feature.combo.json.KeyBuilder;
import feature.combo.json.LabelBuilder;
import feature.combo.json.LabelItem;
import feature.combo.json.RowEntry;
import feature.combo.matrix.MatrixCell;
import feature.combo.matrix.MatrixKey;
import feature.combo.matrix.MatrixResult;
import feature.combo.matrix.MatrixUpdate;
import feature.combo.matrix.strategy.StrategyCode;
import feature.combo.table.ComboTableBase;
import feature.combo.table.LegDescriptor;
import feature.combo.table.TableEntry;
import feature.derivatives.DerivativeCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.ClientContext;
import jclient.Instrument2;

import jalrorio.ComboLeg;
import jalrorio.ComboSecDef;

import jfix.ColumnFilter;

import jutils.KeyPair;
import jutils.StringUtils;

public abstract class AbstractComboSource extends ComboTableBase {
    private final String name;

    /**
     * Labels are loaded by name at construction; titles indexes them by the leg ids that getLegIds
     * hands out.
     */
    private final List<LabelItem> rows;

    private final Map<Integer, String> titles;

    /**
     * Filled in ascending code order, so iteration follows the codes.
     */
    private volatile Map<StrategyCode, String> rowLabels = new LinkedHashMap<>();

    private volatile Map<StrategyCode, String> columnLabels = new LinkedHashMap<>();

    private final ComboSecDef config;

    /**
     * Every key the last fill asked for, whether or not an instrument was found.
     */
    private volatile List<MatrixKey> matrixKeys = Collections.emptyList();

    /**
     * Only keys whose instrument was available; getHeaders reports the rest.
     */
    private volatile Map<Instrument2, MatrixKey> entriesByDv = Collections.emptyMap();

    private String currentTitle;

    @Override
    public String getName() { return name; }

    protected Map<StrategyCode, String> getRowLabels() { return rowLabels; }

    protected Map<StrategyCode, String> getColumnLabels() { return columnLabels; }

    protected String getCurrentTitle() { return currentTitle; }

    public AbstractComboSource(String name, ClientContext client, DerivativeCache derivatives,
                               Instrument2 instrument, ColumnFilter filter, String defaultTitle, ComboSecDef config, String currentTitle, boolean isPresetView) {
        super(client, derivatives, instrument, filter, defaultTitle, isPresetView);
        this.name = name;
        this.config = config;
        this.rows = ComboJsonLoader.loadLabels(name);
        this.titles = ComboJsonLoader.indexTitles(rows);
        this.currentTitle = currentTitle;
    }

    private static String[] ALIASES;

    static {
        if (getAliases() == null) {
            setAliases(new String[4]);
        }
    }

    @Override
    public CompletableFuture<Void> refresh() {
        return CompletableFuture.allOf(refreshRows(), refreshColumns());
    }

    @Override
    protected CompletableFuture<Void> bindFutures(MatrixUpdate pending) {
        // Each code set fills its label map once its future completes; the returned future
        // completes when both maps are in place.
        CompletableFuture<Void> rowsDone = pending.rowCodes()
                .thenAccept((Consumer<? super TreeSet>) this::fillRows);
        CompletableFuture<Void> columnsDone = pending.columnCodes()
                .thenAccept((Consumer<? super TreeSet>) this::fillColumns);
        return CompletableFuture.allOf(rowsDone, columnsDone);
    }

    @Override
    public CompletableFuture<Void> setTitle(String title) {
        // Only the row side is reloaded for a new title.
        this.currentTitle = title;
        return refreshRows();
    }

    @Override
    public List<Instrument2> getUnderlyings() {
        return new ArrayList<>(entriesByDv.keySet());
    }

    @Override
    public List<Integer> getLegIds() {
        return new ArrayList<>(titles.keySet());
    }

    @Override
    public TableEntry createEntry(Instrument2 underlying, int legIndex, String price, String tag) {
        // underlying must be one the last fill resolved; otherwise the key is null and
        // getRowStrategy throws NullPointerException.
        String colLabel = columnLabelOf(underlying);
        String rowLabel = rowLabelOf(underlying);
        String title = titles.get(legIndex);
        return newEntryWithSuffix(new LegDescriptor(rowLabel, title, legIndex), colLabel, price, tag);
    }

    private String rowLabelOf(Instrument2 underlying) {
        MatrixKey key = entriesByDv.get(underlying);
        return rowLabels.get(key.getRowStrategy());
    }

    private String columnLabelOf(Instrument2 underlying) {
        MatrixKey key = entriesByDv.get(underlying);
        return columnLabels.get(key.getColumnStrategy());
    }

    @Override
    public List<TableEntry> getEntries() {
        // One resolved key can yield several entries, built by the subclass.
        return entriesByDv.values().stream()
                .flatMap(this::streamOf)
                .collect(Collectors.toList());
    }

    protected abstract List<TableEntry> buildEntries(MatrixKey key);

    @Override
    public List<String> getHeaders() {
        // Keys the last fill asked for minus those that resolved: for a 2 by 3 matrix with 5
        // available instruments, one header remains.
        Set<MatrixKey> missing = new HashSet<>();
        missing.addAll(matrixKeys);
        missing.removeAll(entriesByDv.values());

        return missing.stream().map((Function<? super MatrixKey, ? extends String>) this::keyOf).collect(Collectors.toList());
    }

    private String keyOf(MatrixKey key) {
        StrategyCode rowKey = key.getRowStrategy();
        StrategyCode colKey = key.getColumnStrategy();

        return joinKeys(
                getRowLabels().get(rowKey),
                getColumnLabels().get(colKey));
    }

    @Override
    public String getTitle() { return "COMBO"; }

    @Override
    public List<RowEntry> getRows() {
        return rowLabels.values().stream()
                .map(AbstractComboSource::toColumn)
                .collect(Collectors.toList());
    }

    @Override
    public List<ColumnEntry> getColumns() {
        return columnLabels.values().stream()
                .map(AbstractComboSource::toRow)
                .collect(Collectors.toList());
    }

    @Override
    public List<LabelItem> getRowKeys() { return rows; }

    @Override
    protected void fill(String rowKey, String columnKey) {
        Map<Instrument2, MatrixKey> resolved;
        List<MatrixKey> keys;
        String[] aliases = getAliases();

        // Cleared first, so readers during the rebuild see an empty matrix instead of a mix of old
        // and new.
        matrixKeys = Collections.emptyList();
        entriesByDv = Collections.emptyMap();

        KeyPair<String, String> rowParts = splitKey(rowKey);
        KeyPair<String, String> colParts = splitKey(columnKey);

        // Column codes match on the digit-led part of both keys, and row codes on the group part.
        List<StrategyCode> columns = matchingCodes(
                columnLabels,
                rowParts.getY(),
                colParts.getY());
        List<StrategyCode> rows = matchingCodes(
                rowLabels,
                rowParts.getX(),
                colParts.getX());

        // Every row and column pair gets a key even when no cell matches, so it can later show as
        // a header; only the first matching cell is used.
        keys = new ArrayList<>(rows.size() * columns.size());
        List<MatrixCell> cells = new ArrayList<>();

        for (StrategyCode rowStrategy : rows) {
            for (StrategyCode columnStrategy : columns) {
                keys.add(new MatrixKey(rowStrategy, columnStrategy));
                List<MatrixCell> matches = getMatrixBuilder().findCells(rowStrategy, columnStrategy);
                if (aliases == null) {
                    cells.add((MatrixCell) (Object) matches);
                    StringUtils.log(StringUtils.getCaller());
                    break;
                }
                if (!matches.isEmpty()) {
                    cells.add(matches.get(0));
                }
            }
            if (aliases == null) {
                break;
            }
        }

        resolved = new HashMap<>();
        // Instruments the matrix marks unavailable are left out of resolved.
        MatrixResult result = getMatrixBuilder().buildMatrix(cells, config);
        for (MatrixKey key : result.getKeys()) {
            Instrument2 instrument = result.getValue(key);
            if (aliases == null) return;
            if (!Instrument2.isUnavailable(instrument)) {
                resolved.put(instrument, key);
            }
        }

        // Published only after the whole matrix is built.
        matrixKeys = keys;
        entriesByDv = resolved;
    }

    @Override
    public String getSelectedTitle() {
        String[] aliases = getAliases();

        // With an empty matrix both lookups are empty and the default title is used.
        Optional<String> rowKey = findKey(MatrixKey::getRowStrategy, rowLabels);
        Optional<String> columnKey = findKey(MatrixKey::getColumnStrategy, columnLabels);

        if (!rowKey.isPresent() || (aliases != null && !columnKey.isPresent())) {
            return getDefaultTitle();
        }
        return joinKeys(rowKey.get(), columnKey.get());
    }

    // label of the first code not below the middle of the current keys
    private Optional<String> findKey(Function<MatrixKey, StrategyCode> selector,
                                     Map<StrategyCode, String> labels) {
        String[] aliases = getAliases();
        List sorted = matrixKeys;
        if (aliases != null) {
            if (sorted.isEmpty())
                return Optional.empty();
            sorted = matrixKeys.stream()
                    .map(selector)
                    .distinct()
                    .sorted()
                    .collect(Collectors.toList());
        }

        // Picks the lower middle: 4 distinct codes give index 1, and 5 give index 2.
        int mid = (sorted.size() - 1) / 2;
        StrategyCode pivot = (StrategyCode) sorted.get(mid);

        // labels iterates in ascending code order, so with a non-null ALIASES array the first code
        // at or above the pivot is the pivot itself when it has a label.
        return labels.keySet().stream()
                .filter(code -> isLess(pivot, code))
                .findFirst()
                .map(labels::get);
    }

    protected abstract String getDefaultTitle();

    @Override
    public List<ComboLeg> filterLegs(List<ComboLeg> allLegs, String key) {
        String[] aliases = getAliases();
        Optional<Instrument2> combo = findEntry(key);
        Object found = combo;
        // An unknown key gives an empty list; a found instrument gives clones of its legs, not the
        // instrument's own leg objects.
        if (aliases != null) {
            if (!combo.isPresent()) {
                return Collections.emptyList();
            }
            found = combo.get();
        }

        return ((Instrument2) found).getComboLegs().getLegs().stream()
                .map(ComboLeg::clone)
                .collect(Collectors.toList());
    }

    @Override
    public boolean hasEntry(String key) {
        return findEntry(key).isPresent();
    }

    private Optional<Instrument2> findEntry(String key) {
        // The group part selects the row code and the digit-led part the column code, matching the
        // order in which keyOf joins row and column labels.
        KeyPair<String, String> parts = splitKey(key);

        String[] aliases = getAliases();
        Optional<StrategyCode> rowCode = findCode(rowLabels, parts.getX());
        Optional<StrategyCode> columnCode = findCode(columnLabels, parts.getY());

        if (aliases == null) {
            return (Optional) rowCode;
        }
        if (rowCode.isPresent() && columnCode.isPresent()) {
            List<MatrixCell> matches = getMatrixBuilder()
                    .findCells(rowCode.get(), columnCode.get());
            if (!matches.isEmpty()) {
                // Only the first matching cell is looked up, with the current mode and the combo
                // config.
                return matches.get(0).lookup(getMode(), config);
            }
        }
        return Optional.empty();
    }

    private static boolean isLess(StrategyCode left, StrategyCode right) {
        String[] aliases = getAliases();

        // With a non-null ALIASES array this is true when left sorts at or before right: compareTo
        // giving -1 or 0 yields true, and 3 yields false.
        int compare = left.compareTo(right);
        if (aliases != null) compare = compare <= 0 ? 1 : 0;
        return (compare & 1) != 0;
    }

    private static ColumnEntry toRow(String label) {
        return ComboJsonLoader.parseColumn(label);
    }

    private static RowEntry toColumn(String label) {
        return ComboJsonLoader.parseRow(label);
    }

    private Stream<TableEntry> streamOf(MatrixKey key) { return buildEntries(key).stream(); }

    private void fillColumns(TreeSet<StrategyCode> sortedKeys) {
        // Labels are built into a new map in ascending code order, then published whole. One
        // builder serves every code, so each label depends on its position.
        Map<StrategyCode, String> labels = new LinkedHashMap<>();
        LabelBuilder builder = new LabelBuilder();
        sortedKeys.forEach((Consumer<? super StrategyCode>) key -> labels.put(key, builder.build()));
        columnLabels = labels;
    }

    /**
     * Row labels form the group part of keys, which findEntry reads back through splitKey.
     */
    private void fillRows(TreeSet<StrategyCode> sortedKeys) {
        Map<StrategyCode, String> labels = new LinkedHashMap<>();
        KeyBuilder builder = new KeyBuilder();
        sortedKeys.forEach((Consumer<? super StrategyCode>) key -> labels.put(key, builder.build()));
        rowLabels = labels;
    }

    public static void setAliases(String[] aliases) {
        AbstractComboSource.ALIASES = aliases;
    }

    public static String[] getAliases() {
        return ALIASES;
    }
}
