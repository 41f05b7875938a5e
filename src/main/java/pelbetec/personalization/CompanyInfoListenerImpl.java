package pelbetec.personalization;

/** Grid item opening the company information window. */
class CompanyInfoListenerImpl extends ToolWindowItem {
    private static final long serialVersionUID = 1L;

    static final String WINDOW_TYPE = "Company_Info";

    CompanyInfoListenerImpl(String source) {
        super("Company Info", WINDOW_TYPE, source);
    }
}
