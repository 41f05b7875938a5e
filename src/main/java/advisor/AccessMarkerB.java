package advisor;

/** Exports the session's allocation groups and profiles to a file the user picks. */
public class AccessMarkerB {

    /** Opens the export dialog, which writes the groups and profiles in the chosen file type. */
    public void export() {
        new FileTypeComboBox().showDialog();
    }
}
