package trader.common.quote;

import veldaren.KeyHandler;

import trader.configuration.data.QuoteElement;

/**
 * The element picker of a quote model: an editable combo of the quote elements saved in the
 * configuration. The model fills it (refreshEditor) each time the underlying cell is edited, so
 * it starts empty.
 */
class BaseOrderSetting extends KeyHandler<QuoteElement> {
    private static final long serialVersionUID = 1L;

    final QuoteModel model;

    BaseOrderSetting(QuoteModel model) {
        super();
        this.model = model;
        setEditable(true);
        setMaximumRowCount(12);
    }
}
