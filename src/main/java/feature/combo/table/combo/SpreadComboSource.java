/*
 * Prices spread combos. One front leg is held and paired with a list of back legs, and each matrix
 * row whose expiry matches a back leg yields two entries: the leg pair and a spread price. The
 * front leg is chosen at construction, replaced by updateLeg, written out by applyLeg and fed into
 * the matrix filter by getColumnsFor. A front-leg change refreshes only the rows.
 */
package feature.combo.table.combo;

import feature.combo.json.ExpiryDataId;
import feature.combo.json.LegBuilder;
import feature.combo.matrix.MatrixField;
import feature.combo.matrix.MatrixKey;
import feature.combo.matrix.strategy.StrategyCode;
import feature.combo.matrix.strategy.StrategyType;
import feature.combo.table.LegDescriptor;
import feature.combo.table.TableEntry;
import feature.derivatives.DerivativeCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Instrument2;

import jalrorio.ComboSecDef;

import jfix.ColumnFilter;

import jsecdef.ColumnIdEnum;

import trader.common.PriceCalculator;

public class SpreadComboSource extends AbstractComboSource {
    @Override
    protected StrategyType getStrategy() { return StrategyType.SPREAD; }

    /**
     * Back legs, searched by expiry root in buildEntries.
     */
    private final List<ExpiryDataId> legs;

    /**
     * Front leg; ExpiryDataId.DEFAULT when no front leg was available.
     */
    private ExpiryDataId leg;

    public SpreadComboSource(ClientContext client, DerivativeCache derivatives,
                             List<ExpiryDataId> frontLegs,
                             List<ExpiryDataId> backLegs,
                             Instrument2 instrument, ColumnFilter filter, String defaultTitle, ComboSecDef config, String currentTitle, ExpiryDataId preferredFront, boolean preset) {
        super("c_spread", client, derivatives, instrument, filter, defaultTitle, config, currentTitle, preset);
        this.legs = backLegs;
        this.leg = chooseLeg(frontLegs, preferredFront);
    }

    private ExpiryDataId chooseLeg(List<ExpiryDataId> frontLegs, ExpiryDataId preferredFront) {

        String[] aliases = getAliases();

        List<ExpiryDataId> contains = frontLegs;
        // The preferred leg wins if it is among the front legs; otherwise the first of
        // limit(frontLegs, 1) is used, or DEFAULT when that is empty.
        if (aliases != null) {
            if (frontLegs.contains(preferredFront)) {
                return preferredFront;
            }
            contains = limit(frontLegs, 1);
        }

        Object leg = contains;
        if (aliases != null) {
            if (contains.size() < 1) {
                return ExpiryDataId.DEFAULT;
            }
            leg = contains.get(0);
        }
        return (ExpiryDataId) leg;
    }

    @Override
    protected List<MatrixField> getColumnsFor() {
        // The matrix is filtered by the front leg's expiry root, its data id as trading class, and
        // the current title as right.
        return Arrays.asList(
                new MatrixField(ColumnIdEnum.FRONT,
                        leg.getExpiry().getRoot()),
                new MatrixField(ColumnIdEnum.TRADING_CLASS,
                        leg.getDataId()),
                new MatrixField(ColumnIdEnum.RIGHT, getCurrentTitle()));
    }

    @Override
    public CompletableFuture<Void> updateLeg(ExpiryDataId unused1, ExpiryDataId front, ExpiryDataId unused2) {
        // Only the middle argument is used.
        this.leg = front;
        return refreshRows();
    }

    @Override
    public void applyLeg(LegBuilder comboLegs) {
        // DEFAULT adds nothing to the builder.
        if (leg == ExpiryDataId.DEFAULT) { return; }
        comboLegs.append(leg.serialize());
    }

    @Override
    protected String getDefaultTitle() {
        String[] aliases = getAliases();

        Optional<String> columnKey = findLabel(getColumnLabels());
        // Uses the second row label, not the first; fewer than two row labels, or no column label,
        // gives null.
        Optional<String> rowKey = getRowLabels().values().stream().skip(1).findFirst();

        if (!columnKey.isPresent() || (aliases != null && !rowKey.isPresent())) {
            return null;
        }
        return joinKeys(rowKey.get(), columnKey.get());
    }

    @Override
    protected List<TableEntry> buildEntries(MatrixKey key) {
        String[] aliases = getAliases();

        StrategyCode rowCode = key.getRowStrategy();
        StrategyCode columnCode = key.getColumnStrategy();

        // The row code's second part is the expiry compared with each back leg's root.
        String expiry = rowCode.getParts()[1].toString();

        Optional<ExpiryDataId> leg = legs.stream()
                .filter(l -> matchesLeg(expiry, l))
                .findFirst();
        Object found = leg;
        if (aliases != null) {
            // A row with no matching back leg yields no entries.
            if (!leg.isPresent()) {
                return Collections.emptyList();
            }
            found = getRowLabels().get(rowCode);
        }

        String rowLabel = (String) found;
        String columnLabel = getColumnLabels().get(columnCode);
        // Index -1 keeps these descriptors out of any LegIndex.
        LegDescriptor descriptor1 = new LegDescriptor(rowLabel, "COMBO_DESC_1", -1);
        LegDescriptor descriptor2 = new LegDescriptor(rowLabel, "COMBO_DESC_2", -1);
        // this.leg is the front leg and the local leg the back one, so the first entry reads
        // front/back.
        TableEntry entry1 = newEntry(descriptor1, columnLabel, formatPair(this.leg, leg.get()));
        // The column code's first part must be a Double, or the cast throws ClassCastException.
        TableEntry entry2 = newEntry(descriptor2, columnLabel,
                PriceCalculator.toSpreadPrice(
                        getInstrument(), ((Double) columnCode.getParts()[0])));
        return Arrays.asList(entry1, entry2);
    }

    private String formatPair(ExpiryDataId leg1, ExpiryDataId leg2) {
        return formatLeg(leg1) + "/" + formatLeg(leg2);
    }

    private static boolean matchesLeg(String expiry, ExpiryDataId leg) {
        return leg.getExpiry().getRoot().equals(expiry);
    }
}
