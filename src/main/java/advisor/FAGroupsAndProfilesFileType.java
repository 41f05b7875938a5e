/*
 * Chooses between an XML and a CSV layout for importing and exporting allocation groups and
 * profiles, picking the type from a file name's extension and rewriting names to match. Reading
 * pulls the whole stream in as UTF-8 text. XML is handed to the parser with the caller's target,
 * while CSV is first parsed into an FAGroupsAndProfiles and then copied into the target. Writing
 * turns an FAGroupsAndProfiles into text of the same layout, encoded as UTF-8.
 */
package advisor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocationProfiles;
import allocation.profiles.ListOfAllocations;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import jfa.groups.ListOfGroups;
import jfa.unified.FAGroups;

import ji18n.Language;

import jutils.StringUtils;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/**
 * The file types groups and profiles are imported from and exported to. XML holds the groups file
 * field by field; CSV holds one line per group ("Group,name,method,account,...") or profile
 * ("Profile,name,type,account:amount,...").
 */
public enum FAGroupsAndProfilesFileType {
    XML("xml", "XML_Files"),
    CSV("csv", "CSV_Files");

    private static final String GROUP = "Group";
    private static final String PROFILE = "Profile";

    private final String extension;
    private final String labelKey;

    FAGroupsAndProfilesFileType(String extension, String labelKey) {
        this.extension = extension;
        this.labelKey = labelKey;
    }

    public String getExtension() {
        return extension;
    }

    /** The type the file name's extension names; XML when it names none of them. */
    public static FAGroupsAndProfilesFileType getType(String path) {
        // Lower-casing makes the match ignore case, so "Groups.CSV" gives CSV; a null path is
        // treated as empty and falls through to XML.
        String name = path == null ? "" : path.toLowerCase();
        for (FAGroupsAndProfilesFileType type : values()) {
            if (name.endsWith("." + type.extension)) {
                return type;
            }
        }
        return XML;
    }

    /** The file name with this type's extension in place of the one it has, e.g. "a.xml" to "a.csv". */
    public String updateType(String fileName) {
        String name = fileName == null ? "" : fileName;
        // A null or empty name comes back empty, with no extension added.
        if (name.isEmpty()) {
            return name;
        }
        // A dot only counts when it follows the last slash or backslash, so "dir.v1/groups"
        // becomes "dir.v1/groups.csv" rather than losing the folder's dot.
        int dot = name.lastIndexOf('.');
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = dot > sep ? name.substring(0, dot) : name;
        return base + "." + extension;
    }

    /**
     * Reads the stream into the target, an FAGroupsAndProfiles or an FAGroups. A file that is not of
     * this type fails with an exception.
     */
    public void read(InputStream in, Object target) throws Exception {
        String text = new String(readAll(in), StandardCharsets.UTF_8);
        // XML is parsed straight into whatever the target is.
        if (this == XML) {
            XmlParser.parse(target, text);
            return;
        }
        // The CSV is fully parsed before the target is touched, so a bad line throws and leaves
        // the target as it was.
        FAGroupsAndProfiles data = parseCsv(text);
        // For an FAGroups the profiles and groups are merged into one unified list, with the
        // profiles passed first.
        if (target instanceof FAGroupsAndProfiles) {
            ((FAGroupsAndProfiles) target).setGroups(data.getGroups());
            ((FAGroupsAndProfiles) target).setProfiles(data.getProfiles());
        } else if (target instanceof FAGroups) {
            ((FAGroups) target).setGroups(new jfa.unified.ListOfGroups(data.getProfiles(), data.getGroups()));
        } else {
            throw new IllegalArgumentException("cannot read groups into " + target);
        }
    }

    /** Writes the groups and profiles to the stream in this type's layout. */
    public void write(OutputStream out, FAGroupsAndProfiles data) throws IOException {
        // The stream is flushed but not closed; the caller owns it.
        String text = this == XML ? XmlGenerator.toXml(data, XmlGenerator.NEW_HEADER) : toCsv(data);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static FAGroupsAndProfiles parseCsv(String text) {
        ListOfGroups groups = new ListOfGroups();
        ListOfAllocationProfiles profiles = new ListOfAllocationProfiles();
        // Lines may end in LF or CRLF; blank lines are skipped.
        for (String line : text.split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The limit of -1 keeps trailing empty cells. A line with fewer than three cells, such
            // as "Group,g", is rejected.
            String[] cells = line.split(",", -1);
            if (cells.length < 3) {
                throw new IllegalArgumentException("bad groups line: " + line);
            }
            // Cell 0 is the kind, matched ignoring case; cell 1 is the name; cell 2 is the group's
            // method or the profile's type code. Cells from 3 on hold the accounts or allocations.
            String name = cells[1].trim();
            if (GROUP.equalsIgnoreCase(cells[0].trim())) {
                ListOfAccts accounts = new ListOfAccts();
                // Empty account cells are dropped, so "Group,g,M,U1,,U2" gives a group with
                // accounts U1 and U2.
                for (int i = 3; i < cells.length; i++) {
                    if (!cells[i].trim().isEmpty()) {
                        accounts.add(cells[i].trim());
                    }
                }
                groups.add(new Group(name, accounts, cells[2].trim()));
            } else if (PROFILE.equalsIgnoreCase(cells[0].trim())) {
                ListOfAllocations allocations = new ListOfAllocations();
                for (int i = 3; i < cells.length; i++) {
                    String cell = cells[i].trim();
                    if (cell.isEmpty()) {
                        continue;
                    }
                    // The last colon splits account from amount, so "U1:25.5" gives U1 and 25.5. A
                    // missing colon or an empty account is rejected, and an amount that is not a
                    // number throws from parseDouble.
                    int colon = cell.lastIndexOf(':');
                    if (colon <= 0) {
                        throw new IllegalArgumentException("bad allocation: " + cell);
                    }
                    allocations.add(new Allocation(cell.substring(0, colon).trim(), Double.parseDouble(cell.substring(colon + 1).trim())));
                }
                // The type code must parse as an integer, or the import throws.
                profiles.add(new AllocationProfile(name, allocations, Integer.parseInt(cells[2].trim())));
            } else {
                throw new IllegalArgumentException("bad groups line: " + line);
            }
        }
        return new FAGroupsAndProfiles(groups, profiles);
    }

    private static String toCsv(FAGroupsAndProfiles data) {
        StringBuilder sb = new StringBuilder();
        for (Group group : data.getGroups()) {
            sb.append(GROUP).append(',').append(group.getName()).append(',').append(StringUtils.notNull(group.getDefaultMethod()));
            if (group.getAccountIds() != null) {
                for (String account : group.getAccountIds()) {
                    sb.append(',').append(account);
                }
            }
            sb.append('\n');
        }
        for (AllocationProfile profile : data.getProfiles()) {
            // Each amount is appended in Java's double form, e.g. 25.0, which parseDouble reads
            // back on import.
            sb.append(PROFILE).append(',').append(profile.getName()).append(',').append(profile.getTypeCode());
            for (Allocation allocation : profile.getAllocations()) {
                sb.append(',').append(allocation.getAccount()).append(':').append(allocation.getAmount());
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return Language.get(labelKey);
    }
}
