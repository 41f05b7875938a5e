/*
 * Shows each event's sound type or file name, with browse and pick buttons drawn by the shared
 * SoundFileNameRenderer. A press followed by a release on one of those buttons opens either a file
 * chooser or a popup menu of sound types. The press stores the row, its row and column indices,
 * and which button was hit. Rendering draws that button pressed on that row only, and the release
 * acts on the stored button. The static accessors let other classes in the package read or replace
 * the pressed row, the model and the menu highlight.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundEventType;
import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import veldaren.ThemedPopupMenu;

import jutils.StringUtils;

import trader.alert.data.SoundType;
import trader.common.tag.Tags;

/**
 * column with the sound file or sound type of an event
 */
public class SoundEventFileColumn extends SoundEventBaseColumn {
    /**
     * A stored file equal to this value is shown as the localized default-sound-set text instead
     * of a file name.
     */
    public static final String DEFAULT_SET = "Default-Set";
    /**
     * Codes for which button was hit, kept in m_pressedType; onMousePressed uses -1 for a press
     * that hit neither button.
     */
    private static final int BROWSE_TYPE = 1;
    private static final int PICK_TYPE = 2;
    /**
     * One popup that populatePopup empties and refills before each pick, so its items match the
     * event of the pressed row.
     */
    private final JPopupMenu m_popupMenu = new ThemedPopupMenu();
    /**
     * Row whose button is currently pressed. While it is null, a release only repaints.
     */
    private transient SoundRow pressedRow;
    private transient int pressedRowIndex, pressedColumnIndex;
    private int m_pressedType;
    /**
     * Model taken from the last release; populatePopup and the static getModel accessor read it.
     */
    private SoundTableModel m_soundModel;

    /**
     * create new column
     */
    public SoundEventFileColumn() {
        super(102);
        m_title = Tags.SOUND_FILE.getText();
        m_width = 110;
        pressedRow = null;
        // The listener receives this column so that it can reach the pressed row and the menu
        // through the static accessors.
        m_popupMenu.addPopupMenuListener(new SoundTypeMenuListener(this));
    }

    /**
     * this function is used for allowing keyboard functionality and showing correct string.
     * 
     * @return sound type, or the file name without path
     */
    @Override
    public Object getValue(SoundRow row) {
        // With helpers null, a row's sound type takes priority and the file name is shown only
        // when no type is set.
        StringUtils[] helpers2 = getHelpers();
        if (helpers2 == null) {
            if (row.getType() != null) {
                return row.getType();
            }
        }

        // The file is cut after its last backslash, so sounds\ding.wav shows as ding.wav. A name
        // without a backslash is kept whole, because lastIndexOf gives -1.
        String value = row.getFile();
        if (helpers2 == null) {
            if (value == null) {
                // A missing file gives an empty string, so the cell and tooltip are blank rather
                // than null.
                return "";
            }

            if (value.equals(DEFAULT_SET)) {
                return Tags.DEFAULT_SOUND_SET.getText();
            }
        }

        // strip path
        return value.substring(value.lastIndexOf("\\") + 1);
    }

    @Override
    public TableCellRenderer getRenderer(CellContext dataModel) {
        return SoundFileNameRenderer.instance;
    }

    @Override
    public void setEditorValue(CellContext tm, Object row, Component component, boolean isSelected) {
        SoundRow columnData = (SoundRow) row;
        // Only rows with a sound type update the combo box; rows with only a file leave its
        // previous selection.
        if (columnData.getType() != null) {
            m_comboBox.setSelectedItem(columnData.getType());
        }
    }

    /**
     * converts a table point into a point inside the cell
     */
    private Point localPoint(CellContext dataModel, Point point) {
        // Subtracts the widths of the columns left of the hit column from x to get x inside the
        // cell. For example, with columns 0 and 1 at 45 and 110 pixels, x 170 in column 2 becomes
        // 15. The y is half of the model's rowIndex, not taken from the point.
        StringUtils[] helpers2 = getHelpers();
        SoundTableModel cc = (SoundTableModel) dataModel;
        StringUtils[] helpers3 = helpers2;
        int column = cc.getColumnModel().getColumnIndexAtX(point.x);
        int xPos = 0;
        for (int ii = 0; ii < column; ++ii) {
            xPos += cc.getColumnModel().getColumn(ii).getWidth();
            if (helpers3 != null)
                break;
        }
        return new Point(point.x - xPos, cc.getRowIndex() / 2);
    }

    @Override
    public void onMousePressed(TableView table, CellContext dataModel, Object row, MouseEvent event) {
        SoundRow data = (SoundRow) row;
        StringUtils[] helpers2 = getHelpers();
        if (helpers2 == null) {
            // Presses on disabled rows are ignored and leave any earlier pressed state in place.
            if (data.isEnabled() == false) {
                return;
            }
            // Cleared before the hit test, so a press that hits neither button leaves no pressed
            // row behind.
            m_pressedType = -1;
            pressedRow = null;
            pressedRowIndex = dataModel.getRows().indexOf(row);
            pressedColumnIndex = ((SoundTableModel) dataModel).getColumnModel().getColumnIndexAtX(event.getPoint().x);
        }
        
        // The renderer decides in cell coordinates whether the point lies on the browse or the
        // pick button.
        Point point = localPoint(dataModel, event.getPoint());
        boolean browse = SoundFileNameRenderer.instance.isBrowse(point);
        if (helpers2 == null) {
            // A browse hit marks the row and repaints just this cell; the pick button is not
            // tested then.
            if (browse == true) {
                m_pressedType = BROWSE_TYPE;
                pressedRow = data;
                if (helpers2 == null) {
                    dataModel.fireTableCellUpdated(pressedRowIndex, pressedColumnIndex);
                    return;
                }
            }
            // The browse flag is reused to hold the result of the pick hit test.
            browse = SoundFileNameRenderer.instance.isPick(point);
        }
        if (browse == true) {
            m_pressedType = PICK_TYPE;
            pressedRow = data;

        }
        // Repaints the pressed cell so that the marked button is drawn pressed.
        dataModel.fireTableCellUpdated(pressedRowIndex, pressedColumnIndex);
    }

    /**
     * populates menu with all possible sound effects.
     * 
     * @param type event whose supported sound types are listed
     */
    private void populatePopup(SoundEventType type) {
        // The model derives the types from the selected profile and the event. One SoundTypeAction
        // is added per type, in the model's order; while helpers is set, only the first is added.
        SoundType[] list = m_soundModel.getSoundTypes(type);
        m_popupMenu.removeAll();
        StringUtils[] helpers2 = getHelpers();
        int _fIdx = 0;
        int _fLen = list.length;
        StringUtils[] helpers3 = helpers2;
        while (_fIdx < _fLen) {
            m_popupMenu.add(new SoundTypeAction(this, list[_fIdx]));
            _fIdx++;
            if (helpers3 != null)
                break;
        }
    }

    @Override
    public void onMouseReleased(TableView table, CellContext dataModel, Object row, MouseEvent event) {
        // Stored before the popup is built, because populatePopup and the static getModel accessor
        // read it.
        this.m_soundModel = (SoundTableModel) dataModel;
        StringUtils[] helpers2 = getHelpers();

        pressedRowIndex = m_soundModel.getRows().indexOf(row);
        StringUtils[] helpers3 = helpers2;
        // A release with no recorded press, such as after a disabled row or a miss on both
        // buttons, only repaints the row.
        if ((helpers3 == null) && (pressedRow == null)) {
            pressedRow = null;
            dataModel.fireTableRowsUpdated(pressedRowIndex, pressedRowIndex);
            return;
        }

        if (helpers3 == null) {
            if (m_pressedType == PICK_TYPE) {
                // add a submenu for all possibilities.
                populatePopup(((SoundRow) row).getEventType());
                if (helpers3 == null) {
                    // A menu that is already open is not shown again.
                    if (!m_popupMenu.isVisible()) {
                        // Places the menu at the cell's top-left corner. x is the sum of the
                        // widths of the columns to its left, and y is the row index times the row
                        // height, so row 3 at height 20 gives 60.
                        int col = table.getColumnModel().getColumnIndexAtX(event.getPoint().x);
                        int row1 = dataModel.getRows().indexOf(row);

                        int xPos = 0, yPos;
                        for (int ii = 0; ii < col; ++ii) {
                            xPos += table.getColumnModel().getColumn(ii).getWidth();
                            if (helpers3 != null)
                                break;
                        }
                        if (helpers3 == null) {
                            yPos = row1 * table.getRowHeight();

                            // pressedRow stays set on the pick path, so the pick button stays
                            // drawn pressed and getActiveRow still returns the row while the menu
                            // is open.
                            m_popupMenu.show(event.getComponent(), xPos, yPos);
                        }
                    }
                }
            } else if (m_pressedType == BROWSE_TYPE) {
                // onBrowse needs pressedRow, so the row is cleared only after the chooser
                // finishes.
                onBrowse();
                pressedRow = null;
            } else {
                pressedRow = null;
            }
        } else {
            pressedRow = null;
        }

        // Repaints the whole row so that the released button loses its pressed look.
        dataModel.fireTableRowsUpdated(pressedRowIndex, pressedRowIndex);
    }

    /**
     * highlights the menu item of the sound type of the pressed row
     */
    private int updateMenuHighlight() {
        // Gives the item whose sound type is the same object as the pressed row's type the
        // selection background, and every other item the normal background. pressedRow must be
        // non-null. The result is 0 in every case.
        StringUtils[] helpers2 = getHelpers();
        int selectedItem = 0;
        StringUtils[] helpers3 = helpers2;
        while (selectedItem < m_popupMenu.getComponentCount()) {
            JMenuItem item = (JMenuItem) m_popupMenu.getComponent(selectedItem);
            SoundTypeAction action = (SoundTypeAction) item.getAction();
            if (helpers3 == null) {
                if (action.getSoundType() != pressedRow.getType()) {
                    item.setBackground(UIManager.getColor("MenuItem.background"));
                    selectedItem++;
                    if (helpers3 != null)
                        break;
                    continue;
                }
                item.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
            }
            if (helpers3 != null) {
                item.setBackground(UIManager.getColor("MenuItem.background"));
            }
            selectedItem++;
            if (helpers3 != null)
                break;
        }
        return 0;
    }

    private void onBrowse() {
        // pressedRow must be set; onMouseReleased calls this only after a browse press.
        String currentFile = pressedRow.getFile();

        // keep the old selection to restore it if the new file is rejected
        StringUtils[] helpers2 = getHelpers();
        // Kept so that the type can be restored if the chosen file is rejected.
        SoundType startSelection = pressedRow.getType();

        // let the user choose a file starting in the settings directory
        StringUtils[] helpers3 = helpers2;
        // The chooser starts in the user's settings directory.
        String chosenFile = StringUtils.chooseFile(ClientContext.mainFrame(), getControl().getUserDirs().getPath(UserDirUsage.SETTINGS));
        // An empty choice, as when the chooser is cancelled, returns without touching the row.
        boolean done = StringUtils.isEmpty(chosenFile);
        if (helpers3 == null) {
            if (done)
                return;
            // setFile reports whether the file was accepted; an accepted file ends the method
            // here.
            done = pressedRow.setFile(chosenFile);
        }
        if (helpers3 == null) {
            if (done) {
                return;
            }

            // On rejection the user gets a message, the old type is restored, and the old file is
            // put back only if it was non-empty.
            StringUtils.showMessage(getControl().getDialogParent(), String.format(Tags.SOUND_FILE_ERROR.getText(), chosenFile));
            pressedRow.setType(startSelection);
            done = StringUtils.isNotEmpty(currentFile);
        }

        if (helpers3 == null && done) {
            pressedRow.setFile(currentFile);
        }
    }

    /**
     * @param dataModel
     * @param row
     * @param event
     * @return cell tip
     */
    @Override
    public String getToolTip(CellContext dataModel, Object row, MouseEvent event) {
        // The tip is the displayed value from getValue, so a type or a file name without its path.
        String tip = null;
        StringUtils[] helpers2 = getHelpers();
        Object object = row;
        if (helpers2 == null) {
            // A row that is not a SoundRow leaves tip null, so the base tooltip, which is null, is
            // used.
            if (object instanceof SoundRow) {
                object = getValue((SoundRow) row);
                tip = object.toString();
            }
        } else {
            tip = object.toString();
        }
        
        
        if (helpers2 == null) {
            tip = StringUtils.isNotEmpty(tip) ? tip : super.getToolTip(dataModel, row, event);
        }

        
        return tip;
    }

    @Override
    public void setRendererValue(CellContext model, Object row, Component component, boolean isSelected, boolean hasFocus) {
        SoundRow data = (SoundRow) row;
        StringUtils[] helpers2 = getHelpers();
        // The renderer is one shared instance, so both pressed flags are reset for every cell
        // before this row's state is applied.
        SoundFileNameRenderer.instance.pressBrowse(false); // default as not pressed
        SoundFileNameRenderer.instance.pressPick(false);
        StringUtils[] helpers3 = helpers2;
        // The buttons are drawn enabled only for enabled rows, matching the presses that
        // onMousePressed accepts.
        SoundFileNameRenderer.instance.enableButtons(data.isEnabled());
        if (helpers3 == null) {
            // only show pressed if this is the pressed row
            if (row == pressedRow) {
                if (m_pressedType == BROWSE_TYPE) {
                    SoundFileNameRenderer.instance.pressBrowse(true);
                }

                if (m_pressedType == PICK_TYPE) {
                    SoundFileNameRenderer.instance.pressPick(true);
                }
            }

            // The text comes from the base class, which shows getValue's type or file name.
            super.setRendererValue(model, row, component, isSelected, hasFocus);
        }
    }

    /**
     * Package accessors that let the popup's listener and actions work on this column's pressed
     * row and model; setActiveRow can replace or clear the row.
     */
    static SoundRow getActiveRow(SoundEventFileColumn column) {
        return column.pressedRow;
    }

    static void setActiveRow(SoundEventFileColumn column, SoundRow row) {
        column.pressedRow = row;
    }

    static int getActiveRowIndex(SoundEventFileColumn column) {
        return column.pressedRowIndex;
    }

    static SoundTableModel getModel(SoundEventFileColumn column) {
        return column.m_soundModel;
    }

    static int highlightMenu(SoundEventFileColumn column) {
        return column.updateMenuHighlight();
    }
}
