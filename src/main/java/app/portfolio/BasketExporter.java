/*
 * Writes a copy of a comma-separated basket file in which chosen line numbers carry a rejection
 * tag, and can let the user pick the destination through a save dialog. The constructor derives a
 * default export path from the source path. Callers fill the rejected-row set through
 * getRejectedRows and can embed the panel from getOptionsPanel, whose checkbox decides in
 * chooseExportPath whether a dialog appears. export then streams the source line by line into the
 * chosen file, adds a status column to the header when it is absent, and adjusts each row's
 * trailing rejection tag.
 */
package app.portfolio;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTextField;

import jfix.FixLogon;

import ji18n.Language;

import veldaren.FileChooser;
import veldaren.plaf.StyledCheckBox;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.StreamUtils;

class BasketExporter {
    private final String filePath;
    private final StyledCheckBox rejectedCheckbox = new StyledCheckBox();
    private final String exportPath;
    private final Set<Integer> rejectedRows;

    public BasketExporter(String filePath) {
        int[] flags = RuntimeFlags.get();
        this.filePath = filePath;
        this.rejectedRows = new HashSet<>();
        // A path that already contains .rejected is reused as is, so exporting an exported file
        // does not stack suffixes.
        if (flags != null && this.filePath.contains(".rejected")) {
            this.exportPath = this.filePath;
        } else {
            StringBuilder builder = new StringBuilder(this.filePath);
            int dotPos = this.filePath.lastIndexOf('.');
            if (flags == null || dotPos < 0) {
                builder.append(".rejected");
                this.exportPath = builder.toString();
            } else {
                // Inserts the marker before the last extension, so 'basket.csv' becomes
                // 'basket.rejected.csv'. A path with no dot, such as 'basket', takes the appended
                // form 'basket.rejected' instead.
                builder.replace(dotPos, dotPos + 1, ".rejected.");
                this.exportPath = builder.toString();
            }
        }

        this.rejectedCheckbox.setSelected(false);
    }

    private String chooseExportPath(Component pParent) {
        int[] flags = RuntimeFlags.get();
        // An unchecked box means no dialog and a null result, which export turns into an empty
        // string.
        if (this.rejectedCheckbox.isSelected()) {
            File exportFile = new File(this.exportPath);
            FileChooser chooser = new FileChooser(exportFile);

            chooser.setDialogType(1);
            chooser.setFileSelectionMode(0);
            chooser.setMultiSelectionEnabled(false);
            chooser.setSelectedFile(exportFile);
            if (flags != null) {
                if (chooser.showSaveDialog(pParent) != 0) {
                    return null;
                }
            }

            String path = chooser.getSelectedFile().getPath();
            if (flags != null) {
                // Overwriting an existing file needs the user's confirmation, and declining
                // returns null, so nothing is written.
                if (StreamUtils.fileExists(path) && !StringUtils.confirm(pParent, Language.get("Control_Prt_2"))) {
                    return null;
                }
            }

            return path;
        } else {
            return null;
        }
    }

    private JPanel buildPanel() {
        int[] flags = RuntimeFlags.get();
        JTextField field = new JTextField();
        String s = this.exportPath;
        JPanel panel = new JPanel();
        if (flags != null) {
            if (!FixLogon.isTestBuild()) {
                panel.add(this.rejectedCheckbox);
                s = Language.get("Export_Basket_Rejected");
            }
            field.setText(s);
            field.setEnabled(false);
            panel.add(field);
        }
        return panel;
    }

    public String export(Component pParent) {
        int[] flags = RuntimeFlags.get();
        // With no rejected rows there is nothing to mark, so export returns an empty string.
        // Otherwise test builds write to the derived path without a dialog.
        boolean useDefaultPath = this.rejectedRows.isEmpty();
        if (flags != null) {
            if (useDefaultPath) {
                return "";
            }
            useDefaultPath = FixLogon.isTestBuild();
        }

        String path = useDefaultPath ? this.exportPath : this.chooseExportPath(pParent);
        if (flags == null) {
            return path;
        }
        if (path == null) {
            return "";
        }

        // Lines are counted from 1 so their numbers match the rejectedRows entries. The writer is
        // closed by hand, with close errors added as suppressed, and any Exception from reading or
        // writing yields an empty string instead of a path.
        try (BufferedReader reader = new BufferedReader(new FileReader(this.filePath))) {
            BufferedWriter writer = new BufferedWriter(new FileWriter(path));

            try {
                String REJECTED_TYPE = "," + Tags.REJECTED;
                int lineNum = 0;

                String currline;
                while ((currline = reader.readLine()) != null) {
                    ++lineNum;
                    boolean rejected = this.rejectedRows.contains(lineNum);
                    boolean isRejectedType = currline.endsWith(REJECTED_TYPE);
                    // a row that is no longer rejected loses its old rejection tag
                    if (!rejected && isRejectedType) {
                        currline = currline.replace(REJECTED_TYPE, ",");
                    }
                    writer.write(currline);

                    // the header row gets a status column
                    if (lineNum == 1 && !currline.endsWith(",Status")) {
                        writer.write("," + Tags.STATUS);
                    }

                    if (rejected && !isRejectedType) {
                        writer.write("," + Tags.REJECTED);
                    }

                    writer.newLine();
                }
            } catch (Throwable t) {
                try {
                    writer.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }

                throw t;
            }

            writer.close();
        } catch (Exception e) {
            return "";
        }

        return path;
    }

    /**
     * Returns the live set, so callers add rejected line numbers to it directly before calling
     * export.
     */
    static Set getRejectedRows(BasketExporter pObj) {
        return pObj.rejectedRows;
    }

    static JPanel getOptionsPanel(BasketExporter pObj) {
        return pObj.buildPanel();
    }
}
