package feature.ui;

/**
 * How a tooltip with a check box behaves: the hidden state it shows and changes, and how its
 * check box is built. Tooltips that share one policy share that state, so a choice made in one
 * tooltip holds for the others.
 */
public interface TooltipPolicy extends ClearingHandler {
}
