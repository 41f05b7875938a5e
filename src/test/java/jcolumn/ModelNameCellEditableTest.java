/*
 * Enables the "modelEnabled" switch on the shared ClientContext and builds a models layout holding
 * column 3901. It then checks which rows of a PositionValueGroupPanel allow that column to be
 * edited and which editor the column hands out. The AfterEach method switches the flag off again
 * so it cannot leak into other tests.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.AccountRow;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jtable.basic.MiscCellEditor;
import portfolio.IdGenerator;
import portfolio.PositionValueGroupPanel;

/** The models page lets the Model name cell be edited where the column says so, with its own editor. */
class ModelNameCellEditableTest {

    @AfterEach
    void modelsOff() {
        ClientContext.getInstance().setEnabled("modelEnabled", false);
    }

    @Test
    void plainAccountsTakeANewModelNameAndCoreAccountsDoNot() {
        ClientContext.getInstance().setEnabled("modelEnabled", true);
        Layout layout = new Layout("n1-models");
        layout.addColumn(3901);
        // The layout holds only the one added column, so index 0 is the model name column.
        ModelNameColumn column = (ModelNameColumn) layout.getColumn(0);
        PositionValueGroupPanel panel = new PositionValueGroupPanel(new IdGenerator(null), layout);
        AccountRow plain = new AccountRow((BlotterComponent) panel, new AccountSpec("U7801"));
        AccountRow core = new AccountRow((BlotterComponent) panel, new AccountSpec("U7802"));
        // Giving the account a model name makes it the non-plain case that must refuse editing.
        core.setModelName("Core");
        panel.addRow(plain);
        panel.addRow(core);
        // Editability is checked with reallocating on; the panel must then allow cell (0,0), the
        // plain account, and refuse (1,0), the account whose model is "Core".
        panel.setReallocating(true);

        assertTrue(panel.isCellEditable(0, 0), "a plain account's model name");
        assertFalse(panel.isCellEditable(1, 0), "a core account's model name");
        assertInstanceOf(MiscCellEditor.class, column.getCellEditorFor(panel, plain));
    }
}
