package trader.order.confirm;

import javax.swing.JPanel;

import jclient.Order;

/**
 * Base of the sections of an order confirmation. A section builds its components once, then for
 * each confirmation it loads its content, refreshes its values and display and finishes loading;
 * release drops what it subscribed to. The static readers give the shared control state.
 */
public abstract class ConfirmPanelBase extends JPanel {

    private ConfirmData data;
    private boolean built;
    private boolean released;
    private volatile jfix.OrderPreview preview;
    private final java.util.List<ValueField> valueFields = new java.util.ArrayList<>();
    private final LayoutOptions layoutOptions = new LayoutOptions();

    protected ConfirmPanelBase() {
    }

    /** A section painted with or without a double buffer, as JPanel(boolean). */
    protected ConfirmPanelBase(boolean doubleBuffered) {
        super(doubleBuffered);
    }

    /** The state that decides the debug branches of the confirmation dialogs; 0 normally. */
    public static int debugMode() {
        return ControlFlags.state();
    }

    /** The state that decides how the dialogs arrange their buttons; non-zero normally. */
    public static int displayMode() {
        return ControlFlags.altState();
    }

    /** The state under which sections take their full loading path; non-zero normally. */
    public static int flowFlag() {
        return ControlFlags.altState();
    }

    /** The state under which sections skip showing loaded data; 0 normally. */
    public static int skipFlag() {
        return ControlFlags.state();
    }

    /**
     * Shows the given confirmation: builds the components on first use, loads the content,
     * refreshes the values and display, then finishes loading.
     */
    public void load(ConfirmData data) {
        this.data = data;
        released = false;
        if (!built) {
            built = true;
            buildContent();
            buildLayout();
        }
        for (ValueField field : valueFields) {
            field.setText("");
        }
        reset();
        loadContent();
        refreshValues();
        refreshDisplay();
        finishLoading();
        revalidate();
        repaint();
    }

    /** Tells the section that the confirmation it shows changed. */
    public void onDataChanged() {
        refresh();
    }

    /** Refreshes the values and display for the data already loaded. */
    protected void refresh() {
        if (data == null || released) {
            return;
        }
        refreshValues();
        refreshDisplay();
        revalidate();
        repaint();
    }

    /** How the section lays itself out; sections enable options as their content changes. */
    public LayoutOptions getLayoutOptions() {
        return layoutOptions;
    }

    /** The confirmation shown, or null before load. */
    public ConfirmData confirmData() {
        return data;
    }

    /** The order of the confirmation shown, or null before load. */
    public Order order() {
        return data == null ? null : data.order();
    }

    public Order getOrder() {
        return order();
    }

    /** The what-if answer for the order shown; an empty one until a preview arrived. */
    public jfix.OrderPreview getPreview() {
        jfix.OrderPreview current = preview;
        return current != null ? current : new jfix.OrderPreview(jfix.WhatIfResult.ERROR, Double.MAX_VALUE, null);
    }

    /** Keeps the what-if answer and shows it when the section is loaded. */
    public void setPreview(jfix.OrderPreview preview) {
        this.preview = preview;
        refresh();
    }

    /** Fields holding values of the section: they are emptied on each load and follow the panel font. */
    protected void registerValueFields(ValueField... fields) {
        for (ValueField field : fields) {
            if (field != null && !valueFields.contains(field)) {
                valueFields.add(field);
            }
        }
    }

    /** The registered value fields. */
    protected java.util.List<ValueField> getValueFields() {
        return java.util.Collections.unmodifiableList(valueFields);
    }

    /** The text followed by the marker that refers to a footnote, e.g. "Amount†". */
    protected static String appendMarker(String text, char marker) {
        return (text == null ? "" : text) + marker;
    }

    @Override
    public void setFont(java.awt.Font font) {
        super.setFont(font);
        if (font != null && valueFields != null) {
            for (ValueField field : valueFields) {
                field.setFont(font.deriveFont(java.awt.Font.BOLD));
            }
        }
    }

    /** Creates the section's components and layout; called once before the first load. */
    protected void buildContent() {
    }

    /** Lays the section out after buildContent; called once before the first load. */
    protected void buildLayout() {
        layoutComponents();
    }

    /** Lays out the section's components; what buildLayout does unless a section replaces it. */
    protected void layoutComponents() {
    }

    /** Clears what the section showed for the previous confirmation; called on each load. */
    protected void reset() {
    }

    /** Starts loading the section's content for the current confirmation. */
    protected void loadContent() {
    }

    /** Sets the values shown from the current confirmation. */
    protected void refreshValues() {
    }

    /** Updates what is shown after the values changed. */
    public void refreshDisplay() {
    }

    /** Completes loading once the content was requested. */
    public void finishLoading() {
    }

    /** Releases the section: it no longer shows its confirmation. */
    public void release() {
        released = true;
    }
}
