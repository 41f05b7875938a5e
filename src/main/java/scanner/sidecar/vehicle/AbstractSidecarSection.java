package scanner.sidecar.vehicle;

import feature.font.FontOwner;
import feature.font.FontType;

import javax.swing.JPanel;

import veldaren.sidecar.SidecarDialog;

/**
 * A section of a sidecar scanner view that edits part of a template. It draws in the font of the
 * sidecar window it is shown in, and rebuilds its components from the template on request.
 */
@SuppressWarnings("serial")
public abstract class AbstractSidecarSection extends JPanel implements FontOwner {
    private final SidecarDialog view;
    private final SidecarScannerTemplate template;

    protected AbstractSidecarSection(SidecarDialog view, SidecarScannerTemplate template) {
        this.view = view;
        this.template = template;
    }

    /** The template the section edits. */
    protected SidecarScannerTemplate getTemplate() {
        return template;
    }

    /** The sidecar window the section is shown in. */
    protected SidecarDialog getView() {
        return view;
    }

    /** The section itself: its children take its font. */
    protected FontOwner getFontOwner() {
        return this;
    }

    /** The font of the sidecar window; the scanner font without a window. */
    @Override
    public FontType getFontType() {
        FontType fontType = view == null ? null : view.getFontType();
        return fontType == null ? FontType.MOSAIC_SCANNER : fontType;
    }

    /** Builds the section's components again from the template. */
    public abstract void rebuildView();
}
