package feature.configure.data_holders.sound;

import feature.font.FontType;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import jtable.basic.CellContext;

import veldaren.RoundedToolButton;

import trader.alert.data.SoundType;

/**
 * sound config table model
 */
public class SoundTableModel extends CellContext {
    private TableColumnModel columnModel;
    private int rowIndex;
    private SoundProfilePanel profileEditor;
    
    
    public TableColumnModel getColumnModel() {
        return columnModel;
    }


    public int getRowIndex() {
        return rowIndex;
    }


    /**
     * @return the selected profile
     */
    public SoundProfile getSelectedProfile() {
        // With no profile editor set, and not locked, this gives null instead of failing.
        return SoundRow.isLocked() ? profileEditor.getSelectedProfile() : profileEditor == null ? null : profileEditor.getSelectedProfile();
    }


    /**
     * @return button of the profile selection
     */
    public RoundedToolButton getProfileButton() {
        return SoundRow.isLocked() ? profileEditor.getProfileButton() : profileEditor == null ? null : profileEditor.getProfileButton();
    }
    
    
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
    

    public void setProfileEditor(SoundProfilePanel profileEditor) {
        this.profileEditor = profileEditor;
    }


    /**
     * @param cc client context
     * @param offLine true if no toolbar should appear
     * @param fontType font to use
     */
    public SoundTableModel(ClientContext cc, boolean offLine, FontType fontType) {
        // Rows are built from the stored settings. Edits stay in the table until onApply copies
        // them back.
        super(new FinancialValue(cc, fontType), ArSoundRows.create(cc.getSoundSettings().getSoundRows(), offLine));
        columnModel = getColumnLayout().getColumnModel();
    }


    /**
     * @param event relevant event type
     * @return supported sound types
     */
    public SoundType[] getSoundTypes(SoundEventType event) {
        boolean hasProfiles = SoundRow.hasProfiles();
        // With profiles, extended types need both a customizable selected profile and an event
        // with extended sounds. Without profiles, only isCustomizable decides.
        boolean canUseProviders = SoundProfile.isCustomizable(getSelectedProfile());
        if (hasProfiles) {
            if (!canUseProviders) {
                return SoundType.BASIC_TYPES;
            }
            canUseProviders = event.hasExtendedSounds();
        }
        return canUseProviders ? SoundType.EXTENDED_TYPES : SoundType.BASIC_TYPES;
    }
    
    
    /**
     * @param e event
     */
    @Override
    public void fireTableChanged(TableModelEvent e) {
        super.fireTableChanged(e);
        // Every table change rechecks the profile match, so the dirty state follows each edit.
        updateProfileState();
    }


    /**
     * Does nothing until reload sets the profile editor. With no rows the loop never runs and
     * refresh(false) is sent even without profiles.
     */
    public void updateProfileState() {
        boolean hasProfiles = SoundRow.hasProfiles();
        if (profileEditor != null) {
            boolean dirty = false;

            // scan through all rows to see if any does not match the selected profile
            for (SoundRow row : (ArSoundRows) getRows()) {
                if (!hasProfiles) {
                    return;
                }
                // The first row that differs from the selected profile marks the table dirty and
                // ends the scan.
                if (!row.matchesProfile(getSelectedProfile())) {
                    dirty = true;
                    break;
                }
            }

            profileEditor.refresh(dirty);
        }
    }


    /**
     * update all rows when profile button is selected
     */
    public void applyToRows() {
        boolean locked = SoundRow.isLocked();
        // update all rows to active profile
        for (SoundRow row : (ArSoundRows) getRows()) {
            row.applyProfile(getSelectedProfile(), true);
            if (locked) {
                return;
            }
        }
        
        // One data-changed event covers all rows and, through fireTableChanged, also refreshes the
        // profile state.
        fireTableDataChanged();
    }
}
