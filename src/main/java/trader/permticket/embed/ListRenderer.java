/*
 * Renders list cells for a relative price combo popup. Each cell is the separator-aware superclass
 * component placed, after a spacer, in one reused horizontal panel. With a key, the selected row
 * shows the popup's trigger price tip as its tooltip and a background darkened by 20 percent, and
 * the constructor's font is applied to the panel. The popup list's selection background is set
 * once from the UI defaults at construction.
 */
package trader.permticket.embed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.UIManager;

import veldaren.HighlightablePanel;
import veldaren.SeparatorCellRenderer;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.veldaren.plaf.modern.ModernColorAdjustment;

class ListRenderer extends SeparatorCellRenderer {

    /**
     * One panel is shared by every cell, so each call clears and rebuilds its children before
     * returning it.
     */
    private final HighlightablePanel rendererPanel;
    private final Font font;
    private final RelativePriceComboPopup<?> popup;

    public ListRenderer(final Font font, RelativePriceComboPopup<?> popup) {
        this.font = font;
        // createRendererPanel reads font, so font must be assigned before this call.
        rendererPanel = createRendererPanel();
        this.popup = popup;
        RelativePriceComboPopup.getList(this.popup).setSelectionBackground(UIManager.getColor("MosaicUIColorsrelativePriceListSelection.background"));
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component delegate = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        rendererPanel.removeAll();
        rendererPanel.add(ComponentUtils.createSpacer());
        String key = SeriesEntry.getKey();
        // The panel copies the delegate's background so the row color spans the full width, spacer
        // included.
        rendererPanel.setBackground(delegate.getBackground());
        rendererPanel.add(delegate);
        if (key != null) {
            if (list.getSelectedIndex() == index) {
                String triggerPriceTip = RelativePriceComboPopup.getTriggerPriceTip(popup);
                // A tip equal to StringUtils.NONE clears the tooltip instead of showing it, so the
                // reused panel does not keep text from an earlier row.
                if (!StringUtils.equals(triggerPriceTip, StringUtils.NONE)) {
                    rendererPanel.setToolTipText(triggerPriceTip);
                } else {
                    rendererPanel.setToolTipText(null);
                }
                if (RelativePriceComboPopup.getList(popup).getSelectedIndex() == index) {
                    // Both the panel and the delegate are darkened so the row shows one uniform
                    // color.
                    Color c = ModernColorAdjustment.adjustColor(delegate.getBackground(), ModernColorAdjustment.DARKEN_20);
                    rendererPanel.setBackground(c);
                    delegate.setBackground(c);
                }
            }
            ComponentUtils.applyFont(font, rendererPanel);
        }
        return rendererPanel;
    }

    private HighlightablePanel createRendererPanel() {
        HighlightablePanel rendererPanel = new RendererPanel(ListRenderer.this);
        rendererPanel.setLayout(new BoxLayout(rendererPanel, BoxLayout.X_AXIS));
        rendererPanel.setOpaque(true);
        float thickness = 0.5f;
        // With thickness 0.5, the first and third font-scaled values are 0.25 and the second and
        // fourth are 0.5.
        rendererPanel.setBorder(ComponentUtils.createBorder(font, thickness / 2.0f, thickness, thickness / 2.0f, thickness));
        return rendererPanel;
    }

}
