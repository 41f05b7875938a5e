/*
 * A price spinner editor that right-aligns its text and maps incoming text through an alias table.
 * When the field is blank, zero or negative and not focused, it paints hint text over it. Its
 * static helpers are also used by the size editor: focus and mouse listeners for auto-selection,
 * Enter-key and custom-key commit bindings, hint painting and the zero-or-less test.
 */
package feature.integratedticket.orderentry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jcolumn.OrderPriceHelper;

import veldaren.spinner.JtsSpinnerEditor;
import veldaren.spinner.PriceEditor;
import veldaren.spinner.PriceSpinner;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;

public class OePriceEditor extends PriceEditor
{
    private static final String ENTER_PRESSED_KEY = "enterPressed";
    private static final String CUSTOM_ENTER_KEY = "custom_enter";
    /**
     * Supplies the hint text; showBlankAs can replace it after construction.
     */
    private Tag m_showBlankAs;
    /**
     * When true, the hint is painted on every repaint, whatever the focus or content.
     */
    private boolean m_showBlank;
    /**
     * Consulted by setText; until aliases is called it holds no table, so text passes through
     * unchanged.
     */
    private AliasResolver m_spinnerAdapter;
    
    public void showBlank(final boolean m_showBlank) {
        this.m_showBlank = m_showBlank;
    }
    
    public OePriceEditor(final PriceSpinner spinner, final Tag m_showBlankAs) {
        super(spinner);
        this.m_spinnerAdapter = new AliasResolver();
        this.m_showBlankAs = m_showBlankAs;
        // 4 is SwingConstants.RIGHT, so prices are right-aligned.
        this.setHorizontalAlignment(4);
        initAutoSelector(this);
        initCommitAction(this);
    }
    
    public void showBlankAs(final Tag m_showBlankAs) {
        this.m_showBlankAs = m_showBlankAs;
    }
    
    @Override
    public void paint(final Graphics graphics) {
        super.paint(graphics);
        // Without forced blank display, a focused field never shows the hint. An unfocused one
        // shows it only when its trimmed text is empty or parses to zero or less: "0" or "-1.5"
        // gets the hint, while "12.5" and unparsable text such as "abc" do not.
        if (!this.m_showBlank) {
            if (this.hasFocus()) {
                return;
            }
            if (this.getText().trim().length() != 0 && !this.zeroOrLess()) {
                return;
            }
        }
        // The hint is drawn on top of the text the superclass has already painted.
        paintWaterMark(this.m_showBlankAs.displayText(), (Graphics2D)graphics, this);
    }
    
    protected boolean zeroOrLess() {
        return zeroOrLess(this.getText(), Double.class);
    }
    
    @Override
    public void setText(final String s) {
        // An alias match replaces the text; a null result, meaning no table or no match, keeps the
        // text as given.
        String resolveAlias = this.m_spinnerAdapter.resolveAlias(s);
        if (resolveAlias == null) {
            resolveAlias = s;
        }
        super.setText(resolveAlias);
    }
    
    public void aliases(final Map<String, String> aliases) {
        this.m_spinnerAdapter.setAliases(aliases);
    }
    
    /**
     * A new Owner, built with a null argument, listens to both focus and mouse events; each call
     * adds another pair of listeners.
     */
    public static void initAutoSelector(final JTextComponent component) {
        final Owner autoSelector = new Owner(null);
        component.addFocusListener(autoSelector);
        component.addMouseListener(autoSelector);
    }
    
    public static void initCommitAction(final JtsSpinnerEditor jtsSpinnerEditor) {
        final CommitAction commitAction = new CommitAction();
        final ActionMap actionMap = jtsSpinnerEditor.getActionMap();
        final InputMap inputMap = jtsSpinnerEditor.getInputMap();
        // Key code 10 is VK_ENTER with no modifiers, bound in the focused-component input map. The
        // action is stored under "enterPressed" only when an action map exists.
        inputMap.put(KeyStroke.getKeyStroke(10, 0), commitAction);
        if (actionMap == null) {
            return;
        }
        actionMap.put("enterPressed", commitAction);
    }
    
    /**
     * Binds the given key code, without modifiers, to a CustomCommitAction only if that key has no
     * binding yet, so an existing mapping is never overwritten and repeated calls add nothing. A
     * missing input map is replaced by a new one installed as the WHEN_FOCUSED UI map.
     */
    public static void initCustomCommitAction(final JtsSpinnerEditor jtsSpinnerEditor, final int n) {
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(n, 0);
        InputMap inputMap = jtsSpinnerEditor.getInputMap();
        if (inputMap == null) {
            inputMap = new InputMap();
            SwingUtilities.replaceUIInputMap(jtsSpinnerEditor, 0, inputMap);
        }
        final Object o = inputMap.get(keyStroke);
        if (o == null) {
            final CustomCommitAction commitAction = new CustomCommitAction();
            inputMap.put(KeyStroke.getKeyStroke(n, 0), commitAction);
            final ActionMap actionMap = jtsSpinnerEditor.getActionMap();
            if (actionMap == null) {
                return;
            }
            actionMap.put("custom_enter", commitAction);
        }
    }
    
    /**
     * Does nothing unless the key is bound. Otherwise it removes the binding even if it was not a
     * custom commit, and drops the "custom_enter" entry when an action map exists.
     */
    public static void uninitCustomCommitAction(final JtsSpinnerEditor jtsSpinnerEditor, final int n) {
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(n, 0);
        final InputMap inputMap = jtsSpinnerEditor.getInputMap();
        if (inputMap == null) {
            return;
        }
        final Object o = inputMap.get(keyStroke);
        if (o == null) {
            return;
        }
        inputMap.remove(keyStroke);
        final ActionMap actionMap = jtsSpinnerEditor.getActionMap();
        if (actionMap == null) {
            return;
        }
        actionMap.remove("custom_enter");
    }
    
    /**
     * All hint painting for both editors goes through here with the same fixed painter arguments.
     */
    public static void paintWaterMark(final String s, final Graphics2D graphics2D, final JTextComponent textComponent) {
        ComponentUtils.paintHint(graphics2D, textComponent, s, false, 0, 4, false);
    }
    
    /**
     * Parses the text as the requested type and compares it with zero: "0.0" or "-3" gives true,
     * and text that fails to parse, such as "abc" or "1.5" as Integer, gives false. Any other
     * class throws IllegalArgumentException, which the catch does not swallow.
     */
    public static boolean zeroOrLess(final String s, final Class<?> clazz) {
        try {
            if (clazz.equals(Double.class)) {
                return Double.valueOf(s) <= 0.0;
            }
            if (clazz.equals(Integer.class)) {
                return Integer.valueOf(s) <= 0;
            }
            throw new IllegalArgumentException(clazz.getName() + " isn't supported.");
        }
        catch (NumberFormatException ex) {
            return false;
        }
    }
    
    @Override
    public void value(final String s) {
        // Names listed in OrderPriceHelper.KNOWN_ORDER_TYPES go through setValueFromSuperClass
        // instead of the superclass's value handling.
        if (OrderPriceHelper.KNOWN_ORDER_TYPES.stream().anyMatch(name -> StringUtils.isEqual(name, s))) {
            this.setValueFromSuperClass(s);
        }
        else {
            super.value(s);
        }
    }
}
