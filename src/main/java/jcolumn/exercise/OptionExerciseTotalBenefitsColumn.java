/*
 * Table column that shows the threshold of a row's exercise behavior under the total-benefits
 * header. benefitValue is the single source for both the displayed value, through extractValue,
 * and the sort snapshot, through getSnapshotValue. With settings present, it returns
 * Double.MAX_VALUE for rows that are not ExerciseRows or have no behavior, and extractValue
 * returns null for any value StringUtils.isValid rejects, so the cell stays blank. The column
 * declares EXERCISE_TOTAL_BENEFITS as its market data unit.
 */
package jcolumn.exercise;

import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.instruction.OptionExerciseBehavior;

import java.util.List;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.basic.ValueProvider;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class OptionExerciseTotalBenefitsColumn extends SnapshotSortableTickerColumn implements ValueProvider {

    // Fields

    private static final List<MarketDataUnit> benefitUnits = listOf(new MarketDataUnit[]{MarketDataUnit.EXERCISE_TOTAL_BENEFITS});

    // Methods - Column properties

    @Override
    public int getMinimumWidth() { return 20; }

    @Override
    public int getExtraWidth() { return 6; }

    // Methods - Initialization

    public OptionExerciseTotalBenefitsColumn() {
        super(3956, 3956, ColumnType.OPTION_EXERCISE);
        setAlignment(4);
        setWidth(38);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnId) {
        // The columnId argument is ignored: the column always initialises with 3956, the same
        // number passed to the constructor.
        super.initialize(context, layout, 3956);
        setHeaderText(Tags.TOTAL_BENEFITS_HEADER.text());
    }

    @Override
    public Object extractValue(TableRow row) {
        double value = benefitValue(row);
        if (OptionExerciseDeltaColumn.getSettings() != null) {
            if (!StringUtils.isValid(value)) {
                return null;
            }
        }
        return StringUtils.valueOf(value);
    }

    // Methods - Value provider

    private double benefitValue(TableRow row) {
        double value = Double.MAX_VALUE;
        if (OptionExerciseDeltaColumn.getSettings() != null) {
            if (!(row instanceof ExerciseRow)) return value;
        }
        ExerciseRow er = (ExerciseRow)row;
        OptionExerciseBehavior behavior = er.behavior();
        if (OptionExerciseDeltaColumn.getSettings() != null) {
            if (behavior == null) return value;
            behavior = er.behavior();
        }
        // Without settings there are no guards, so the row must be an ExerciseRow with a non-null
        // behavior to reach this line.
        value = behavior.getThreshold();
        return value;
    }

    // Methods - Data access

    @Override
    public String getIdentifier(CellContext cc) {
        setIdentifierTag(Tags.TOTAL_BENEFITS_ID);
        return super.getIdentifier(cc);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return benefitUnits;
    }

    @Override
    protected double getSnapshotValue(TableRow row) {
        return benefitValue(row);
    }
}
