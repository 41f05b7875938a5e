package jalrotor.export;

import toolkit.print.PrintDialogBase;

/**
 * A window whose content can be exported to a file or printed: the file name it suggests, the
 * settings that say what the export includes, and the steps that write or print it.
 */
public interface Exportable {

    /** The file the export is written to unless the user picks another. */
    String getFileName();

    /** What the export includes. */
    ExportSettings getExportSettings();

    /** Whether the window writes the file itself rather than through the common export. */
    boolean isCustomExport();

    /** Exports the content under the name with the settings. */
    void export(String name, ExportSettings settings);

    /** Prints the content with the print dialog. */
    void print(PrintDialogBase printer);
}
