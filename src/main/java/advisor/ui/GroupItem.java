package advisor.ui;

/**
 * An entry of an allocation selection that stands for a whole group of accounts rather than one
 * account; it is submitted only when checked.
 */
public interface GroupItem {
}
