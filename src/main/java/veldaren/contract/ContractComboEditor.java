package veldaren.contract;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import feature.font.FontRegistry;
import feature.font.FontType;

import jclient.Contract2;
import jclient.FontChangeListener;

import veldaren.BladeEditableComboMode;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * Editable combo where the user types a symbol or picks one of the recent contracts. Picked
 * contracts are stored in the element source; text that matches no element is handed to the
 * chooser and enter listeners, which look the symbol up on the server.
 */
public class ContractComboEditor extends JComboBox<QuoteElement> {

    /** Gap, in pixels, between a contract editor and its neighbours in a header. */
    private static final int SPACER_WIDTH = 6;
    private static final int DEFAULT_ROWS = 12;
    private static final int COMPACT_COLUMNS = 9;
    private static final int WIDE_COLUMNS = 16;

    /** The editor that last had the focus, the default focus target of new windows. */
    private static WeakReference<ContractComboEditor> lastFocused = new WeakReference<>(null);

    private final QuoteElementSource source;
    private final ContractFieldEditor fieldEditor = new ContractFieldEditor();
    private final StatusView statusView = new StatusView();

    private final List<ActionListener> selectionListeners = new CopyOnWriteArrayList<>();
    private final List<ActionListener> chooserListeners = new CopyOnWriteArrayList<>();
    private final List<ActionListener> enterListeners = new CopyOnWriteArrayList<>();

    private ContractEditor$ID editorId = ContractEditor$ID.NULL;
    private Contract2 contract = Contract2.EMPTY;
    private QuoteElement previousItem;
    private String themeKey;
    private BladeEditableComboMode mode = BladeEditableComboMode.EDIT;
    private int displayLimit = -1;
    private boolean autoComplete;
    private boolean pending;
    private boolean busy;
    private boolean compact = true;
    private boolean linked;
    private boolean active = true;
    private boolean destroyed;
    /** Set while the editor changes its own selection, so no action event goes out. */
    private boolean updating;

    private final ActionListener fieldListener = this::onFieldAction;
    private final PopupMenuListener popupListener = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            onBeforeShowPopup();
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    };
    private final KeyAdapter completionListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            if (autoComplete && Character.isLetterOrDigit(e.getKeyChar())) {
                complete();
            }
        }
    };
    private final FocusAdapter focusListener = new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
            lastFocused = new WeakReference<>(ContractComboEditor.this);
        }
    };

    public ContractComboEditor(QuoteElementSource source) {
        this.source = source;
        setEditable(true);
        setEditor(fieldEditor);
        setMaximumRowCount(DEFAULT_ROWS);
        fieldEditor.addActionListener(fieldListener);
        fieldEditor.getField().addKeyListener(completionListener);
        fieldEditor.getField().addFocusListener(focusListener);
        addPopupMenuListener(popupListener);
    }

    /** An editor whose field is painted with the given colours. */
    public ContractComboEditor(QuoteElementSource source, Color background, Color foreground) {
        this(source);
        setEditorBackground(background);
        if (foreground != null) {
            fieldEditor.getField().setForeground(foreground);
        }
    }

    /** Loads the element history and applies the default look. */
    public void initialize() {
        refreshItems();
        configureEditor();
        configurePopup();
    }

    public void init() {
        initialize();
    }

    public void installDefaults() {
        initialize();
    }

    public void configure() {
        initialize();
    }

    /** Sets how many history entries the list shows; -1 shows them all. */
    public void configure(int limit) {
        setDisplayLimit(limit);
    }

    /** Gives the field the text-box look of the current theme. */
    public void configureEditor() {
        JTextField field = fieldEditor.getField();
        Color bg = UIManager.getColor("BASE.textBox.background");
        if (bg != null && field.getBackground() == null) {
            field.setBackground(bg);
        }
        field.setColumns(compact ? COMPACT_COLUMNS : WIDE_COLUMNS);
        field.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
        field.setEditable(mode.isEditable());
    }

    /** Sizes the list to the history limit. */
    public void configurePopup() {
        int rows = displayLimit > 0 ? Math.min(displayLimit, DEFAULT_ROWS) : DEFAULT_ROWS;
        setMaximumRowCount(rows);
    }

    public void configureAppearance() {
        configureEditor();
    }

    public void configureBehavior() {
        configurePopup();
    }

    public ContractEditor$ID editorId() {
        return editorId;
    }

    public void setEditorId(ContractEditor$ID id) {
        editorId = id == null ? ContractEditor$ID.NULL : id;
    }

    public void setThemeKey(String key) {
        themeKey = key;
        putClientProperty("themeKey", key);
        repaint();
    }

    public void watermark(String text) {
        fieldEditor.setWatermark(text);
    }

    /** VIEW shows the contract read-only; EDIT lets a symbol be typed. */
    public void setMode(BladeEditableComboMode mode) {
        this.mode = mode == null ? BladeEditableComboMode.EDIT : mode;
        fieldEditor.getField().setEditable(this.mode.isEditable());
    }

    public void setEditorBackground(Color color) {
        if (color != null) {
            fieldEditor.getField().setBackground(color);
            fieldEditor.getField().setOpaque(true);
        }
    }

    public void setTextBackground(Color color) {
        setEditorBackground(color);
    }

    public void setLimit(int limit) {
        setDisplayLimit(limit);
    }

    /** How many history entries the list shows; -1 shows them all. */
    public void setDisplayLimit(int limit) {
        displayLimit = limit;
        configurePopup();
        refreshItems();
    }

    public void setAutoComplete(boolean on) {
        autoComplete = on;
    }

    /** While pending the contract is still loading: the field shows a wait cursor and greys. */
    public void setPending(boolean on) {
        pending = on;
        busy = busy || on;
        updateBusyLook();
    }

    public void clearBusy() {
        busy = false;
        updateBusyLook();
    }

    /** A compact editor takes the width of a symbol; a wide one room for a description. */
    public void setCompact(boolean on) {
        compact = on;
        fieldEditor.getField().setColumns(compact ? COMPACT_COLUMNS : WIDE_COLUMNS);
        revalidate();
    }

    /** Whether the window's contract follows its group; shown in the tooltip. */
    public void setLinked(boolean on) {
        linked = on;
        statusView.refresh();
    }

    /** An inactive editor shows its contract dimmed until it is used. */
    public void setActive(boolean on) {
        active = on;
        fieldEditor.getField().setForeground(on ? UIManager.getColor("TextField.foreground")
                : UIManager.getColor("TextField.inactiveForeground"));
        repaint();
    }

    /** True when the hint bubble should show even if it was shown before: an unused editor. */
    public boolean isBubbleForced() {
        return getItemCount() == 0 && Contract2.isNull(contract);
    }

    public QuoteElement getPreviousItem() {
        return previousItem;
    }

    public StatusView getStatusView() {
        return statusView;
    }

    /** Shows the new details of the contract shown (same conid); any other contract is ignored. */
    public void refreshContract(Contract2 updated) {
        if (updated != null && !Contract2.isNull(contract) && contract.getConid() == updated.getConid()) {
            setContract(updated);
        }
    }

    /** Shows the contract and puts it first in the history; no action event goes out. */
    /** The list renderer, untyped so that any item (e.g. a placeholder) can be measured with it. */
    @SuppressWarnings("rawtypes")
    @Override
    public javax.swing.ListCellRenderer getRenderer() {
        return super.getRenderer();
    }

    /** Shows the main contract of the chart instrument. */
    public void setInstrument(belvalio.chart.ChartInstrument instrument) {
        setContract(instrument == null ? null : instrument.getContract(belvalio.chart.InstrumentRole.MAIN));
    }

    public void setContract(Contract2 contract) {
        this.contract = contract == null ? Contract2.EMPTY : contract;
        updating = true;
        try {
            if (Contract2.isNull(this.contract) || this.contract.isEmpty()) {
                super.setSelectedItem(null);
                fieldEditor.setItem(null, true);
            } else {
                QuoteElement element = findElement(this.contract);
                if (element == null) {
                    element = QuoteElement.fromContract(this.contract);
                    insertItemAt(element, 0);
                    trimItems();
                }
                super.setSelectedItem(element);
                fieldEditor.setItem(element, true);
            }
        } finally {
            updating = false;
        }
        clearBusy();
        statusView.refresh();
    }

    /** Replaces the history with the given elements. */
    public void setQuoteElements(ArQuoteElements elements) {
        updating = true;
        try {
            Object selected = getSelectedItem();
            super.removeAllItems();
            if (elements != null) {
                for (QuoteElement e : elements) {
                    if (QuoteElement.isValid(e) && (displayLimit < 0 || getItemCount() < displayLimit)) {
                        addItem(e);
                    }
                }
            }
            if (selected != null) {
                super.setSelectedItem(selected);
            }
        } finally {
            updating = false;
        }
    }

    /** Reloads the history from the element source. */
    public void refreshItems() {
        if (source != null && !destroyed) {
            setQuoteElements(source.getElements());
        }
    }

    /** Same as {@link #refreshItems()}. */
    protected void P() {
        refreshItems();
    }

    /** Makes the blade editor shown for the value, as createPopupEditor makes it. */
    protected veldaren.AbstractComboEditor g(Object value) {
        return createPopupEditor(value);
    }

    /** Makes the blade editor shown for the value: a contract editor over this combo; subclasses show their own. */
    protected veldaren.AbstractComboEditor createPopupEditor(Object value) {
        return new ContractEditor(this, new ContractColumnSelection());
    }

    /** The blade editor for the value, as g makes it. */
    public veldaren.AbstractComboEditor createBladeEditor(Object value) {
        return g(value);
    }

    /** Runs before the list opens: the history is reloaded so it shows the latest contracts. */
    public void onBeforeShowPopup() {
        refreshItems();
    }

    /**
     * Picking an element stores its contract in the source. A typed symbol is matched against
     * the history; one that matches nothing goes to the chooser listeners for a lookup.
     */
    @Override
    public void setSelectedItem(Object anObject) {
        if (updating) {
            super.setSelectedItem(anObject);
            return;
        }
        Object value = anObject;
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty()) {
                return;
            }
            value = findElement(text);
            if (value == null) {
                fire(chooserListeners, text);
                return;
            }
        }
        if (value instanceof Contract2) {
            value = QuoteElement.fromContract((Contract2) value);
        }
        if (value != null && !(value instanceof QuoteElement)) {
            return;
        }
        QuoteElement element = (QuoteElement) value;
        if (element != null && !acceptsContract(element.getContract())) {
            fieldEditor.setItem(getSelectedItem(), true);
            return;
        }
        Object current = getSelectedItem();
        if (current instanceof QuoteElement && current != element) {
            previousItem = (QuoteElement) current;
        }
        super.setSelectedItem(element);
        if (element != null) {
            contract = element.getContract();
            if (source != null) {
                source.addContract(editorId, contract);
            }
            fire(selectionListeners, element.toString());
            onEcChangeCompleted();
        }
        statusView.refresh();
    }

    @Override
    public void removeAllItems() {
        previousItem = null;
        super.removeAllItems();
    }

    /** Whether the contract may be shown in this editor; subclasses narrow it. */
    protected boolean acceptsContract(Contract2 contract) {
        return !Contract2.isNull(contract);
    }

    /** Runs once a picked contract is in place: the text is selected so typing replaces it. */
    protected void onEcChangeCompleted() {
        JTextField field = fieldEditor.getField();
        field.selectAll();
    }

    @Override
    protected void fireActionEvent() {
        if (!updating) {
            super.fireActionEvent();
        }
    }

    public void addEditorListener(ActionListener l) {
        fieldEditor.addActionListener(l);
    }

    public void removeEditorListener(ActionListener l) {
        fieldEditor.removeActionListener(l);
    }

    public void addEditorActionListener(ActionListener l) {
        fieldEditor.addActionListener(l);
    }

    public void removeEditorActionListener(ActionListener l) {
        fieldEditor.removeActionListener(l);
    }

    /** Told when the user picks a contract from the history or by its symbol. */
    public void addSelectionListener(ActionListener l) {
        selectionListeners.add(l);
    }

    public void removeSelectionListener(ActionListener l) {
        selectionListeners.remove(l);
    }

    /** Told, with the typed text as command, when a symbol must be looked up on the server. */
    public void addChooserListener(ActionListener l) {
        chooserListeners.add(l);
    }

    public void removeChooserListener(ActionListener l) {
        chooserListeners.remove(l);
    }

    /** Told, with the typed text as command, whenever Enter is pressed in the field. */
    public void addEnterListener(ActionListener l) {
        enterListeners.add(l);
    }

    public void removeEnterListener(ActionListener l) {
        enterListeners.remove(l);
    }

    /** Detaches every listener the editor added and forgets its history. */
    public void destroy() {
        destroyed = true;
        fieldEditor.removeActionListener(fieldListener);
        fieldEditor.getField().removeKeyListener(completionListener);
        fieldEditor.getField().removeFocusListener(focusListener);
        removePopupMenuListener(popupListener);
        selectionListeners.clear();
        chooserListeners.clear();
        enterListeners.clear();
        if (lastFocused.get() == this) {
            lastFocused = new WeakReference<>(null);
        }
        updating = true;
        try {
            super.removeAllItems();
        } finally {
            updating = false;
        }
    }

    private void onFieldAction(ActionEvent e) {
        if (mode.isEditable()) {
            fire(enterListeners, fieldEditor.getText());
        }
    }

    private void fire(List<ActionListener> listeners, String command) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener l : listeners) {
            l.actionPerformed(event);
        }
    }

    /** Completes the typed prefix with the first history symbol that starts with it. */
    private void complete() {
        JTextField field = fieldEditor.getField();
        String typed = field.getText();
        if (typed.isEmpty() || field.getSelectionEnd() != typed.length()) {
            return;
        }
        String prefix = typed.substring(0, field.getSelectionStart() > 0 ? field.getSelectionStart() : typed.length());
        for (int i = 0; i < getItemCount(); i++) {
            String symbol = getItemAt(i).toString();
            if (symbol.length() > prefix.length() && symbol.regionMatches(true, 0, prefix, 0, prefix.length())) {
                field.setText(prefix + symbol.substring(prefix.length()));
                field.setCaretPosition(field.getText().length());
                field.moveCaretPosition(prefix.length());
                return;
            }
        }
    }

    private QuoteElement findElement(Contract2 c) {
        for (int i = 0; i < getItemCount(); i++) {
            QuoteElement e = getItemAt(i);
            if (e != null && (e.getContractId() > 0 ? e.getContractId() == c.getConid()
                    : Contract2.isSame(e.getContract(), c))) {
                return e;
            }
        }
        return null;
    }

    private QuoteElement findElement(String symbol) {
        for (int i = 0; i < getItemCount(); i++) {
            QuoteElement e = getItemAt(i);
            if (e != null && e.toString().equalsIgnoreCase(symbol)) {
                return e;
            }
        }
        return null;
    }

    /** Drops the oldest entries beyond the history limit. */
    private void trimItems() {
        while (displayLimit > 0 && getItemCount() > displayLimit) {
            removeItemAt(getItemCount() - 1);
        }
    }

    private void updateBusyLook() {
        boolean waiting = busy || pending;
        JTextField field = fieldEditor.getField();
        field.setCursor(waiting ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
        Font f = field.getFont();
        if (f != null) {
            field.setFont(f.deriveFont(waiting ? Font.ITALIC : Font.PLAIN));
        }
    }

    /** Tooltip and status text of the editor: the contract's description and its state. */
    public final class StatusView {

        private String text = "";
        private final JLabel label = new JLabel();

        /** The label showing the status, with the badge icon when the contract has one. */
        public JLabel getLabel() {
            return label;
        }

        /** Recomputes the status from the current contract and shows it as the tooltip. */
        public void refresh() {
            if (Contract2.isNull(contract) || contract.isEmpty()) {
                text = "";
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(contract.getDescription()));
                if (contract.isExpired()) {
                    sb.append(" (expired)");
                }
                if (linked) {
                    sb.append(" \u2022 linked");
                }
                text = sb.toString();
            }
            setToolTipText(text.isEmpty() ? null : text);
            label.setToolTipText(getToolTipText());
            fieldEditor.getField().setToolTipText(getToolTipText());
            revalidate();
            repaint();
        }
    }

    /** A fixed gap that keeps header components as far apart as the contract editor. */
    public static Component createSpacer() {
        return Box.createRigidArea(new Dimension(SPACER_WIDTH, 0));
    }

    /** A caption label in the contract editor's font and colour. */
    public static JLabel createLabel() {
        JLabel label = new JLabel();
        label.setFont(fontFor(false, FontType.GLOBAL));
        Color fg = UIManager.getColor("BASE.textSecondary.foreground");
        if (fg != null) {
            label.setForeground(fg);
        }
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, SPACER_WIDTH));
        return label;
    }

    /** A transparent header panel holding the component at its left. */
    public static JPanel createPanel(Component content) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(2, SPACER_WIDTH, 2, SPACER_WIDTH));
        if (content != null) {
            panel.add(content, BorderLayout.WEST);
        }
        return panel;
    }

    /** Whether the panel holds a visible component. */
    public static boolean hasContent(JPanel panel) {
        if (panel == null) {
            return false;
        }
        for (Component c : panel.getComponents()) {
            if (c.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** Wraps a window's contract component for its header. */
    public static ContractField wrap(Component content) {
        return new ContractField(content);
    }

    /** Gives a header panel the spacing and background contract editors are placed on. */
    public static void install(JComponent panel) {
        panel.setOpaque(true);
        panel.setBorder(BorderFactory.createEmptyBorder(2, SPACER_WIDTH, 2, SPACER_WIDTH));
        panel.setFont(fontFor(false, FontType.GLOBAL));
    }

    /** Keeps the component in the font of the font type as the user changes it. */
    public static void register(FontType type, JComponent component) {
        component.setFont(fontFor(false, type));
        FontChangeListener listener = font -> component.setFont(fontFor(false, type));
        component.putClientProperty(FontChangeListener.class, listener);
        FontRegistry.getInstance().addListener(type, listener);
    }

    /** The font contract editors of the font type use, bold or plain. */
    public static Font fontFor(boolean bold, FontType type) {
        Font font = (type == null ? FontType.GLOBAL : type).font();
        return bold ? font.deriveFont(Font.BOLD) : font;
    }

    /** The text field of the first contract editor in the container, or the container. */
    public static Component findFocusComponent(Container container) {
        ContractComboEditor editor = findEditor(container);
        return editor != null ? editor.getEditor().getEditorComponent() : container;
    }

    public static Component getEditor(JPanel panel) {
        return findFocusComponent(panel);
    }

    public static Component getFocusTarget(JPanel panel) {
        return findFocusComponent(panel);
    }

    /** The field of the editor that last had the focus, or the current focus owner. */
    public static Component getDefaultFocusComponent() {
        ContractComboEditor editor = lastFocused.get();
        if (editor != null && !editor.destroyed && editor.isShowing()) {
            return editor.getEditor().getEditorComponent();
        }
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    public static Component getDefaultFocusTarget() {
        return getDefaultFocusComponent();
    }

    private static ContractComboEditor findEditor(Component c) {
        if (c instanceof ContractComboEditor) {
            return (ContractComboEditor) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                ContractComboEditor found = findEditor(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
