/*
 * Runnable that, when run, enables the wrapped attribute by its key in the context's record model
 * provider; it only ever passes true.
 */
package jcolumn;

import norrivio.Attribute;

final class AttributeToggleTask implements Runnable {

    final Attribute attribute;

    AttributeToggleTask(final Attribute attribute) {
        this.attribute = attribute;
    }

    @Override
    public void run() {
        Column.getContext().getRecordModelProvider().setAttributeEnabled(attribute.getKey(), true);
    }

}
