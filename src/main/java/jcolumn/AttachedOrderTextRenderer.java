package jcolumn;

import javax.swing.JComponent;

import jutils.StringUtils;

/**
 * The text renderer for attached order items.
 */
class AttachedOrderTextRenderer extends LayeredTextRenderer {

    /**
     * Starts null and is compared only in release mode.
     */
    private String lastText;
    final AttachedOrderDecoratedRenderer renderer;

    /** The renderer of a constructor still running, for createLeftPanel, which the super constructor calls. */
    private static final ThreadLocal<AttachedOrderDecoratedRenderer> PENDING = new ThreadLocal<>();

    AttachedOrderTextRenderer(final AttachedOrderDecoratedRenderer renderer, final JComponent parent, final MultiTextRenderer.IconRenderStyle style) {
        // handed over before the super constructor, which calls createLeftPanel
        super(handOver(renderer, parent), style);
        this.renderer = renderer;
        PENDING.remove();
    }

    private static JComponent handOver(final AttachedOrderDecoratedRenderer renderer, final JComponent parent) {
        PENDING.set(renderer);
        return parent;
    }

    /**
     * The left panel comes from the decorated renderer. The flag is true only for
     * ICONS_TO_THE_RIGHT.
     */
    @Override
    protected ToolTipPanel createLeftPanel(final MultiTextRenderer.IconRenderStyle style) {
        return ComponentBoxPanel.create(renderer != null ? renderer : PENDING.get(), style == MultiTextRenderer.IconRenderStyle.ICONS_TO_THE_RIGHT);
    }

    /**
     * Sets the text, skipping the update when it has not changed.
     */
    @Override
    public void setText(final String s) {

        // Equal text keeps the current labels untouched. Otherwise lastText is updated and all
        // panels are cleared before the new left label is added.
        if(Column.isRelease()) {
            if (StringUtils.equals(lastText, s)) {
                return;
            }
            lastText = s;
            clear();
        }
        addText(s);
    }


}
