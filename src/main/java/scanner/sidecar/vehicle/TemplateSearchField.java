package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;

/**
 * The search box of the template selector: it shows only the template links whose names contain
 * the typed text, ignoring case; an empty text shows them all.
 */
class TemplateSearchField extends SearchField {
    private static final long serialVersionUID = 1L;

    private final SidecarScannerSelector owner;

    TemplateSearchField(SidecarScannerSelector owner) {
        this.owner = owner;
    }

    @Override
    protected void onSearch(String text) {
        String search = text == null ? "" : text.toLowerCase();
        for (Component child : owner.getComponents()) {
            if (child instanceof JScrollPane) {
                Component view = ((JScrollPane) child).getViewport().getView();
                if (view instanceof Container) {
                    filterLinks((Container) view, search);
                }
            }
        }
        owner.revalidate();
        owner.repaint();
    }

    private static void filterLinks(Container list, String search) {
        for (Component row : list.getComponents()) {
            if (row instanceof HighlightLabel) {
                String name = ((HighlightLabel) row).getText();
                row.setVisible(search.isEmpty() || (name != null && name.toLowerCase().contains(search)));
            }
        }
    }
}
