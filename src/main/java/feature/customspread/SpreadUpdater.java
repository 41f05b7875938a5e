package feature.customspread;

/**
 * Shows a custom spread: told each time the spread to show changes.
 */
public interface SpreadUpdater {

    void update(CustomSpread spread);
}
