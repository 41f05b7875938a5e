/*
 * List panel whose scroll pane has no border. SectionPanel uses it for the secondary field table
 * beneath a header row.
 */
package feature.configure.plugins.custom.section;

import javax.swing.JScrollPane;

import jcolumn.ColumnActions;
import jcolumn.MovableListPanel;

//无边框
class BorderlessScrollTable extends MovableListPanel<Object, Object> {

    BorderlessScrollTable(SectionPanel parent, String viewportTitle, boolean showRowHeader, boolean showTransposeBtn, boolean supportOrientation, ColumnActions actions) {
        super(viewportTitle, showRowHeader, showTransposeBtn, supportOrientation, actions);
    }

    @Override
    protected JScrollPane createListPanel(String title) {
        // The superclass builds the scroll pane, and only its border is cleared afterwards. All
        // other setup stays as the superclass makes it.
        JScrollPane scrollPane = super.createListPanel(title);
        scrollPane.setBorder(null);

        return scrollPane;
    }
}
