package feature.fx;

import belvalio.FxContent;
import belvalio.IFXContentProcessor;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;
import trader.tab.TabException;

/**
 * The processor given to FxContent.load when no FX tab exists.
 */
final class FxContentProcessor implements IFXContentProcessor {
    final SelectionContextHolder selectionHolder = null;
}
