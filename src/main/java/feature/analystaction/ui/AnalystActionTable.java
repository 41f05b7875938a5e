package feature.analystaction.ui;

/**
 * The table of analyst actions: its contract cells keep their custom and dismissible link
 * tooltips.
 */
public interface AnalystActionTable {
}
