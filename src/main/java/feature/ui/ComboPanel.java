package feature.ui;

import javax.swing.JComponent;

/**
 * The tool tip of a {@link ComponentToolTip}: it shows the owner's lines of text, one under the
 * other, when the owner was given several, and the single text otherwise.
 */
class ComboPanel extends ESGDisplayConfig {
    private final ComponentToolTip owner;

    ComboPanel(ComponentToolTip owner, JComponent component, TooltipPolicy policy, JComponent... targets) {
        super(component, policy, targets);
        this.owner = owner;
    }

    @Override
    public void setTipText(String text) {
        // The super constructor may set a text before the owner is assigned.
        String[] lines = owner == null ? null : ComponentToolTip.getTexts(owner);
        if (lines == null || lines.length == 0) {
            super.setTipText(text);
            return;
        }
        StringBuilder html = new StringBuilder("<html>");
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                html.append("<br>");
            }
            html.append(lines[i] == null ? "" : lines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        super.setTipText(html.append("</html>").toString());
    }
}
