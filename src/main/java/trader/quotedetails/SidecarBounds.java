/*
 * Table context for a sidecar that always reports itself as shown. It computes the rectangle of
 * the table cell the sidecar sits on. The row is the layout-model position of the sidecar
 * context's index. In vertical layouts the row moves one down unless flag is set.
 */
package trader.quotedetails;

import java.awt.Rectangle;

import jtable.basic.TableView;

import veldaren.sidecar.TableContext;
import veldaren.table.sparse.LayoutOrientation;

import trader.quotedetails.sidecar.SidecarContext;

class SidecarBounds implements TableContext {

    final QuoteDetailsWindowManager windowManager;
    final TableView table;
    final SidecarContext sidecarContext;
    final boolean flag;

    SidecarBounds(QuoteDetailsWindowManager windowManager, TableView table, SidecarContext sidecarContext, boolean flag) {
        this.windowManager = windowManager;
        this.table = table;
        this.sidecarContext = sidecarContext;
        this.flag = flag;
    }

    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public TableView<?> getTable() {
        return table;
    }

    @Override
    public Rectangle getBounds() {
        int row;

        if (sidecarContext.getHost().getView().getLayout().getOrientation() == LayoutOrientation.VERTICAL) {
            int index = table.getLayoutModel().getPosition(sidecarContext.getIndex());
            // For example, position 4 gives row 5 when flag is false and row 4 when it is true.
            row = index + (flag ? 0 : 1);
        } else {
            row = table.getLayoutModel().getPosition(sidecarContext.getIndex());
        }

        final Rectangle cell = table.getCellRect(row, 0, true);
        // A cell as wide as the whole table is halved, so a 600-wide cell in a 600-wide table
        // gives 300. Narrower cells keep their width.
        final int mWidth = (cell.width == table.getWidth()) ? (cell.width / 2) : cell.width;
        return new Rectangle(cell.x, cell.y, mWidth, cell.height);
    }
}
