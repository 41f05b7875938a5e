package feature.customspread;

/**
 * A column whose cells change colour with the value they show; custom spread columns colour the same way.
 */
public interface DynamicColorColumn {
}
