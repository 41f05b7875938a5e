/*
 * Callback passed to FxContent.load. Once the FX content is available, it opens a container for
 * the stored selection, builds an FxController on that container and then reports completion to
 * the handler factory. A TabException is logged through StringUtils.err, and in that case the
 * handler is not called.
 */
package feature.fx;

import belvalio.FxContent;
import belvalio.IFXContentProcessor;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;
import trader.tab.TabException;

final class FxContentProcessor implements IFXContentProcessor {
    final SelectionContextHolder selectionHolder = new SelectionContextHolder();
    final FxHandlerFactory handler;

    FxContentProcessor(pelbetec.selection.SelectionContext selection, FxHandlerFactory handler) {
        this.selectionHolder.set(selection);
        this.handler = handler;
    }

    /** Opens a new FX trader window for the content and tells the handler once it is there. */
    @Override
    public void processContent(FxContent content) {
        try {
            ActivatableContainer container = FxModelUtil.createTabFor(this.selectionHolder.get());
            new FxController(null, container, content, this.handler);
            this.handler.onFxModelLoaded();
        } catch (TabException e) {
            StringUtils.err("FX trader window not opened: " + e.getMessage());
        }
    }
}
