/*
 * Toolbar button with its own action, a custom UI and a transparent background, whose font follows
 * the main toolbar font type. In primary mode with the V2 look, it is registered as a font
 * listener and takes the font it is given. Otherwise it subscribes updateFont, which recomputes
 * the scale factor and reads the font from the type.
 */
package jclient;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import belvalio.ScaleFactor;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ToolbarButton extends JButton implements FontChangeListener {
    private static final FontType TOOLBAR_FONT = FontType.MAIN_TOOLBAR;
    private final boolean compact;
    /**
     * Stays NULL until the first updateFont call; the listener path never changes it.
     */
    private ScaleFactor scaleFactor = ScaleFactor.NULL;

    public ToolbarButton() {
        this(false);
    }

    public ToolbarButton(boolean compact) {
        this.compact = compact;
        setAction(new ToolbarAction(this));
        boolean primary = ClientContext.primaryFlag();
        setUI(new ContactUsButton$ButtonUI(this, null));
        setOpaque(false);
        // The V2 look gets a 2 pixel top and bottom border; otherwise the border is null.
        setBorder(ModernLookAndFeel.computeV2Active() ? new EmptyBorder(2,0,2,0) : null);
        setFocusable(false);

        if (primary) {
            putClientProperty("CUSTOM_COLOR_KEY", Boolean.TRUE);
            // Only compact buttons in primary mode take the FontAAButton foreground from the look
            // and feel; every other case uses white.
            if(compact){
                setForeground(UIManager.getColor("FontAAButton.foreground"));
                if (!primary) {
                    setForeground(Color.WHITE);
                }
            }else{
                setForeground(Color.WHITE);
            }
        } else {
            setForeground(Color.WHITE);
        }
        FontRegistry fontRegistry = ClientContext.instance().fontRegistry();
        if(primary){
            if(ModernLookAndFeel.computeV2Active()) {
                fontRegistry.register(TOOLBAR_FONT, this);
                return;
            }
        }
        fontRegistry.subscribe(TOOLBAR_FONT, this::updateFont);
    }

    @Override
    public void onFontChanged(Font font){
        setFont(font);
    }

    /**
     * The font argument is ignored; the font is read back from the toolbar font type after the
     * scale factor is updated.
     */
    private void updateFont(Font font) {
        scaleFactor = TOOLBAR_FONT.calculateScaleFactor();
        setFont(TOOLBAR_FONT.font());
    }

    static ScaleFactor scaleFactorOf(ToolbarButton button) {
        return button.scaleFactor;
    }

    static boolean isCompact(ToolbarButton button) {
        return button.compact;
    }

    static Logger logger() {
        return LOGGER;
    }

    private static final Logger LOGGER = LogManager.getLogger(ToolbarButton.class);
}
