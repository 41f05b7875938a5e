package feature.details.order.ui;

import javax.swing.text.Document;

import trader.common.document.LimitedDocument;

/** Makes the documents of size fields: numbers of at most twelve characters. */
final class ParentPredicate {
    static final ParentPredicate INSTANCE = new ParentPredicate();

    private static final int SIZE_LENGTH = 12;

    private ParentPredicate() {
    }

    Document createDocument() {
        return new LimitedDocument(SIZE_LENGTH, false, true, true);
    }
}
