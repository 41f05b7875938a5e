/*
 * Reapplies fonts when a font change is reported, taking the font from the owner's root component
 * and ignoring the one passed in the notification.
 */
package feature.spreadbuilder.ui;

import java.awt.Font;

import jclient.FontChangeListener;

class FontChangeHandler implements FontChangeListener {
    final SpreadBuilderComponent owner;

    FontChangeHandler(SpreadBuilderComponent owner) {
        this.owner = owner;
    }

    @Override
    public void onFontChanged(Font font) {
        SpreadBuilderComponent.applyFont(owner, owner.getRootComponent().font());
    }
}
