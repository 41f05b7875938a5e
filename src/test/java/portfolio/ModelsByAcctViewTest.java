/*
 * Paints the models by account table header into an offscreen image on the EDT, with no column
 * under the mouse, and expects no exception. The model has one row and two columns, and the header
 * is sized to match the 200 by 20 image.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** The models by account grid's header, grouped by model. */
class ModelsByAcctViewTest {

    @Test
    void headerPaintsWhileNoColumnIsHovered() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTableHeader header = new ModelsByAcctView(new DefaultTableModel(1, 2)).getTable().getTableHeader();
            header.setSize(200, 20);
            Graphics2D g = new BufferedImage(200, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
            assertDoesNotThrow(() -> header.paint(g));
            g.dispose();
        });
    }
}
