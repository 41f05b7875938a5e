package feature.configure.data_holders.sound;

import feature.configure.ConfigurationException;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

import veldaren.ColumnLabel;
import veldaren.RoundedToolButton;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * panel with the sound event table and the profile selection
 */
public class SoundProfilePanel extends JPanel {
    private ClientContext control;
    private final SoundManagerTable table;
    private ColumnLabel<SoundProfile> profileBox;
    private RoundedToolButton profileButton;
    private ProfileSelectionListener listener;
    

    public ColumnLabel<SoundProfile> getProfileBox() {
        return profileBox;
    }


    /**
     * @return current profile selection
     */
    public SoundProfile getSelectedProfile() {
        // Without a selection box (offline or no profiles) this gives null when not locked;
        // otherwise it gives the box's current item.
        Object selection = profileBox;
        if (!SoundRow.isLocked()) {
            if (selection == null) {
                return null;
            }
            selection = profileBox.getSelectedItem();
        }
        return (SoundProfile) selection;
    }


    /**
     * @return button of the profile selection
     */
    public RoundedToolButton getProfileButton() {
        return profileButton;
    }


    /**
     * @param control client context
     * @param offLine true if no toolbar should appear
     * @param fontType font to use
     */
    public SoundProfilePanel(ClientContext control, boolean offLine, FontType fontType) {
        this.control = control;
        SoundProfile activeProfile = control.getSoundSettings().getActiveProfile();
        boolean hasProfiles = SoundRow.hasProfiles();
        
        table = SoundManagerTable.createTable(control, offLine, fontType);

        // setup the gui components
        JScrollPane pane = new JScrollPane(table);

        this.setLayout(new BorderLayout(0, 10));

        // Without profiles neither the table nor the selection bar is added and profileBox stays
        // null. Offline shows the table without the bar.
        if (hasProfiles) {
            if (!offLine) {
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 20));
                ThemeManager ui = ThemeManager.getInstance();
                panel.setBackground(ui.getPanelBackground());
                JLabel envLabel = new JLabel(Tags.SOUND_PROFILE.getText());
                panel.add(envLabel);

                control.getSoundSettings().storeProfile(activeProfile);
                profileBox = new ColumnLabel<>(createProfileModel());
                // The initial selection is made before the listener is added, so it sends no item
                // event to ProfileSelectionListener.
                profileBox.setSelectedItem(activeProfile);
                SoundTableModel model = (SoundTableModel) table.getModel();
                listener = new ProfileSelectionListener(this, model);
                profileBox.addItemListener(listener);
                panel.add(profileBox);

                profileButton = new RoundedToolButton(new ApplyProfileAction(this, Tags.APPLY_PROFILE.getText(), model));
                panel.add(profileButton);

                this.add(panel, BorderLayout.PAGE_START);
            }

            this.add(pane, BorderLayout.CENTER);
        }
        
        if (!StringUtils.isReleaseBuild()) {
            // This runs only outside release builds, and flags profiles as disabled when none
            // exist.
            SoundRow.setProfilesDisabled(!hasProfiles);
        }
    }


    /**
     * @return all loaded profiles
     */
    private ComboBoxModel createProfileModel() {
        return new DefaultComboBoxModel<>(SoundProfile.getProfiles());
    }


    /**
     * @param enable true if a row does not match the selected profile
     */
    public void refresh(boolean enable) {
        // The state update is queued to run later rather than run here. enable is true when some
        // row differs from the selected profile.
        StringUtils.runLater(new ProfileStateUpdate(this, enable));
    }


    /**
     * reload table model
     */
    public void reload() {
        SoundTableModel model = (SoundTableModel) table.getModel();
        model.setProfileEditor(this);
        model.updateProfileState();
    }
    

    /**
     * called from top level when apply is pressed
     */
    public boolean onApply() throws ConfigurationException {
        boolean locked = SoundRow.isLocked();

        ArSoundRows srcList = (ArSoundRows) table.getDataModel().getRows();

        // copy the table rows into the stored settings
        for (SoundRow src : srcList) {
            // Rows are matched by event type, not by position, so table order does not matter.
            SoundRow dest = control.getSoundSettings().getSoundRows().getRow(src.getEventType());
            dest.setFile(src.getFile());
            dest.setOptions(src.getOptions());
            dest.setState(src.getState());
            dest.setType(src.getType());
            if (locked) {
                return true;
            }
        }

        // store the selected profile if a selection box exists
        if (locked || profileBox != null) {
            control.getSoundSettings().setActiveProfile(getSelectedProfile());
        }
        // Apply never reports failure here.
        return true;
    }
}
