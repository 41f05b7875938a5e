package feature.details.order.ui;

import trader.common.document.LimitedDocument;

/** The document of a text field of the details form: limited in length, numeric in numeric mode. */
class LimitedTextDocument extends LimitedDocument {
    private static final long serialVersionUID = 1L;

    private final DetailsUiFactory factory;

    LimitedTextDocument(DetailsUiFactory factory, int maxLength, boolean requireHash, boolean numeric, boolean allowEmpty) {
        super(maxLength, requireHash, numeric, allowEmpty);
        this.factory = factory;
    }

    DetailsUiFactory getFactory() {
        return factory;
    }
}
