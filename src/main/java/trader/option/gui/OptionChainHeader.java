package trader.option.gui;

import java.awt.Font;

import javax.swing.table.TableColumnModel;

import veldaren.GroupableTableHeader;
import veldaren.GroupableTableHeaderUI;
import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Grouped column header of an option chain table. Its UI takes colors, borders and the font
 * choice from the owning table.
 */
class OptionChainHeader extends GroupableTableHeader
{
    final OptionChainTable table;

    OptionChainHeader(OptionChainTable table, TableColumnModel model)
    {
        super(model);
        this.table = table;
        setTable(table);
        // The UI made by the super constructor saw no table yet; make it again now.
        updateUI();
    }

    @Override
    protected GroupableTableHeaderUI createUI(WintabColorSchemaStyle style)
    {
        return new OptionChainHeaderUI(this);
    }

    /**
     * The header's plain and bold fonts, both derived from the header's current font.
     */
    Fonts fonts()
    {
        return new Fonts(getFont());
    }

    /**
     * A plain font and its bold variant.
     */
    static final class Fonts
    {
        private final Font m_font;

        Fonts(Font font)
        {
            m_font = font;
        }

        Font font()
        {
            return m_font;
        }

        Font boldFont()
        {
            return m_font == null ? null : m_font.deriveFont(Font.BOLD);
        }
    }
}
