package feature.contractinfobar;

import javax.swing.Icon;

/**
 * A status the info bar can show: an icon and two text lines.
 */
public interface StatusInfo {

    Icon getIcon();

    /** The first, headline text line. */
    String topLine();

    /** The second, detail text line. */
    String secondLine();
}
