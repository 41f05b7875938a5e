package jalrotor.export;

/** How the fields of an exported line are separated. */
public enum ExportFormat {
    /** Comma separated values. */
    CSV,
    /** Tab separated values. */
    TAB
}
