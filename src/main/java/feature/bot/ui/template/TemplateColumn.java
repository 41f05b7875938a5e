package feature.bot.ui.template;

import feature.font.FontType;

import java.util.List;

import jtable.basic.IColumn;

/**
 * A table column as a bot template shows it: the column, its model index, font and condensed
 * style, and the parts it is split into, if any.
 */
class TemplateColumn {
    private final IColumn column;
    private final FontType font;
    private final int index;
    private final boolean condensed;
    private final List<IColumn> parts;

    /** With no parts the column takes one template column; otherwise one per part. */
    TemplateColumn(IColumn column, FontType font, int index, boolean condensed, List<IColumn> parts) {
        this.column = column;
        this.font = font;
        this.index = index;
        this.condensed = condensed;
        this.parts = parts;
    }

    int getIndex() {
        return index;
    }

    /** The number of template columns the column takes. */
    static int sizeOf(TemplateColumn templateColumn) {
        return templateColumn.parts == null ? 1 : templateColumn.parts.size();
    }
}
