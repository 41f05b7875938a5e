/*
 * Imports allocation groups and profiles from a file the user picks and merges them into the
 * current session. runImport chains the steps with &&: choose a file, parse it, reject reserved
 * names, confirm names that already exist, check limits and invalid accounts, and save. The chain
 * stops at the first step that returns false. Parsing fills the groups and allocationProfiles
 * fields that every later step reads, so the order cannot change. filePath and profilesImported
 * are likewise set by earlier steps for later ones. Any exception is logged and reported as a
 * failed import.
 */
package advisor;

import feature.messages.Messages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import jclient.ClientContext;

import jfa.groups.ListOfGroups;
import allocation.profiles.AccountLimit;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocationProfiles;
import jfa.unified.FAGroups;

import ji18n.Language;

import veldaren.FileChooser;
import veldaren.SwingFileChooser;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ImportController {
    private final ClientContext client;
    
    private ListOfAllocationProfiles allocationProfiles;
    private ListOfGroups groups;
    private AllocationInputs listener;
    private String filePath;
    /**
     * Set only when an XML file is read in unified-groups mode but its content is not in the
     * unified format. repairInvalidAccounts reads it to decide whether to send the import notice.
     */
    private boolean profilesImported = false;

    public ImportController() {
        client = ClientContext.instance();
    }

    /**
     * Unified-groups mode gates both reading unified-format content and the group allocation check
     * done after parsing.
     */
    private static boolean canImport() {
        return AllocationUtils.isUnifiedGroups();
    }

    public Account2 getSession() {
        return client.faController().allocations();
    }

    protected static final ClientContext getClient() {
        return ClientContext.instance();
    }

    /**
     * The listener is stored first because the repair dialog and saveImportedData use it later. A
     * false from any step falls through to the generic failure message, shown after any message
     * that step already displayed.
     */
    public void runImport(AllocationInputs listener) {
        this.listener = listener;
        try {
            if (this.chooseImportFile() && this.parseImportFile() && this.checkNamesValid()
                    && this.warnIfGroupsExist() && this.repairInvalidAccounts() && this.saveImportedData()) {
                // The success text depends on whether the account is groups-only, matching the
                // wording used by the later steps.
                String message = ImportController.getClient().getAccountInfo().isGroupsOnly()
                        ? Language.get("Import_Groups_Done")
                        : Language.get("Import_Groups_And_Profiles_Done");
                StringUtils.showMessage(this.client.getMainFrame(), message);
                return;
            }
            StringUtils.showError(this.client.getMainFrame(), Language.get("File_import_failed"));
        }
        catch (Exception exception) {
            StringUtils.logError(exception);
            StringUtils.showError(this.client.getMainFrame(), Language.get("File_import_failed"));
        }
    }

    /**
     * The dialog opens in the settings' data directory. filePath is recorded even when the dialog
     * is not approved, but only a result of 0 with a non-empty path lets the import continue.
     */
    private boolean chooseImportFile() {
        FileChooser fileChooser = new SwingFileChooser(this.getDataFile());
        int result = fileChooser.showOpenDialog(this.client.getMainFrame());
        this.filePath = fileChooser.getSelectedFile() == null ? "" : fileChooser.getSelectedFile().getAbsolutePath();
        if (result != 0) {
            return false;
        }
        return !StringUtils.isEmpty(this.filePath);
    }

    /**
     * The whole file is held as bytes so the parser can read it several times, each time from a
     * fresh ByteArrayInputStream.
     */
    private static byte[] readFileBytes(File file) throws FileNotFoundException, IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            fileInputStream.read(bytes);
        }
        return bytes;
    }

    private void showError(String message) {
        StringUtils.showError(ImportController.getClient().getMainFrame(), message);
    }

    private boolean parseImportFile() throws FileNotFoundException, IOException {
        byte[] bytes = ImportController.readFileBytes(new File(this.filePath));
        boolean parsed = false;
        try {
            // The file type is taken from the path, and that type is what reads the bytes on the
            // first attempt.
            FAGroupsAndProfilesFileType fileType = FAGroupsAndProfilesFileType.getType(this.filePath);
            // True only in unified mode for a file whose type is XML. It decides both the unified
            // branch and the profilesImported flag.
            boolean unifiedXml = ImportController.canImport() && fileType == FAGroupsAndProfilesFileType.XML;
            // Outside unified mode, content in the unified format is refused outright rather than
            // passed to the fallback readers.
            if (!ImportController.canImport() && AllocationUtils.isUnifiedFormat(new String(bytes))) {
                return false;
            }
            if (unifiedXml && AllocationUtils.isUnifiedFormat(new String(bytes))) {
                // Unified content is read into FAGroups and then converted into both fresh lists,
                // so profiles are derived from the same groups.
                FAGroups faGroups = new FAGroups();
                fileType.read(new ByteArrayInputStream(bytes), faGroups);
                // a true result means invalid allocations were reported
                if (AllocationUtils.isUnifiedGroups()
                        && AllocationUtils.validateUnifiedGroups(faGroups.getGroups(), this::logMessage)) {
                    return false;
                }
                this.groups = new ListOfGroups();
                this.allocationProfiles = new ListOfAllocationProfiles();
                AllocationUtils.convertGroups(faGroups.getGroups(), this.groups);
                AllocationUtils.convertToProfiles(faGroups.getGroups(), this.allocationProfiles);
            } else {
                // Any other content is read as a combined groups-and-profiles file, and its own
                // lists are kept as-is.
                FAGroupsAndProfiles groupsAndProfiles = new FAGroupsAndProfiles();
                fileType.read(new ByteArrayInputStream(bytes), groupsAndProfiles);
                this.allocationProfiles = groupsAndProfiles.getProfiles();
                this.groups = groupsAndProfiles.getGroups();
                if (unifiedXml) {
                    this.profilesImported = true;
                }
            }
            parsed = true;
        }
        catch (Exception exception) {
            // fall back to trying every known file type
            for (FAGroupsAndProfilesFileType fileType : FAGroupsAndProfilesFileType.values()) {
                // Each type gets a new container and a new stream over the same bytes. The first
                // type that reads without throwing wins, and if all of them fail, parsed stays
                // false.
                try {
                    FAGroupsAndProfiles groupsAndProfiles = new FAGroupsAndProfiles();
                    fileType.read(new ByteArrayInputStream(bytes), groupsAndProfiles);
                    this.allocationProfiles = groupsAndProfiles.getProfiles();
                    this.groups = groupsAndProfiles.getGroups();
                    parsed = true;
                    break;
                }
                catch (Exception ignored) {
                }
            }
        }
        // In unified mode, a successful parse is still rejected when validateGroupAllocations
        // returns true; the problems are shown through reportError.
        if (ImportController.canImport() && parsed
                && AllocationUtils.validateGroupAllocations(this.groups, this::reportError)) {
            return false;
        }
        return parsed;
    }

    private void reportError(String message) {
        this.showError(message);
    }

    private void logMessage(String message) {
        this.showError(message);
    }

    /**
     * Names already present in the session are collected, groups first and then profiles, into one
     * string. The user is asked to confirm only if that string is not empty.
     */
    private boolean warnIfGroupsExist() {
        StringBuilder stringBuilder = new StringBuilder();
        this.appendMatches(this.getSession().getGroups(), this.groups, stringBuilder);
        this.appendMatches(this.getSession().getAllocationProfiles(), this.allocationProfiles, stringBuilder);
        boolean groupsOnly = this.client.getAccountInfo().isGroupsOnly();
        return this.showAppendedMessage(stringBuilder, groupsOnly ? "Group_Exists" : "Group_Or_Profile_Exists");
    }

    private boolean repairInvalidAccounts() {
        // An empty or missing pair of lists ends the import with a "nothing to import" message, so
        // later steps never see two empty lists.
        if (CollectionUtils.isEmpty((Object) this.allocationProfiles) && CollectionUtils.isEmpty((Object) this.groups)) {
            StringUtils.showMessage(ImportController.getClient().getMainFrame(), Tags.NOTHING_TO_IMPORT.text());
            return false;
        }
        List<AllocationProfile> overUserLimit = new ArrayList<>();
        List<AllocationProfile> overMaxLimit = new ArrayList<>();
        if (!CollectionUtils.isEmpty((Object) this.allocationProfiles)) {
            for (AllocationProfile profile : (List<AllocationProfile>) this.allocationProfiles) {
                // update() runs before the limit checks, so the checks see each profile's
                // refreshed state.
                profile.update();
                if (!profile.isWithinUserLimit()) {
                    overUserLimit.add(profile);
                }
                if (!profile.isWithinMaxLimit()) {
                    overMaxLimit.add(profile);
                }
            }
            // The maximum limit is checked first and blocks the whole import without naming
            // profiles. Only when no profile exceeds it are the user-limit offenders listed.
            if (overMaxLimit.size() > 0) {
                StringUtils.showMessage(ImportController.getClient().getMainFrame(),
                        Tags.ACCOUNT_LIMIT.format(new String[]{Integer.toString(AccountLimit.MAXIMUM.value())}));
                return false;
            }
            if (overUserLimit.size() > 0) {
                // Offending profile names are joined with ", ", so profiles P1 and P2 give "P1,
                // P2" in the message, followed by the configured account limit.
                String names = overUserLimit.stream().map(ImportController::getProfileName).collect(Collectors.joining(", "));
                String limit = Tags.ACCOUNT_LIMIT.format(new String[]{Integer.toString(ImportController.getClient().getConfiguration().getAccountLimit().value())});
                StringUtils.showMessage(ImportController.getClient().getMainFrame(), Tags.PROFILES_OVER_LIMIT.format(new String[]{names, limit}));
                return false;
            }
        }
        // Groups and profiles that reference invalid accounts. When both lists are empty, the
        // import goes ahead without showing the repair dialog.
        List list = AllocationUtils.filterAccounts(this.groups);
        List list2 = AllocationUtils.toNames(this.allocationProfiles);
        if (list.isEmpty() && list2.isEmpty()) {
            if (this.profilesImported) {
                String displayName = ImportController.getClient().getUserInfo().getDisplayName();
                String notice = StringUtils.isNotEmpty(displayName)
                        ? StringUtils.format(Tags.IMPORT_NOTICE_TEXT.text(), new String[]{displayName})
                        : StringUtils.DEFAULT_TEXT;
                // The notice carries the user's display name when one is set, and default text
                // otherwise.
                Messages.IMPORT_NOTICE.send(new String[]{notice});
            }
            return true;
        }
        boolean groupsOnly = ImportController.getClient().getAccountInfo().isGroupsOnly();
        String title = groupsOnly ? Language.get("Repair_Groups") : Language.get("Repair_Groups_And_Profiles");
        // The dialog's result decides whether the import continues; it offers to remove the
        // invalid accounts or not import.
        return new InvalidAccountsDialog(this.client.getMainFrame(), title, this.listener, list, list2, "Remove_Invalid_Accounts_Import", "Do_Not_Import", false).showDialog();
    }

    private static String getProfileName(AllocationProfile allocationProfile) {
        return allocationProfile.getName();
    }

    /**
     * Imported groups and then profiles are refreshed into the session before the listener's
     * inputs are updated. Any exception here is shown as a save failure and returns false, so
     * runImport also shows its failure message.
     */
    private boolean saveImportedData() {
        try {
            AllocationUtils.refresh(this.getSession().getGroups(), this.groups);
            AllocationUtils.refresh(this.getSession().getAllocationProfiles(), this.allocationProfiles);
            AllocationUtils.updateInputs(this.getSession(), this.listener);
        }
        catch (Exception exception) {
            StringUtils.logError(exception);
            StringUtils.showError(this.client.getMainFrame(), Tags.SAVE_FAILED.text());
            return false;
        }
        return true;
    }

    /**
     * Groups are searched before profiles. The first reserved name found stops the import, and the
     * message wording depends on the account's naming mode.
     */
    private boolean checkNamesValid() {
        String name = this.findSelectedName(this.groups);
        if (name == null) {
            name = this.findSelectedName(this.allocationProfiles);
        }
        if (name == null) return true;
        Tag tag = ImportController.getClient().getAccountInfo().isAlternateNaming() ? Tags.RESERVED_NAME_ALT : Tags.RESERVED_NAME;
        StringUtils.showMessage(ClientContext.instance().getMainFrame(), tag.format(new String[]{name}));
        return false;
    }

    // returns the first reserved name ("All", or "AllNonProp" where supported) found in the list
    private <T extends ModelSource> String findSelectedName(Vector<T> vector) {
        if (vector == null) {
            return null;
        }
        for (T item : vector) {
            // Matching ignores case, so "ALL" also counts, and the name is returned as spelled in
            // the file. "AllNonProp" is reserved only when the client supports it.
            if ("All".equalsIgnoreCase(item.getName())
                    || ("AllNonProp".equalsIgnoreCase(item.getName()) && ImportController.getClient().isNonPropSupported())) {
                return item.getName();
            }
        }
        return null;
    }

    /**
     * Null lists add nothing. For example, imported names A and B with only B in the session
     * append "<br>B".
     */
    private <T extends ModelSource> void appendMatches(KeyedItemList<T> keyedItemList, Vector<T> vector, StringBuilder stringBuilder) {
        if (vector == null || keyedItemList == null) return;
        for (T item : vector) {
            if (keyedItemList.containsKey(item.getName())) {
                stringBuilder.append("<br>" + item.getName());
            }
        }
    }

    /**
     * A trailing "<br>" closes the list before it is placed into the localized text. An empty
     * builder returns true without asking, so only actual clashes need confirmation.
     */
    private boolean showAppendedMessage(StringBuilder stringBuilder, String key) {
        if (stringBuilder.length() != 0) {
            stringBuilder.append("<br>");
            return StringUtils.confirm(ClientContext.instance().getMainFrame(), Language.format(key, new String[]{stringBuilder.toString()}), 1);
        }
        return true;
    }

    private File getDataFile() {
        return new File(this.client.getSettings().getDataDirectory());
    }
}
