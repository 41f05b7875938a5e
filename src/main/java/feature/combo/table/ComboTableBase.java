package feature.combo.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import feature.combo.json.ComboMode;
import feature.combo.json.ComboModeConstants;
import feature.combo.json.ExpiryDataId;
import feature.combo.json.KeyBuilder;
import feature.combo.json.LegBuilder;
import feature.combo.matrix.MatrixBuilder;
import feature.combo.matrix.MatrixField;
import feature.combo.matrix.MatrixUpdate;
import feature.combo.matrix.strategy.StrategyCode;
import feature.combo.matrix.strategy.StrategyType;
import feature.derivatives.DerivativeCache;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Instrument2;

import jalrorio.ComboLeg;

import jfix.ColumnFilter;

/**
 * A combo table laid out as a matrix of strategy codes: rows and columns are codes labelled by
 * position (rows A, B, ..., columns 1, 2, ...), and a cell is named by its row key followed by its
 * column label, like "B3". Subclasses give the kind of combo, the fields that narrow the matrix,
 * and what a cell shows; this class rebuilds the codes and fills the cells.
 */
public abstract class ComboTableBase extends AbstractComboTable {

    private final ClientContext client;
    private final DerivativeCache derivatives;
    private final Instrument2 instrument;
    private final ColumnFilter filter;
    private final String initialTitle;
    private final boolean presetView;
    private final MatrixBuilder matrixBuilder;

    private volatile int rowCount;
    private volatile int columnCount;

    protected ComboTableBase(ClientContext client, DerivativeCache derivatives, Instrument2 instrument,
            ColumnFilter filter, String initialTitle, boolean presetView) {
        this.client = client;
        this.derivatives = derivatives;
        this.instrument = instrument;
        this.filter = filter;
        this.initialTitle = initialTitle;
        this.presetView = presetView;
        this.matrixBuilder = new MatrixBuilder(client, derivatives, filter);
    }

    /** The name of the table, which also names its label resource. */
    public abstract String getName();

    /** The kind of combo the cells hold. */
    protected abstract StrategyType getStrategy();

    /** The fields that narrow the contracts the matrix is built from. */
    protected abstract List<MatrixField> getColumnsFor();

    /** Takes the codes of a rebuilt matrix; completes once the labels are rebuilt. */
    protected abstract CompletableFuture<Void> bindFutures(MatrixUpdate pending);

    /** Fills the cells from the first cell key to the last (both like "A1"), inclusive. */
    protected abstract void fill(String fromKey, String toKey);

    /** Selects the title (a cell key) and refreshes the table for it. */
    public abstract CompletableFuture<Void> setTitle(String title);

    /** The key of the cell the table is centred on. */
    public abstract String getSelectedTitle();

    /** The legs of the combo of the cell key, as copies; none when the cell has no combo. */
    public abstract List<ComboLeg> filterLegs(List<ComboLeg> allLegs, String key);

    /** Whether the cell key has a combo. */
    public abstract boolean hasEntry(String key);

    /** Takes new legs of the combo description (e.g. a new front expiry) and refreshes. */
    public abstract CompletableFuture<Void> updateLeg(ExpiryDataId near, ExpiryDataId front, ExpiryDataId back);

    /** Adds the table's own legs to the combo description. */
    public abstract void applyLeg(LegBuilder comboLegs);

    /** The entry of a fetched value of a combo instrument. */
    public abstract TableEntry createEntry(Instrument2 underlying, int legIndex, String price, String tag);

    @Override
    public TableEntry createEntry(Contract2 underlying, int legIndex, String price, String tag) {
        return createEntry(Instrument2.of(underlying), legIndex, price, tag);
    }

    /** Rebuilds the matrix and fills every cell. */
    public CompletableFuture<Void> refresh() {
        return CompletableFuture.allOf(refreshRows(), refreshColumns());
    }

    /**
     * Rebuilds the row and column codes for the current fields (the fields narrow both sides),
     * relabels them and fills every cell.
     */
    protected CompletableFuture<Void> refreshRows() {
        MatrixUpdate update = matrixBuilder.update(getStrategy(), getColumnsFor());
        CompletableFuture<Void> counted = CompletableFuture.allOf(
                update.rowCodes().thenAccept(codes -> rowCount = codes.size()),
                update.columnCodes().thenAccept(codes -> columnCount = codes.size()));
        return CompletableFuture.allOf(counted, bindFutures(update)).thenRun(this::fillAll);
    }

    /** Fills every cell again from the current codes, e.g. once more contracts are known. */
    protected CompletableFuture<Void> refreshColumns() {
        return CompletableFuture.runAsync(this::fillAll, client.getScheduler().getExecutor());
    }

    private void fillAll() {
        int rows = rowCount;
        int columns = columnCount;
        if (rows == 0 || columns == 0) {
            fill(joinKeys(KeyBuilder.keyOf(0), "1"), joinKeys(KeyBuilder.keyOf(0), "1"));
            return;
        }
        fill(joinKeys(KeyBuilder.keyOf(0), "1"), joinKeys(KeyBuilder.keyOf(rows - 1), String.valueOf(columns)));
    }

    /** What builds the matrix cells. */
    protected MatrixBuilder getMatrixBuilder() {
        return matrixBuilder;
    }

    /** The combo mode the cells are looked up in: the combo page for a preset view, else leg by leg. */
    protected ComboMode getMode() {
        return presetView ? ComboModeConstants.COMBO : ComboModeConstants.DEFAULT_MODE;
    }

    /** The instrument the table is built for. */
    protected Instrument2 getInstrument() {
        return instrument;
    }

    /** The derivatives the matrix is built from. */
    protected DerivativeCache getDerivatives() {
        return derivatives;
    }

    /** The security type of the derivatives the matrix is built from. */
    protected ColumnFilter getFilter() {
        return filter;
    }

    /** The title the table was opened with. */
    protected String getInitialTitle() {
        return initialTitle;
    }

    /**
     * The codes whose labels lie between the two labels, inclusive, in code order; an empty bound
     * is open. Bounds may come in either order. No codes when a bound is no label of the map.
     */
    protected List<StrategyCode> matchingCodes(Map<StrategyCode, String> labels, String from, String to) {
        List<StrategyCode> codes = new ArrayList<>(labels.keySet());
        List<String> names = new ArrayList<>(labels.values());
        int start = from == null || from.isEmpty() ? 0 : names.indexOf(from);
        int end = to == null || to.isEmpty() ? names.size() - 1 : names.indexOf(to);
        if (start < 0 || end < 0 || codes.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(codes.subList(Math.min(start, end), Math.max(start, end) + 1));
    }

    /** The code with the label. */
    protected Optional<StrategyCode> findCode(Map<StrategyCode, String> labels, String label) {
        return labels.entrySet().stream()
                .filter(entry -> entry.getValue().equals(label))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    /** The label of the middle code (the lower middle of an even count); empty for no codes. */
    protected Optional<String> findLabel(Map<StrategyCode, String> labels) {
        if (labels.isEmpty()) {
            return Optional.empty();
        }
        List<String> names = new ArrayList<>(labels.values());
        return Optional.of(names.get((names.size() - 1) / 2));
    }

    /** The leg as shown: its label, else its expiry as shown, with its trading class when it has one. */
    protected String formatLeg(ExpiryDataId leg) {
        if (leg.getLabel() != null && !leg.getLabel().isEmpty()) {
            return leg.getLabel();
        }
        String expiry = leg.getExpiry() == null ? "" : leg.getExpiry().toDisplayString();
        return leg.getDataId() == null || leg.getDataId().isEmpty() ? expiry : expiry + " " + leg.getDataId();
    }

    /** The first elements of the list, at most max of them. */
    protected static <T> List<T> limit(List<T> list, int max) {
        return new ArrayList<>(list.subList(0, Math.min(Math.max(max, 0), list.size())));
    }
}
