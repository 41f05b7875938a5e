/*
 * Column filter that accepts a row only when it is an ExerciseRow; the cell context and the order
 * play no part.
 */
package jcolumn.exercise;

import feature.optionexercise.data.ExerciseRow;

import jclient.Order;
import jclient.TableRow;

import jcolumn.composite.ColumnFilter;

import jtable.basic.CellContext;

final class OptionExerciseFilter implements ColumnFilter {

    @Override
    public boolean accepts(CellContext cc, Order order, TableRow row) {
        return row instanceof ExerciseRow;
    }
}
