/*
 * Header UI for PortfolioTableHeader that draws header text in the table's font from updateFont,
 * or in its font type's font until one is set.
 */
package jalrotor.portfolio;

import java.awt.Font;

import veldaren.plaf.JtsTableHeaderUI;

class PortfolioTableHeaderUi extends JtsTableHeaderUI {

    PortfolioTableHeaderUi(PortfolioTableHeader tableHeader) {
        header = tableHeader;
    }

    final PortfolioTableHeader header;
    @Override
    protected Font getHeaderFont() {
        return PortfolioTable.getFontOf(header.table) == null ?  header.table.getFontType().font() :  PortfolioTable
        .getFontOf(header.table);
     }
}
