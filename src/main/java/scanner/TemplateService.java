package scanner;

import jcolumn.Layout;

import jtable.layout.LayoutService;

/**
 * Fills a scanner template with what the workspace keeps for the tab it is applied to: the column
 * layout saved under the tab's layout name.
 */
public class TemplateService {

    private final LayoutService layouts;

    public TemplateService(LayoutService layouts) {
        this.layouts = layouts;
    }

    /** Gives the template the tab's saved layout, unless it has one of its own. */
    public void apply(ScannerTemplate template, ScannerTab2 tab) {
        if (template.getLayout() != null) {
            return;
        }
        String name = tab.getScannerContent2().getLayoutName();
        if (name != null && !name.isEmpty()) {
            Layout saved = layouts.findLayout(name);
            if (saved != null) {
                template.setLayout(saved);
            }
        }
    }
}
