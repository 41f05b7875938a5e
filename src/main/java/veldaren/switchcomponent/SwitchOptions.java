package veldaren.switchcomponent;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.border.Border;

import feature.font.FontOwner;
import feature.font.FontType;

/**
 * Look and behaviour of a switch panel set up in builder style, e.g.
 * {@code new SwitchOptions().columns(2).compact(true).font(owner)}: the font is taken from a font
 * owner, items may be drawn without border, packed compactly and laid out in columns, the panel
 * may carry a tooltip, and a listener may follow the switch's changes.
 */
public class SwitchOptions extends PromoAction {
    private static final int COMPACT_GAP = 1;

    private FontOwner fontOwner;
    private boolean bordered = true;
    private int columns;
    private boolean compact;
    private String tooltip;
    private SwitchListener listener;

    public SwitchOptions() {
        super(null);
    }

    /** Items take the owner's font. */
    public SwitchOptions font(FontOwner owner) {
        this.fontOwner = owner;
        return this;
    }

    public SwitchOptions bordered(boolean bordered) {
        this.bordered = bordered;
        return this;
    }

    /** Lays the items out in that many columns; 0 for one row. */
    public SwitchOptions columns(int columns) {
        this.columns = columns;
        return this;
    }

    public SwitchOptions compact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public SwitchOptions tooltip(String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /** Follows the changes of the switch's model. */
    public SwitchOptions listener(SwitchListener listener) {
        this.listener = listener;
        return this;
    }

    public SwitchListener getListener() {
        return listener;
    }

    public boolean isBordered() {
        return bordered;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isCompact() {
        return compact;
    }

    public String getTooltip() {
        return tooltip;
    }

    /** The owner's font type; the scanner font without an owner. */
    @Override
    public FontType getFontType() {
        FontType fontType = fontOwner == null ? null : fontOwner.getFontType();
        return fontType == null ? FontType.MOSAIC_SCANNER : fontType;
    }

    @Override
    public int getHGap() {
        return compact ? COMPACT_GAP : super.getHGap();
    }

    @Override
    public int getVGap() {
        return compact ? COMPACT_GAP : super.getVGap();
    }

    /** Gives the component the owner's font, drops its border when unbordered, and sets the tooltip. */
    @Override
    public Component wrap(Component component) {
        if (component == null) {
            return null;
        }
        FontType fontType = getFontType();
        Font font = fontType == null ? null : fontType.font();
        if (font != null) {
            component.setFont(font);
        }
        // A button whose item has information shows it when the mouse enters the button.
        if (component instanceof SwitchItemView && ((SwitchItemView) component).getItem() != null
                && ((SwitchItemView) component).getItem().getInfo() != null) {
            veldaren.ItemInfo info = ((SwitchItemView) component).getItem().getInfo();
            component.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseEntered(java.awt.event.MouseEvent e) {
                    info.handle(e);
                }
            });
        }
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            if (!bordered) {
                jc.setBorder((Border) null);
            }
            if (tooltip != null && jc.getToolTipText() == null) {
                jc.setToolTipText(tooltip);
            }
        }
        return component;
    }
}
