/*
 * Holds the icon and two text lines for one info slot, which both the icon strip and the details
 * popup read. Values are either copied from a StatusInfo or given directly, and only the second
 * line can be changed afterwards.
 */
package feature.contractinfobar;

import javax.swing.Icon;

public class InfoBarData {
    private Icon icon;
    private String topLine;
    private String secondLine;

    public Icon getIcon() {
        return this.icon;
    }

    public String getTopLine() {
        return this.topLine;
    }

    public String getSecondLine() {
        return this.secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    /**
     * StatusInfo is read once here, so later changes to it are not reflected.
     */
    public InfoBarData(StatusInfo statusInfo) {
        this.icon = statusInfo.getIcon();
        this.topLine = statusInfo.topLine();
        this.secondLine = statusInfo.secondLine();
    }

    public InfoBarData(Icon icon, String topLine, String secondLine) {
        this.icon = icon;
        this.topLine = topLine;
        this.secondLine = secondLine;
    }
}
