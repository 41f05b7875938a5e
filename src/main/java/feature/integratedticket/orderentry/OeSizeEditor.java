/*
 * A size spinner editor wired like the price editor: right-aligned, with the same auto-select and
 * Enter-commit listeners, alias-mapped setText, and the same rule of showing the hint when
 * unfocused and the text is empty or zero or less. It adds checkAlias to re-resolve text already
 * in the field.
 */
package feature.integratedticket.orderentry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;

import javax.swing.JSpinner;

import veldaren.spinner.JtsSpinnerEditor;

import trader.common.tag.Tag;

public class OeSizeEditor extends JtsSpinnerEditor
{
    private final Tag m_showBlankAs;
    private boolean m_showBlank;
    private AliasResolver m_spinnerAdapter;
    
    public void showBlank(final boolean m_showBlank) {
        this.m_showBlank = m_showBlank;
    }
    
    public OeSizeEditor(final JSpinner spinner, final Tag m_showBlankAs) {
        super(spinner);
        this.m_spinnerAdapter = new AliasResolver();
        this.m_showBlankAs = m_showBlankAs;
        this.setHorizontalAlignment(4);
        OePriceEditor.initAutoSelector(this);
        OePriceEditor.initCommitAction(this);
    }
    
    @Override
    public void paint(final Graphics graphics) {
        super.paint(graphics);
        if (!this.m_showBlank) {
            if (this.hasFocus()) {
                return;
            }
            if (this.getText().trim().length() != 0 && !OePriceEditor.zeroOrLess(this.getText(), Double.class)) {
                return;
            }
        }
        // A null tag paints an empty hint rather than failing.
        final String text = (this.m_showBlankAs == null) ? "" : this.m_showBlankAs.displayText();
        OePriceEditor.paintWaterMark(text, (Graphics2D)graphics, this);
    }
    
    @Override
    public void setText(final String s) {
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
     * Resolves the current text and writes the alias through super.setText, which bypasses this
     * class's lookup and any setText override in a subclass; with no match, the field is left
     * untouched.
     */
    public void checkAlias() {
        final String resolveAlias = this.m_spinnerAdapter.resolveAlias(this.getText());
        if (resolveAlias != null) {
            super.setText(resolveAlias);
        }
    }
}
