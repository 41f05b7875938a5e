package feature.combo.matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import feature.combo.json.ComboModeConstants;
import feature.combo.matrix.strategy.StrategyCode;
import feature.combo.matrix.strategy.StrategyType;
import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeContract;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRegistry;

import jalrorio.ComboLeg;
import jalrorio.ComboSecDef;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;

import optionmodel.Expiry;

/**
 * Builds the cells of a combo matrix from the derivatives of an instrument. The fields of the last
 * update pick the front contracts (e.g. the front expiry, trading class and right); the column
 * codes are their strikes and the row codes the later expiries of the same class as (trading class,
 * expiry code). A calendar spread cell buys the row's expiry and sells the front one at the
 * column's strike.
 */
public class MatrixBuilder {

    private final DerivativeCache derivatives;
    private final ColumnFilter filter;
    private final ContractRegistry registry;
    private final Executor executor;

    private volatile StrategyType strategy = StrategyType.SPREAD;
    private volatile List<MatrixField> fields = Collections.emptyList();

    public MatrixBuilder(ClientContext client, DerivativeCache derivatives, ColumnFilter filter) {
        this.derivatives = derivatives;
        this.filter = filter;
        this.registry = client.getContractRegistry();
        this.executor = client.getScheduler().getExecutor();
    }

    /**
     * Starts rebuilding the matrix codes for the kind of combo and the fields; both sides are
     * worked out on the session's executor.
     */
    public MatrixUpdate update(StrategyType type, List<MatrixField> narrowing) {
        this.strategy = type;
        this.fields = new ArrayList<>(narrowing);
        List<MatrixField> current = this.fields;
        return new MatrixUpdate(
                CompletableFuture.supplyAsync(() -> rowCodes(current), executor),
                CompletableFuture.supplyAsync(() -> columnCodes(current), executor));
    }

    /** The kind of combo of the last update. */
    public StrategyType getStrategy() {
        return strategy;
    }

    /** The strikes of the front contracts, as column codes. */
    TreeSet<StrategyCode> columnCodes(List<MatrixField> narrowing) {
        TreeSet<StrategyCode> codes = new TreeSet<>();
        for (DerivativeContract contract : front(narrowing)) {
            codes.add(new StrategyCode(contract.getStrike()));
        }
        return codes;
    }

    /** The later expiries of the front contracts' classes and right, as (trading class, expiry code). */
    TreeSet<StrategyCode> rowCodes(List<MatrixField> narrowing) {
        String frontCode = valueOf(narrowing, ColumnIdEnum.FRONT);
        TreeSet<StrategyCode> codes = new TreeSet<>();
        for (DerivativeContract contract : contracts()) {
            if (!matchesExceptFront(contract, narrowing)) {
                continue;
            }
            String code = Expiry.toCode(contract.getExpiry());
            if (code.isEmpty() || (frontCode != null && code.compareTo(frontCode) <= 0)) {
                continue;
            }
            codes.add(new StrategyCode(contract.getTradingClass(), code));
        }
        return codes;
    }

    /**
     * The candidate combos of the cell of the row and column codes: each pair of a front contract
     * at the column's strike and a contract of the row's class and expiry at that strike.
     */
    public List<MatrixCell> findCells(StrategyCode row, StrategyCode column) {
        List<MatrixField> narrowing = fields;
        Object[] rowParts = row.getParts();
        Object[] columnParts = column.getParts();
        if (rowParts.length < 2 || columnParts.length < 1 || !(columnParts[0] instanceof Number)) {
            return Collections.emptyList();
        }
        double strike = ((Number) columnParts[0]).doubleValue();
        String tradingClass = String.valueOf(rowParts[0]);
        String expiry = String.valueOf(rowParts[1]);
        MatrixKey key = new MatrixKey(row, column);
        List<MatrixCell> cells = new ArrayList<>();
        for (DerivativeContract near : front(narrowing)) {
            if (Double.compare(near.getStrike(), strike) != 0) {
                continue;
            }
            for (DerivativeContract far : contracts()) {
                if (Double.compare(far.getStrike(), strike) == 0 && tradingClass.equals(far.getTradingClass())
                        && expiry.equals(Expiry.toCode(far.getExpiry())) && far.getOptionRight() == near.getOptionRight()) {
                    cells.add(new MatrixCell(key, legsOf(near, far), registry));
                }
            }
        }
        return cells;
    }

    /** The instruments of the cells, each resolved to its registered combo contract. */
    public MatrixResult buildMatrix(List<MatrixCell> cells, ComboSecDef config) {
        MatrixResult result = new MatrixResult();
        for (MatrixCell cell : cells) {
            cell.lookup(ComboModeConstants.COMBO, config).ifPresent(instrument -> result.put(cell.getKey(), instrument));
        }
        return result;
    }

    /** The legs of a calendar spread cell: the far contract bought and the near one sold, one each. */
    private List<ComboLeg> legsOf(DerivativeContract near, DerivativeContract far) {
        Contract2 nearContract = registry.getOrCreate(near.getDefinition());
        Contract2 farContract = registry.getOrCreate(far.getDefinition());
        List<ComboLeg> legs = new ArrayList<>(strategy.getLegCount());
        legs.add(new ComboLeg(farContract, 1, ComboLeg.BUY));
        legs.add(new ComboLeg(nearContract, 1, ComboLeg.SELL));
        return legs;
    }

    private Collection<DerivativeContract> contracts() {
        return derivatives == null ? Collections.<DerivativeContract>emptyList() : derivatives.getContracts(filter);
    }

    private List<DerivativeContract> front(List<MatrixField> narrowing) {
        List<DerivativeContract> result = new ArrayList<>();
        for (DerivativeContract contract : contracts()) {
            boolean all = true;
            for (MatrixField field : narrowing) {
                all &= field.matches(contract);
            }
            if (all) {
                result.add(contract);
            }
        }
        return result;
    }

    private static boolean matchesExceptFront(DerivativeContract contract, List<MatrixField> narrowing) {
        for (MatrixField field : narrowing) {
            if (field.getColumn() != ColumnIdEnum.FRONT && !field.matches(contract)) {
                return false;
            }
        }
        return true;
    }

    private static String valueOf(List<MatrixField> narrowing, ColumnIdEnum column) {
        for (MatrixField field : narrowing) {
            if (field.getColumn() == column && field.isSet()) {
                return field.getValue().toString().trim();
            }
        }
        return null;
    }
}
