/*
 * Action that asks the hotkey handler to add a symbol for the component behind the current
 * selection. It carries one setting, whether to use the current value when the input is blank.
 * That setting is edited through a single settings panel shared by every instance.
 * createSettingsPanel loads this instance's value into the panel, and applySettingsPanel reads it
 * back.
 */
package pelbetec;

import java.awt.Component;

import javax.swing.JPanel;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import pelbetec.selection.HotkeySelection;

public class AddSymbolAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;
    
    public static final Tag tag = Tags.ADD_SYMBOL;
    
    /**
     * Created on first use by sharedPanel and then kept for every instance.
     */
    private static AddSymbolPanel panel;

    @Override
    public String getDisplayName() {
        return tag.getDisplayText();
    }

    private boolean m_useCurrentIfBlank = false;

    public boolean isUseCurrentIfBlank() {
        return m_useCurrentIfBlank;
    }

    @Override
    public void setUseCurrentIfBlank(boolean m_useCurrentIfBlank) {
        this.m_useCurrentIfBlank = m_useCurrentIfBlank;
    }

    public AddSymbolAction() {
        super(tag, tag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        HotkeyHandler2 hotkeyHandler = getHotkeyHandler(comp);

        HotkeySelection selection = getSelectionProvider(comp);

        boolean valid = true;
        // Marking the selection invalid here lets the && below stop before calling getSource on a
        // null selection.
        if (hotkeyHandler == null || selection == null) {
            valid = false;
        }

        // A missing handler or selection, or a source that is not a Component, each end in the
        // same logged warning.
        if (valid && selection.getSource() instanceof Component) {
            hotkeyHandler.addSymbol((Component) selection.getSource(), m_useCurrentIfBlank);
        } else {
            StringUtils.logWarning("can't find hotkey handler and/or selection provider");
        }
    }

    @Override
    public JPanel createSettingsPanel(int code) {
        // The panel is shared, so it may still show another instance's value; this instance's flag
        // is loaded before the panel is handed out.
        sharedPanel().setUseCurrentIfBlank(m_useCurrentIfBlank);
        return sharedPanel();
    }

    private static AddSymbolPanel sharedPanel() {
        if (panel == null) {
            panel = new AddSymbolPanel();
        }
        return panel;
    }

    @Override
    public boolean applySettingsPanel(JPanel panel) {
        // Only the shared panel is accepted; for any other panel the method returns false and the
        // flag stays as it was.
        if (panel == sharedPanel()) {
            m_useCurrentIfBlank = sharedPanel().isUseCurrentIfBlank();
            return true;
        }
        return false;
    }
}
