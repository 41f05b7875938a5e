package trader.order.entry;

import javax.swing.JPanel;

import jutils.StringUtils;

/** The allocation (group or profile) and account chosen. */
public class AllocationPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private String allocation;
    private String account;

    public String allocation() {
        return allocation;
    }

    public String account() {
        return account;
    }

    public boolean hasAllocation() {
        return !StringUtils.isEmpty(allocation);
    }

    public void setAllocation(String allocation, String account) {
        this.allocation = allocation;
        this.account = account;
    }

    private String method;

    /** The allocation method chosen, e.g. "PctChange"; null while none is chosen. */
    public String getSelectedMethod() {
        return method;
    }

    public void setSelectedMethod(String method) {
        this.method = method;
    }
}
