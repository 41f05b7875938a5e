/*
 * Shows each row's enabled flag as a centered check box. Separate FontCheckBox instances back the
 * renderer and the editor, and both get their state from the same setRendererValue. A toggle
 * becomes a change to the row plus an update event for that single row: unchecking disables the
 * row, and checking re-applies the profile currently selected in the SoundTableModel.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;
import feature.font.FontType;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.MiscCellEditor;
import jtable.basic.TableCellRendererBase;

import veldaren.plaf.FontCheckBox;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * check box column to enable sound playback of an event
 */
public class SoundEventEnableColumn extends SoundEventBaseColumn implements ClickableSoundColumn, ExpandableColumn {

    private final TableCellRenderer m_checkBoxRenderer;

    /**
     * @param fontType font to use
     */
    public SoundEventEnableColumn(FontType fontType) {
        // Column id 103. The width of 45 set below is also returned as the expanded width.
        super(103);

        m_title = Tags.SOUND_ENABLED.getText();

        m_cellEditor = new MiscCellEditor(new FontCheckBox(fontType));

        m_checkBoxRenderer = new TableCellRendererBase(new FontCheckBox(fontType));

        m_width = 45;
        // In debug builds this turns on the shared helpers switch for every column. That changes
        // setValue here and the branches taken in the base and file columns.
        if (StringUtils.isDebug()) {
            setHelpers(new StringUtils[3]);
        }
    }

    @Override
    public int getExpandedWidth() {
        return m_width;
    }

    @Override
    public boolean isClickable(SoundTableModel dataModel, MouseEvent event) {
        return true;
    }

    @Override
    public final TableCellRenderer getRenderer(CellContext dataModel) {
        return m_checkBoxRenderer;
    }

    /**
     * checks row
     * 
     * @param tm
     * @param row
     * @return boolean value stored in table
     */
    private static boolean isChecked(CellContext tm, Object row) {
        return ((SoundRow) row).isEnabled();
    }

    /**
     * toggles state on and off
     * 
     * @param tm
     * @param row
     * @param value
     */
    @Override
    public void setValue(CellContext tm, Object row, Object value) {
        // With helpers null, the value is compared by identity with Boolean.TRUE. Any other value,
        // including null, disables the row, refreshes it and returns. TRUE re-applies the selected
        // profile to the row, with false as the second argument.
        StringUtils[] helpers2 = getHelpers();
        if (helpers2 == null) {
        if (value != Boolean.TRUE) {
            ((SoundRow) row).disable();

            // The row's position in the model picks the single row that is announced as updated.
            int index = tm.getRows().indexOf(row);
            tm.fireTableRowsUpdated(index, index);
            return;
        } else {
            ((SoundRow) row).applyProfile(((SoundTableModel) tm).getSelectedProfile(), false);
        }
        }
        // While helpers is set, every value disables the row, whatever was checked.
        if (helpers2 != null) {
            ((SoundRow) row).disable();
        }
        int index = tm.getRows().indexOf(row);
        tm.fireTableRowsUpdated(index, index);
    }

    @Override
    public final void setRendererValue(CellContext tm, Object row, Component component, boolean isSelected, boolean hasFocus) {
        JCheckBox f = (JCheckBox) component;
        f.setHorizontalAlignment(SwingConstants.CENTER);
        // The checked state comes only from the row's isEnabled, so selection and focus don't
        // change the look.
        f.setSelected(isChecked(tm, row));
    }

    /**
     * @param tm
     * @param row
     * @param component
     * @param isSelected
     */
    @Override
    public final void setEditorValue(CellContext tm, Object row, Component component, boolean isSelected) {
        // The editor shows the same state as the renderer, so a click starts from the row's
        // current flag.
        setRendererValue(tm, row, component, isSelected, false);
    }

    @Override
    public boolean isEditable(CellContext tm, Object row) {
        return true;
    }

    /**
     * no text value, the cell shows a check box
     * 
     * @param columnData
     */
    @Override
    public Object getValue(SoundRow columnData) {
        // Returns null because the cell content is drawn by the check-box renderer, not by the
        // base class's text path.
        return null;
    }
}
