package twslaunch.trader.common.document;

import javax.swing.text.Document;

/** A text document that takes only the input its filter lets through, up to a length. */
public interface FilteredDocument extends Document {

    /** The longest text the document holds. */
    int getMaxLength();
}
