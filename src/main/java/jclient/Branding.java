package jclient;

/**
 * The label the session runs under: the company whose name texts show in place of their
 * placeholder. The default label names no company.
 */
public class Branding {
    private volatile String companyName;

    /** Whether the session runs under the default label. */
    public boolean isDefault() {
        return companyName == null || companyName.isEmpty();
    }

    /** The company name of the label; empty for the default label. */
    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
