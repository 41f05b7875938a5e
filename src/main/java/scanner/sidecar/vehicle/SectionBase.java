package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;
import feature.font.FontOwner;
import feature.font.FontType;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ClientContext;

import scanner.sidecar.FeatureFlags;

/**
 * A section of a sidecar scanner form: a panel that shows part of a template and draws in the font
 * of the form that holds it. Subclasses load their data from the template and offer the columns
 * the section can show.
 */
@SuppressWarnings("serial")
public abstract class SectionBase extends JPanel implements FontOwner {

    /** Where a section's scanner data comes from. */
    public interface Source {
        /** The session's sidecar scanner: its catalog, templates and parameter lookups. */
        FeatureFlags getScanner();
    }

    private final FontOwner owner;
    private final AbstractTemplate template;

    protected SectionBase(FontOwner owner, AbstractTemplate template) {
        this.owner = owner;
        this.template = template;
    }

    /** The template the section shows. */
    protected AbstractTemplate getTemplate() {
        return template;
    }

    /** The form (or other owner) whose font the section takes. */
    public FontOwner getOwner() {
        return owner;
    }

    /** The section itself: its children take its font. */
    public SectionBase getFontOwner() {
        return this;
    }

    /** The font of the owner; the scanner font without an owner. */
    @Override
    public FontType getFontType() {
        FontType fontType = owner == null || owner == this ? null : owner.getFontType();
        return fontType == null ? FontType.MOSAIC_SCANNER : fontType;
    }

    /** The plain font of the section's font group. */
    public Font font() {
        return getFontType().font();
    }

    /** The panel the section's components are placed on. */
    public JComponent getSectionPanel() {
        return this;
    }

    /** The session's sidecar scanner the section reads its data from. */
    public Source getSource() {
        return () -> ClientContext.getInstance().getScannerSidecar();
    }

    /** The columns the section was built with; null before it is built. */
    protected abstract jcolumn.Columns getColumns();

    /** Every column the section can show; an empty list before the section is built. */
    public jcolumn.Columns getAllColumns() {
        jcolumn.Columns columns = getColumns();
        return columns != null ? columns : new jcolumn.Columns();
    }

    /** The columns the user can add to the section: all columns the section can show. */
    public jcolumn.Columns getAvailableColumns() {
        return getAllColumns();
    }

    /** Builds (or rebuilds) the section's components from the template. */
    public abstract void loadData();

    /** Builds the section again, e.g. once the scanner parameters arrived; then lays it out anew. */
    public void reload() {
        loadData();
        revalidate();
        repaint();
    }
}
