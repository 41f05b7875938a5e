package feature.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jutils.StringUtils;

/**
 * A rich tooltip with content of its own. Built with a link tag, it shows the icon tooltip panel
 * of that tag (see {@link IconTooltipLabel#createPanel}). Built by a subclass, it shows a body
 * panel that the subclass fills in {@link #initComponents} and whose text it sets in
 * {@link #updateText}; the anchor of such a tooltip is set when a component hands it out from
 * its createToolTip.
 */
public class TooltipContent extends ESGDisplayConfig {

    /**
     * The link tag panel asked for by the constructor now running on this thread. createContent
     * runs inside the superclass constructor, before this class's fields are assigned, so the
     * choice is handed over here.
     */
    private static final ThreadLocal<PanelSpec> PENDING = new ThreadLocal<>();

    private JTextPane textPane;

    /** A tooltip whose parts the subclass builds; it has no anchor until one is set. */
    protected TooltipContent() {
        super(new JPanel(), pending(DEFAULT_POLICY, null), false, new JComponent[0]);
        initComponents();
    }

    /**
     * A tooltip for a link tag: with html5 an HTML panel whose links act for the source, else the
     * text with a check box and an OK button.
     */
    public TooltipContent(JComponent anchor, TooltipPolicy policy, boolean keepOpen, JComponent[] targets,
            JComponent source, String linkTag, boolean html5) {
        super(anchor, pending(policy, new PanelSpec(source, linkTag, html5)), keepOpen, targets);
    }

    private static TooltipPolicy pending(TooltipPolicy policy, PanelSpec spec) {
        if (spec == null) {
            PENDING.remove();
        } else {
            PENDING.set(spec);
        }
        return policy;
    }

    @Override
    protected TooltipPanel createContent(TooltipPolicy policy) {
        PanelSpec spec = PENDING.get();
        PENDING.remove();
        if (spec != null) {
            return IconTooltipLabel.createPanel(policy, spec.source, spec.linkTag, spec.html5);
        }
        return new Body(this);
    }

    /** Builds the parts of the tooltip; by default the text pane alone. */
    protected void initComponents() {
        initTextPane();
        add(textPane, BorderLayout.CENTER);
    }

    /** Makes the main text pane. */
    protected void initTextPane() {
        textPane = createTextPane();
    }

    /** A read-only, transparent HTML pane in the tooltip's font and colours. */
    protected JTextPane createTextPane() {
        JTextPane pane = new JTextPane();
        pane.setContentType("text/html");
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.setBorder(null);
        pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.setFont(UIManager.getFont("ToolTip.font"));
        pane.setForeground(UIManager.getColor("ToolTip.foreground"));
        return pane;
    }

    /** The pane that shows the tooltip's text; for a link tag tooltip, the one of its panel. */
    @Override
    public JTextPane getTextPane() {
        if (textPane != null) {
            return textPane;
        }
        TooltipPanel content = getContent();
        if (content instanceof HtmlTooltipPanel) {
            return ((HtmlTooltipPanel) content).getTextPane();
        }
        return null;
    }

    /** Shows the text; null or empty text keeps what is shown. */
    public void updateText(String text) {
        TooltipPanel content = getContent();
        if (!(content instanceof Body)) {
            content.setText5(text);
            return;
        }
        JTextPane pane = getTextPane();
        if (pane == null || !StringUtils.isNotEmpty(text)) {
            return;
        }
        pane.setText(text);
        pane.invalidate();
        pane.setPreferredSize(null);
    }

    /** Empties the tooltip for its next use. */
    public void clear() {
        if (textPane != null) {
            textPane.setText("");
            textPane.setPreferredSize(null);
        }
    }

    /** Parts a subclass adds go into the body panel, which the tooltip sizes and frames. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        TooltipPanel content = getContent();
        if (content instanceof Body && comp != content) {
            content.add(comp, constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    /** The tooltip keeps no border of its own; a subclass's border pads the body panel instead. */
    @Override
    public void setBorder(Border border) {
        TooltipPanel content = getContent();
        if (content instanceof Body) {
            content.setBorder(border);
        } else {
            super.setBorder(border);
        }
    }

    /** The link tag panel a constructor asked for. */
    private static final class PanelSpec {
        final JComponent source;
        final String linkTag;
        final boolean html5;

        PanelSpec(JComponent source, String linkTag, boolean html5) {
            this.source = source;
            this.linkTag = linkTag;
            this.html5 = html5;
        }
    }

    /** The body of a subclass's tooltip: new tip text goes to the tooltip's updateText. */
    private static final class Body extends TooltipPanel {
        private final TooltipContent owner;

        Body(TooltipContent owner) {
            super(new BorderLayout());
            this.owner = owner;
            setOpaque(false);
            setBackground(getTooltipBackground());
        }

        @Override
        public void setText5(String tooltipText) {
            owner.updateText(tooltipText);
        }

        /** The body has no part that folds; the check box state is kept by the policy. */
        @Override
        public void setExpanded(boolean expanded) {
        }
    }
}
