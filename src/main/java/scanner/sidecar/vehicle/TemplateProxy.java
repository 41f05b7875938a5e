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

    /** Whether the edited template was completed (set up fully); the same as isCompleted. */
    public boolean isComplete() {
        return isCompleted();
    }

    /** Sets the name the edited template is stored and looked up under, as typed in the form. */
    public void setCode(String code) {
        setName(code == null ? null : code.trim());
    }

    /** Takes the template's current settings again, dropping the edits. */
    public void reload() {
        if (template != null) {
            template.copyTo(this);
        }
    }
}
