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

    /** The confirmation shared with the hosting dialog; made from the data on the first load when none was set. */
    private ContextHolder holder;

    /** The confirmation state the section is bound to; null when unbound. */
    private ConfirmState boundState;

    protected ConfirmPanelBase() {
    }

    /** Shares the hosting dialog's confirmation with the section. */
    public void setHolder(ContextHolder holder) {
        this.holder = holder;
    }

    /** The shared confirmation; null before one was set or loaded. */
    protected ContextHolder getHolder() {
        return holder;
    }

    /** The confirmation the section works on: the shared one, or one made for the order shown. */
    protected ContextHolder getContext() {
        if (holder == null) {
            holder = new ContextHolder(order());
        }
        return holder;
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
        ContextHolder context = getContext();
        Order shown = data == null ? null : data.order();
        if (context.getOrder() != shown) {
            context.setOrder(shown);
        }
        context.setActive(true);
        context.setLoading(true);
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
        context.setLoading(false);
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

    /** Value fields of the section: registered, right-aligned and sized to their text. */
    protected void setupFields(ValueField[] fields) {
        registerValueFields(fields);
        for (ValueField field : fields) {
            field.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
            field.setAutoWidth(true);
        }
    }

    /** Column header labels of the section: bold, in the section's font. */
    protected void setupLabels(javax.swing.JLabel... labels) {
        for (javax.swing.JLabel label : labels) {
            java.awt.Font font = getFont() != null ? getFont() : label.getFont();
            if (font != null) {
                label.setFont(font.deriveFont(java.awt.Font.BOLD));
            }
        }
    }

    /** Column header labels right-aligned over the value fields below them. */
    protected void alignLabels(javax.swing.JLabel... labels) {
        for (javax.swing.JLabel label : labels) {
            label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        }
    }

    /** Value fields of a row added after the section was built: registered and right-aligned. */
    protected void styleTags(ValueField... fields) {
        setupFields(fields);
    }

    /** Column header labels of the section: bold and right-aligned. */
    protected void styleTags(trader.common.tag.TagLabel... labels) {
        setupLabels(labels);
        alignLabels(labels);
    }

    /** Row labels of the section: in the section's plain font, left-aligned. */
    protected void styleLabels(javax.swing.JLabel... labels) {
        for (javax.swing.JLabel label : labels) {
            if (getFont() != null) {
                label.setFont(getFont().deriveFont(java.awt.Font.PLAIN));
            }
            label.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        }
    }

    /** Takes up the state of the confirmation shown again: refreshes its values and display. */
    public void refreshState() {
        refresh();
    }

    /** Refreshes the section when its confirmation has loaded. */
    protected void checkAndRefresh() {
        if (data != null) {
            refreshState();
        }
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
        if (holder != null) {
            holder.setActive(false);
        }
    }

    /** Binds the section to the state: loaded for its order now if attached, and on each attach. */
    public void bind(ConfirmState state) {
        if (boundState != null) {
            boundState.removeSection(this);
        }
        boundState = state;
        if (state != null) {
            state.addSection(this);
            if (state.getOrder() != null) {
                load(new ConfirmData(state.getOrder()));
            }
        }
    }

    /** Unbinds the section from its state and releases it. */
    public void detach() {
        if (boundState != null) {
            boundState.removeSection(this);
            boundState = null;
        }
        release();
    }
}
