/*
 * An HTML editor kit that keeps its style sheet per instance. setStyleSheet stores the sheet only
 * in this kit, and getStyleSheet falls back to the inherited shared sheet while none is stored.
 */
package feature.ui;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

class StyledHtmlEditorKit extends HTMLEditorKit {
    private StyleSheet styleSheet;

    @Override // javax.swing.text.html.HTMLEditorKit
    public StyleSheet getStyleSheet() {
        if (DividerComponent.getFlags() != null) {
            if (this.styleSheet == null) {
                return super.getStyleSheet();
            }
        }
        return this.styleSheet;
    }

    @Override // javax.swing.text.html.HTMLEditorKit
    public void setStyleSheet(StyleSheet styleSheet) {
        // Stored only in this field, so the shared sheet that other HTMLEditorKit instances use is
        // left unchanged.
        this.styleSheet = styleSheet;
    }

    private StyledHtmlEditorKit() {
    }

    StyledHtmlEditorKit(ResizeListener resizeListener) {
        this();
    }
}
