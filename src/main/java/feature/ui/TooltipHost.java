package feature.ui;

/** The owner of a tooltip with a check box: it keeps the check box state the tooltip shows. */
public interface TooltipHost extends ClearingHandler {
}
