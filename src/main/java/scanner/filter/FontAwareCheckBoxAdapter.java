/*
 * Lets a CheckBoxEditor's JCheckBox take part in font-type handling. A new font type installs a
 * fresh FontTypeAwareCheckBoxUI on the box.
 */
package scanner.filter;

import feature.font.FontAwareComponent;
import feature.font.FontType;

import javax.swing.JCheckBox;

import veldaren.plaf.FontTypeAwareCheckBoxUI;

class FontAwareCheckBoxAdapter extends FontAwareComponent {
    final JCheckBox box;

    final CheckBoxEditor this$0;

    FontAwareCheckBoxAdapter(CheckBoxEditor this$0, JCheckBox box) {
        super();
        this.this$0 = this$0;
        this.box = box;
    }

    @Override
    public void applyFontType(FontType fontType) {
        box.setUI(new FontTypeAwareCheckBoxUI(fontType));
    }

    /**
     * Enabling or disabling the adapter keeps its own state and the wrapped box in step.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        box.setEnabled(enabled);
    }
}
