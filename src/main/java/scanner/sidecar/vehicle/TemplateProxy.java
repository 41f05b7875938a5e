package scanner.sidecar.vehicle;

/**
 * A working copy of a template: views edit the proxy, and the template it was made from stays as
 * it is until the edits are saved.
 */
public class TemplateProxy extends SidecarScannerTemplate {
    private final SidecarScannerTemplate template;

    public TemplateProxy(SidecarScannerTemplate template) {
        this.template = template;
        if (template != null) {
            template.copyTo(this);
        }
    }

    /** The template the proxy was made from. */
    public SidecarScannerTemplate getTemplate() {
        return template;
    }

    /** Takes the template's current settings again, dropping the edits. */
    public void reload() {
        if (template != null) {
            template.copyTo(this);
        }
    }
}
