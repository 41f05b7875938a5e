/*
 * A button for configuration screens that gets the shared component defaults, no border and the
 * configuration font. Its setFont stores the requested font, sets sizeChanged once a later font
 * differs in size, and shows a copy derived by ComponentUtils.deriveFont with -2.
 */
package trader.configuration.data.button;

import feature.font.FontType;

import java.awt.Font;

import javax.swing.JButton;

import trader.common.ComponentUtils;

public class ConfigurationButton extends JButton {

    public boolean isSizeChanged() {
        return sizeChanged;
    }

    private Font font;

    private boolean sizeChanged;

    public ConfigurationButton() {
        initialize();
    }

    public ConfigurationButton(String caption) {
        super(caption);
        initialize();
    }

    private void initialize() {
        ComponentUtils.applyDefaults(this);
        setBorder(null);
        setFont(FontType.CONFIGURATION.font());
    }

    @Override
    public void setFont(Font f) {
        // When guardFlags is non-null, f is ignored and the already stored font is passed to Swing
        // unchanged.
        boolean guarded = ButtonsMgr.guardFlags() != null;
        Font font = this.font;
        if (!guarded) {
            if (null != this.font) {
                if (!guarded &&
                    this.font.getSize() != f.getSize()) {
                    sizeChanged = true;
                }
           }
           this.font = f;
           font = ComponentUtils.deriveFont(this.font, -2);
        }
        super.setFont(font);
    }

}
