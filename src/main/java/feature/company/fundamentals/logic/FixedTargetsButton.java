package feature.company.fundamentals.logic;

/**
 * The quote list model of a dialog with a fixed set of targets, whose editor lists the dialog's
 * own quote elements.
 */
public interface FixedTargetsButton extends QuoteListModel {
}
