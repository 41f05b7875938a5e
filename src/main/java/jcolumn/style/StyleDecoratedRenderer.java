package jcolumn.style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import jclient.Contract2;

import jcolumn.MultiTextRenderer;
import jcolumn.RightIconBaseRenderer;

import jtable.basic.CellContext;

/**
 * Cell renderer for texts made of styled pieces (StyleDecoration), such as contract
 * descriptions with a bold symbol. A text wider than the column is cut and ends in "...".
 */
public class StyleDecoratedRenderer extends MultiTextRenderer implements RightIconBaseRenderer {

    private static final long serialVersionUID = 1L;

    private static final String ELLIPSIS = "...";

    /** Widest text in pixels the renderer produces, whatever the column width. */
    private int maxColumnWidth = Integer.MAX_VALUE;
    /** When set, texts are produced as HTML so that each piece keeps its style. */
    private boolean htmlAlways;

    public StyleDecoratedRenderer() {
        super();
    }

    public StyleDecoratedRenderer(IconRenderStyle iconRenderStyle) {
        super(iconRenderStyle);
    }

    /** The contract's description as styled pieces: the symbol in bold, then the rest. */
    public static StyleDecoration[] getContractDesc(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return new StyleDecoration[0];
        }
        String description = contract.getDescription();
        String symbol = contract.getSymbol();
        List<StyleDecoration> result = new ArrayList<>();
        if (symbol != null && !symbol.isEmpty() && description.startsWith(symbol)) {
            result.add(new StyleDecoration(symbol, DecorationStyle.BOLD));
            if (description.length() > symbol.length()) {
                result.add(new StyleDecoration(description.substring(symbol.length()), DecorationStyle.NORMAL));
            }
        } else {
            result.add(new StyleDecoration(description, DecorationStyle.NORMAL));
        }
        return result.toArray(new StyleDecoration[0]);
    }

    /** The contract's description as plain text; empty for no contract. */
    public static String getTextContractDesc(jclient.Contract contract) {
        return StyleDecoration.toText(getContractDesc(Contract2.of(contract)));
    }

    /** Caps the text width, e.g. Integer.MAX_VALUE to export texts uncut. */
    public void columnWidth(int maxWidth) {
        this.maxColumnWidth = maxWidth;
    }

    /** Paints the text in the colour. */
    public void applyColor(Color color) {
        setForeground(color);
    }

    /** The whole text of the decorations, however wide. */
    public String getStringValue(StyleDecoration[] decorations) {
        return getStringValue(Integer.MAX_VALUE, decorations, 0);
    }

    /** The pieces' text cut to fit the width. */
    public String getStringValue(int width, StyleDecoration[] decorations) {
        return getStringValue(width, decorations, 0);
    }

    /** The pieces' text cut to the column width less the icons' pixels; without an icon renderer no icons take room. */
    public String getStringValue(jcolumn.RightIconBaseRenderer iconRenderer, StyleDecoration[] decorations, int iconWidth) {
        return getStringValue(maxColumnWidth, decorations, iconRenderer == null ? 0 : iconWidth);
    }

    /** Produces texts as styled HTML, or as plain text cut to fit. */
    public void useHtmlAlways(boolean html) {
        this.htmlAlways = html;
    }

    /** The pieces' text cut to fit the width less the pixels taken by icons. */
    public String getStringValue(int width, StyleDecoration[] decorations, int iconWidth) {
        if (htmlAlways) {
            return toHtml(decorations);
        }
        String text = StyleDecoration.toText(decorations);
        int available = Math.min(width, maxColumnWidth) - Math.max(0, iconWidth);
        if (maxColumnWidth == Integer.MAX_VALUE && width == Integer.MAX_VALUE) {
            return text;
        }
        FontMetrics fm = metrics();
        if (fm == null || fm.stringWidth(text) <= available) {
            return text;
        }
        int ellipsis = fm.stringWidth(ELLIPSIS);
        int end = text.length();
        while (end > 0 && fm.stringWidth(text.substring(0, end)) + ellipsis > available) {
            end--;
        }
        return text.substring(0, end) + ELLIPSIS;
    }

    /** The pieces as HTML: bold and italic pieces in their tags, the rest as plain text. */
    private static String toHtml(StyleDecoration[] decorations) {
        StringBuilder sb = new StringBuilder("<html><nobr>");
        if (decorations != null) {
            for (StyleDecoration d : decorations) {
                if (d == null) {
                    continue;
                }
                String text = d.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                if (d.getStyle() == DecorationStyle.BOLD) {
                    sb.append("<b>").append(text).append("</b>");
                } else if (d.getStyle() == DecorationStyle.ITALIC) {
                    sb.append("<i>").append(text).append("</i>");
                } else {
                    sb.append(text);
                }
            }
        }
        return sb.append("</nobr></html>").toString();
    }

    /** Tooltip of a cell: the full text, and the contract's details when they add to it. */
    public String getCellToolTipStringValue(StyleDecoration[] decorations, Contract2 contract) {
        String text = StyleDecoration.toText(decorations);
        if (Contract2.isNull(contract)) {
            return text.isEmpty() ? null : text;
        }
        String details = contract.getDescription(true);
        return details.equals(text) || details.isEmpty() ? text : text + " (" + details + ")";
    }

    /**
     * The tooltip of a column's cell: its styled text and the contract's details. The indicator
     * width is where the cell text starts; a tooltip is laid out on its own, so it starts at 0.
     */
    public String getCellToolTipStringValue(jcolumn.Column column, StyledValue[] values, int indicatorWidth, jclient.Contract contract) {
        return getCellToolTipStringValue((StyleDecoration[]) values, Contract2.of(contract));
    }

    /** Whether the event is over the contract icon of the cell last rendered. */
    @Override
    public boolean inRenderIcon(CellContext context, Object row, java.awt.event.MouseEvent event) {
        return event != null && isMouseOverContractIcon(event);
    }

    private FontMetrics metrics() {
        Font font = getFont();
        return font == null ? null : getFontMetrics(font);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof StyleDecoration[]) {
            int width = table == null || column < 0 ? Integer.MAX_VALUE : table.getColumnModel().getColumn(column).getWidth();
            setText(getStringValue(width, (StyleDecoration[]) value));
        }
        if (endSpace && c instanceof javax.swing.JComponent) {
            javax.swing.JComponent cell = (javax.swing.JComponent) c;
            cell.setBorder(javax.swing.BorderFactory.createCompoundBorder(cell.getBorder(),
                javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, END_SPACE)));
        }
        return c;
    }

    /** Pixels left free after the text when the end space is on. */
    private static final int END_SPACE = 4;
    private boolean endSpace;

    /** Leaves a few pixels free after the text, so it doesn't touch the next cell. */
    public void addEndSpace(boolean on) {
        this.endSpace = on;
    }
}
