/*
 * Supplies the default behaviour for the sound-event table's columns. Each column keeps an id,
 * header title, pixel width, alignment and optional cell editor, ignores mouse and cell events, is
 * not editable, shown or required, and renders through TextRenderer. Subclasses supply getValue,
 * which setRendererValue turns into label text and setEditorValue into text-field text. A static
 * helpers array is shared by every column instance of every subclass and picks which branch of
 * these methods runs: while it is null, the branches that check types and nulls run.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;
import jtable.basic.TickDot;

import jutils.StringUtils;

/**
 * abstract class to make implementing basic JTable easier
 */
public abstract class SoundEventBaseColumn implements ClickableSoundColumn, IColumn {
    /**
     * Combo box that a subclass edits through; the file column selects the row's sound type in it.
     */
    protected JComboBox m_comboBox;
    protected ClientContext m_control;
    protected String m_title;
    /**
     * Preferred width in pixels. It stays 0 unless a subclass sets it: 45 in the enable column,
     * 110 in the file column.
     */
    protected int m_width;
    /**
     * Swing horizontal alignment that setRendererValue applies to the label; left by default.
     */
    protected int m_alignment = SwingConstants.LEFT;
    /**
     * Returned by the final getEditor for every row. It is null unless a subclass assigns it, as
     * the enable column does with a check-box editor.
     */
    protected TableCellEditor m_cellEditor;
    private int m_colid;
    /**
     * Class-wide switch. These columns only test whether it is null and never read its elements,
     * so one setHelpers call changes the rendering, editing and mouse paths of all columns
     * together.
     */
    private static StringUtils[] helpers;

    static {
        // Runs once at class load, while helpers still holds its default null. The test is
        // therefore false, and helpers stays null until setHelpers is called.
        if (getHelpers() != null) {
            setHelpers(new StringUtils[2]);
        }
    }

    /**
     * @return the unique column identifier
     */
    @Override
    public int getColumnId() {
        return m_colid;
    }

    /**
     * returns the column alignment
     * 
     * @return int alignment
     */
    public int getAlignment() {
        return m_alignment;
    }

    /**
     * Columns are not clickable by default; the enable column overrides this to return true.
     */
    @Override
    public boolean isClickable(SoundTableModel dataModel, MouseEvent event) {
        return false;
    }

    /**
     * @return BG_PROTECTED
     */
    @Override
    public CellColoringRule getColoringRule(Object source) {
        return CellColoringRule.BG_PROTECTED;
    }

    /**
     * Returns the client context
     * 
     * @return m_control
     */
    public ClientContext getControl() {
        return m_control;
    }

    /**
     * Returns the column header text
     * 
     * @return m_title
     */
    @Override
    public String getHeaderText() {
        return m_title;
    }

    /**
     * Returns the column width in pixels
     * 
     * @return the requested column width
     */
    @Override
    public int getPreferredWidth() {
        return m_width;
    }

    /**
     * Returns no cell tip
     * 
     * @return null
     */
    @Override
    public String getToolTip(CellContext dataModel, Object orderAndQuote, MouseEvent event) {

        return null;
    }

    /**
     * The mouse, cell and header callbacks in this class do nothing, so a subclass overrides only
     * the events it reacts to; the file column handles press and release.
     */
    @Override
    public void onMouseReleased(TableView table, CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    @Override
    public void onMousePressed(TableView table, CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    @Override
    public void onCellPressed(CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    @Override
    public void onCellReleased(CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    @Override
    public void onCellClicked(CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    @Override
    public void onHeaderClicked(TableView table, MouseEvent event) {
    }

    /**
     * Returns false
     */
    @Override
    public boolean isEditable(CellContext dataModel, Object orderAndQuote) {
        // Read-only by default; the enable column returns true so that its check box can be
        // toggled.
        return false;
    }

    @Override
    public void onMouseClicked(TableView table, CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    /**
     * Returns false
     */
    @Override
    public boolean shown() {
        return false;
    }

    @Override
    public void setShown(boolean shown) {
    }

    /**
     * Returns false
     */
    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public void onMouseEntered(TableView table, CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    /**
     * Returns DO_NOT_NOTIFY
     * 
     * @return DO_NOT_NOTIFY
     */
    @Override
    public CellDelayDataNotifyRule getNotifyRule(Object source) {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    @Override
    public void onMouseExited(TableView table, CellContext dataModel, Object orderAndQuote, MouseEvent event) {
    }

    /**
     * Default constructor.
     * 
     * @param colid the unique column identifier
     */
    public SoundEventBaseColumn(int colid) {
        m_colid = colid;
    }

    @Override
    public TickDot getTickDot() {
        return TickDot.DEFAULT;
    }

    /**
     * Must be implemented by derived classes.
     * 
     * @param columnData
     */
    public abstract Object getValue(SoundRow columnData);

    /**
     * getControl returns null until this is called, and the file column's browse action
     * dereferences the result.
     */
    public void setControl(ClientContext control) {
        m_control = control;
    }

    @Override
    public ImageIcon getHeaderIcon() {
        return null;
    }

    /**
     * returns the title
     * 
     * @return m_title
     */
    @Override
    public String getTitle(CellContext dataModel) {
        return m_title;
    }

    /**
     * returns the text renderer
     * 
     * @param dataModel
     * @return text renderer
     */
    @Override
    public TableCellRenderer getRenderer(CellContext dataModel) {
        return TextRenderer.INSTANCE;
    }

    /**
     * returns null, implementing column chooser interface
     * 
     * @return null
     */
    @Override
    public TableCellRenderer getHeaderRenderer() {
        return null;
    }

    /**
     * sets the value into the cell
     * 
     * @param tm
     * @param row
     * @param component
     * @param isSelected
     * @param hasFocus
     */
    @Override
    public void setRendererValue(CellContext tm, Object row, Component component, boolean isSelected, boolean hasFocus) {
        // The table must hand in a SoundRow; any other row type fails this cast with a
        // ClassCastException.
        SoundRow columnData = (SoundRow) row;

        Object value = getValue(columnData);

        // With helpers null, a component that is not a JLabel is logged and left untouched, so the
        // cast below is never reached for it.
        if (helpers == null) {
            if (!(component instanceof JLabel)) {
                StringUtils.logError("no renderer");
                return;
            }
        }
        JLabel comp = (JLabel) component;
        if (helpers == null) {
            // A null value clears the label text instead of throwing.
            String text = value == null ? null : value.toString();
            comp.setText(text);
        } else {
            // On this path value must be non-null, or toString throws a NullPointerException.
            comp.setText(value.toString());
        }
        comp.setHorizontalAlignment(getAlignment());
        // While helpers is set, an error is logged after every cell render.
        if (helpers != null) {
            StringUtils.logError("no renderer");
        }
    }

    /**
     * Final, so every subclass edits through the single m_cellEditor, whatever the row.
     */
    @Override
    public final TableCellEditor getEditor(CellContext tm, Object row) {
        return m_cellEditor;
    }

    /**
     * sets current value into cell editor
     * 
     * @param tm
     * @param row
     * @param component
     * @param isSelected
     */
    @Override
    public void setEditorValue(CellContext tm, Object row, Component component, boolean isSelected) {
        SoundRow columnData = (SoundRow) row;
        // With helpers null, only text fields receive the value. Any other component keeps its
        // content. The String cast still throws if getValue returns a non-string.
        if (helpers == null) {
            if (component instanceof JTextField) {
                JTextField c = (JTextField) component;
                c.setText((String) getValue(columnData));
            }
        } else {
            // While helpers is set, the component is cast to JTextField without a check.
            JTextField c = (JTextField) component;
            c.setText((String) getValue(columnData));
        }
        
    }

    /**
     * @param tm
     * @param row
     * @param value
     */
    @Override
    public void setValue(CellContext tm, Object row, Object value) {
    }

    /**
     * Replaces the switch for all columns at once, including columns already built; the enable
     * column's constructor calls this in debug builds.
     */
    public static void setHelpers(StringUtils[] helpers) {
        SoundEventBaseColumn.helpers = helpers;
    }

    public static StringUtils[] getHelpers() {
        return helpers;
    }
}
