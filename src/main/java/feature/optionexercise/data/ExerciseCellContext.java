package feature.optionexercise.data;

/**
 * The cell context of the option exercise table. It decides whether a value entered in a column
 * may be applied to a row under the editor's filter.
 */
public interface ExerciseCellContext {

    boolean accepts(ExerciseRow row, Object column, Object filter);
}
