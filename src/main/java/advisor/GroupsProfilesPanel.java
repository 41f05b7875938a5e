/*
 * Export dialog for the advisor's groups and profiles. The constructor selects XML and fills in
 * groups.xml in the client's data directory, then registers an ExportTypeListener on the type
 * combo. The static accessors give that listener and other code the combo and the one file field,
 * which serves as both the typed input and the rewritten result. Browse picks a file and sets the
 * type from the file's name. OK copies the owner's allocation model into fresh lists and writes
 * them in the chosen format.
 */
package advisor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import allocation.profiles.ListOfAllocationProfiles;
import jfa.groups.ListOfGroups;
import jfa.unified.FAGroups;

import ji18n.Language;

import mivalia.XmlGenerator;

import veldaren.FileChooser;
import veldaren.SwingFileChooser;

import jutils.BaseDialog;
import jutils.StringUtils;

/**
 * Export dialog: the user picks a file type and a file, and OK writes the advisor's groups and
 * profiles there. Changing the type rewrites the file name's extension.
 */
@SuppressWarnings("serial")
class GroupsProfilesPanel extends BaseDialog {

    private final FileTypeComboBox owner;
    private final JComboBox<FAGroupsAndProfilesFileType> fileTypeCombo = new JComboBox<>(FAGroupsAndProfilesFileType.values());
    private final JTextField fileField = new JTextField(30);

    GroupsProfilesPanel(FileTypeComboBox owner, Frame frame, String title) {
        super(frame, title, true);
        this.owner = owner;
        fileTypeCombo.setSelectedItem(FAGroupsAndProfilesFileType.XML);
        // The default path is chosen before the listener is added, so setting it fires no
        // extension rewrite.
        fileField.setText(new File(FileTypeComboBox.getClient(owner).getSettings().getDataDirectory(),
                "groups." + FAGroupsAndProfilesFileType.XML.getExtension()).getPath());
        fileTypeCombo.addItemListener(new ExportTypeListener(this, owner));
        setButtons(Language.get("Export"), Language.get("Cancel"));
        setContent(createContent());
    }

    private JPanel createContent() {
        JButton browse = new JButton(Language.get("Browse"));
        browse.addActionListener(e -> chooseFile());
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(Language.get("File_Type")), c);
        c.gridx = 1;
        panel.add(fileTypeCombo, c);
        c.gridx = 0;
        c.gridy = 1;
        panel.add(new JLabel(Language.get("File")), c);
        c.gridx = 1;
        // Only the file field stretches. Fill and weight are reset before the browse button so the
        // button keeps its natural size.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(fileField, c);
        c.gridx = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        panel.add(browse, c);
        JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        return content;
    }

    private void chooseFile() {
        // The chooser opens in the folder of whatever path is typed now.
        FileChooser chooser = new SwingFileChooser(new File(fileField.getText()).getParentFile());
        chooser.setSelectedFile(new File(fileField.getText()));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            // The combo is set before the text, so the chosen absolute path is what the field ends
            // up holding, whatever the type change wrote there.
            FAGroupsAndProfilesFileType type = FAGroupsAndProfilesFileType.getType(chooser.getSelectedFile().getName());
            fileTypeCombo.setSelectedItem(type);
            fileField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /** Writes the groups and profiles to the chosen file; the dialog stays open when that fails. */
    @Override
    public boolean onOk() {
        String path = StringUtils.normalize(fileField.getText());
        // Returning false keeps the dialog open so the user can enter a path.
        if (StringUtils.isEmpty(path)) {
            StringUtils.showError(this, Language.get("File_export_failed"));
            return false;
        }
        FAGroupsAndProfilesFileType type = (FAGroupsAndProfilesFileType) fileTypeCombo.getSelectedItem();
        Account2 allocations = owner.getAllocationModel();
        // The model's groups and profiles are copied into new list objects of the export types
        // before writing.
        ListOfGroups groups = new ListOfGroups();
        groups.addAll(allocations.getGroups().getAll());
        ListOfAllocationProfiles profiles = new ListOfAllocationProfiles();
        profiles.addAll(allocations.getProfiles().getAll());
        try (OutputStream out = new FileOutputStream(path)) {
            // With unified groups, XML holds groups and profiles alike as one list of groups.
            if (type == FAGroupsAndProfilesFileType.XML && AllocationUtils.isUnifiedGroups()) {
                FAGroups unified = new FAGroups();
                unified.setGroups(new jfa.unified.ListOfGroups(profiles, groups));
                out.write(XmlGenerator.toXml(unified, XmlGenerator.NEW_HEADER).getBytes(StandardCharsets.UTF_8));
            } else {
                type.write(out, new FAGroupsAndProfiles(groups, profiles));
            }
        } catch (Exception e) {
            StringUtils.logError(e);
            StringUtils.showError(this, Language.get("File_export_failed"));
            return false;
        }
        return true;
    }

    /**
     * This accessor and the two below expose the dialog's private controls to other code in the
     * package.
     */
    static JComboBox<FAGroupsAndProfilesFileType> fileTypeComboOf(GroupsProfilesPanel dialog) {
        return dialog.fileTypeCombo;
    }

    /** The file name field, read as the name typed so far. */
    static JTextField inputFieldOf(GroupsProfilesPanel dialog) {
        return dialog.fileField;
    }

    /** The file name field, written with the name rewritten for the chosen type. */
    static JTextField resultFieldOf(GroupsProfilesPanel dialog) {
        return dialog.fileField;
    }
}
