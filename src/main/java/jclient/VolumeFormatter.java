package jclient;

/** Writes share quantities and volumes in a volume format. */
public class VolumeFormatter {

    /** Writes in the format asked for. */
    public static final VolumeFormatter DEFAULT = new VolumeFormatter( VolumeFormatType.PLAIN);

    private final VolumeFormatType fallback;

    public VolumeFormatter( VolumeFormatType fallback) {
        this.fallback = fallback;
    }

    /** The quantity in the format; a null format writes it in this formatter's own. */
    public String format( long quantity, VolumeFormatType type) {
        return (type != null ? type : fallback).format( quantity);
    }

    public String format( long quantity) {
        return fallback.format( quantity);
    }
}
