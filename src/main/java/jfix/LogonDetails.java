package jfix;

/** Details of the session the logon opened: its fields and the per-type entries (tag 6052). */
public class LogonDetails implements LogonSession {
    private final ClientAccount fields = new ClientAccount();
    private final ComboLeg comboLeg;

    public LogonDetails(FixFieldReader reader, ComboLeg comboLeg) {
        fields.read(reader);
        this.comboLeg = comboLeg;
    }

    public String getString(int tag) {
        return fields.getString(tag);
    }

    /** The per-type entries, or null when the logon brought none. */
    public ComboLeg getComboLeg() {
        return comboLeg;
    }

    public int getHeartbeatInterval() {
        return FixFieldReader.readInt(fields.getString(34));
    }

    /** Tag of the product universe marker in the logon reply. */
    private static final int TAG_SYNC_MARKER = 6960;

    @Override
    public String getSyncMarker() {
        return getString(TAG_SYNC_MARKER);
    }
}
