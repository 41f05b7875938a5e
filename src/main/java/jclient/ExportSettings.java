package jclient;

/** Settings of an export to a file; DEFAULT writes the plain comma separated form. */
public class ExportSettings {
    public static final ExportSettings DEFAULT = new ExportSettings();
}
