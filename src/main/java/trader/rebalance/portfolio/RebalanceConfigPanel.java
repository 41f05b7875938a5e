/*
 * A sidecar panel where the user picks how a rebalance model is chosen. One checkbox is for
 * automatic selection, the other for a custom model picked from a combo box, and an apply button
 * sits below them. refreshSelection copies the RebalanceConfig into the controls and
 * applySelection writes them back. On close, a registered ConfirmListener's onOK takes the place
 * of applySelection. Package-level static accessors give the listener classes access to the
 * sidecar, the checkboxes and close handling.
 */
package trader.rebalance.portfolio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.selector.menu.ConfirmListener;

import jclient.ClientContext;

import veldaren.SidecarContent;
import veldaren.SidecarPopup;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.rebalance.data.RebalanceConfig;

public class RebalanceConfigPanel extends JPanel implements SidecarContent
{
	/**
	 * Set to null by destroySidecar. Later theme or destroy calls then do nothing to it.
	 */
	private SidecarPopup sidecar;

	private final JButton actionButton = new TagButton(Tags.APPLY);
    private final JCheckBox autoCheckBox = new TagCheckBox(Tags.AUTO_SELECT_MODEL);
    private final JCheckBox selectCheckBox = new TagCheckBox(Tags.USE_CUSTOM_MODEL);
    
    /**
     * The full list of model names. The combo box may show this list minus currentValue.
     */
    private final List<String> items;
    /**
     * The last value passed to setSelectedValue. It is left out of the combo box and never
     * auto-selected as the custom model.
     */
    private String currentValue;
    private final JComboBox comboBox;
    private ConfirmListener menuListener;
    private final RebalanceConfig config;
        
    private final static boolean debugEnabled = false;
    /**
     * The background is read once, when the class loads, from the theme current at that time.
     */
    private final static Color background = ThemeManager.colors().panelBackground();

    /**
     * 
     * @param label Label - text 
     * @param items model names. 
     * @param config RebalanceConfig - rebalance config. 
     */
    RebalanceConfigPanel(
    		JLabel label, 
    		List<String> items, 
    		RebalanceConfig config)
    {
    		
    		// A BorderLayout with 10-pixel gaps. The checks go in the center and the apply button
    		// goes south.
    		super(new BorderLayout(10,10));
    		
    		this.items = items;
        this.config = config;
        // The combo box must exist before buildLayout adds it. The theme is applied after the
        // sidecar is created so the sidecar gets the background too. The listeners are attached
        // last, so the initial refreshSelection does not fire them.
        comboBox = createComboBox();
        sidecar = new SidecarPopup(this, label, true, this);
        buildLayout();
        applyTheme();
        refreshSelection();
        addListeners();
    }

    private JComboBox createComboBox()
    {
    		// At first the combo box holds every item, including any later currentValue.
    		JComboBox result = new JComboBox(items.toArray(new String[items.size()]));
        result.setRenderer(new ModelNameRenderer());
        return result;
    }
    
    private String[] itemsExcept(String unselected)
    {
        // Works on a copy so items keeps every name. remove drops only the first match, e.g.
        // [A,B,C] minus B gives [A,C].
        ArrayList<String> removeCurrent = new ArrayList<>(items);
        removeCurrent.remove(unselected);
        return removeCurrent.toArray(new String[removeCurrent.size()]);
    }
    
    /**
     * Empty values and repeats of currentValue are ignored. Only the comparison and the assignment
     * run under the lock, and the combo model is rebuilt outside it.
     */
    void setSelectedValue(String value)
    {
        String[] selectableValues = null;
        
        synchronized(this)
        {
            if (StringUtils.isNotEmpty(value)
            	&& (StringUtils.areEqual(currentValue,  value) == false))
            {
                    currentValue = value;
                    selectableValues = itemsExcept(currentValue);
            }
        }

        if (selectableValues != null)
        {
            comboBox.setModel(new DefaultComboBoxModel(
                selectableValues));
            refreshSelection();
        }
    }
    
    private void applyTheme()
    {
        ComponentUtils.applyOpacity(this, false);
        setOpaque(true);
        setBackground(background);
        if (sidecar == null)
        {
            return;
        }
        sidecar.setBackground(background);
    }
    
    private void buildLayout()
    {
    	 JPanel checkPanel = ComponentUtils.createBoxPanel(3);
    	 checkPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         
         JPanel selectModelPanel = ComponentUtils.createBoxPanel(2);
         selectModelPanel.add(autoCheckBox);
         selectModelPanel.add(Box.createHorizontalStrut(5));
         selectModelPanel.add(Box.createHorizontalGlue());
         
         JPanel customModelPanel = ComponentUtils.createBoxPanel(2);
         customModelPanel.add(selectCheckBox);
         customModelPanel.add(Box.createHorizontalStrut(5));
         customModelPanel.add(comboBox);
         
         checkPanel.add(selectModelPanel);
         checkPanel.add(customModelPanel);
         
         JPanel actionButtonPanel = 
             new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,0));
         actionButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
         actionButtonPanel.add(actionButton);
         
         add(checkPanel, BorderLayout.CENTER);
         add(actionButtonPanel, BorderLayout.SOUTH);

         comboBox.addPopupMenuListener(new PopupMenuStateListener(this));
    }
    
    private void addListeners()
    {
        // One listener instance handles item changes from both checkboxes.
        ExclusiveCheckBoxListener exclusiveListener  =
            new ExclusiveCheckBoxListener(this);
        autoCheckBox.addItemListener(exclusiveListener);
        selectCheckBox.addItemListener(exclusiveListener);

        DestinationTree tree = new DestinationTree(this);
        // The apply button's action is handled by a DestinationTree built on this panel.
        actionButton.addActionListener(tree);
    }

	@Override
	public void refreshSelection() 
	{
		// The auto checkbox mirrors config.isInitialized().
		autoCheckBox.setSelected(config.isInitialized());
		String customName = config.getCustomName();
		// The custom box is checked only when auto is off, the saved name is non-empty and in
		// items, and it differs from currentValue. For example, with currentValue "A", a saved
		// name "A" leaves the box unchecked.
		boolean selectNameAndDisableAuto = 
			(! config.isInitialized()) 
			&& StringUtils.isNotEmpty(customName)
			&& items.contains(customName)
			&& ! StringUtils.areEqual(customName, currentValue);
		selectCheckBox.setSelected(selectNameAndDisableAuto);
        if (selectNameAndDisableAuto)
        {
            comboBox.setSelectedItem(customName);
        }
	}

	@Override
	public void applySelection()
	{
		// With auto checked, the custom name is cleared. Otherwise it is the combo selection when
		// the custom box is checked, or null when it is not.
		config.setInitialized(autoCheckBox.isSelected());
		config.setCustomName(autoCheckBox.isSelected() 
				? null
				: selectCheckBox.isSelected() 
					? (String) comboBox.getSelectedItem()
					: null
	    );    		
	}

    @Override
    public void setMenuListener(ConfirmListener listener)
    {
        this.menuListener = listener;
    }

    @Override
    public void clearMenuListener(ConfirmListener listener)
    {
        menuListener = null;
    }
    
    private static final ClientContext getClientContext() 
    {
    	return ClientContext.instance();
    }
    
    private void onClose()
    {
        // A registered ConfirmListener handles the close. Only without one are the controls
        // written to the config directly.
        if (menuListener != null)
        {
            menuListener.onOK();
        }
        else
        {
            applySelection();
        }
    }
    
	public void destroySidecar()
	{
		// Safe to call repeatedly: after the first call the sidecar is null and the method
		// returns.
		if (sidecar == null)
		{
			return;
		}
		sidecar.destroy();
		sidecar = null;
	}

	static SidecarPopup sidecarOf(RebalanceConfigPanel panel)
	{
		return panel.sidecar;
	}

	static JCheckBox autoCheckBoxOf(RebalanceConfigPanel panel)
	{
		return panel.autoCheckBox;
	}

	static JCheckBox selectCheckBoxOf(RebalanceConfigPanel panel)
	{
		return panel.selectCheckBox;
	}

	static void close(RebalanceConfigPanel panel)
	{
		panel.onClose();
	}

	static ClientContext clientContextInstance()
	{
		return getClientContext();
	}
	
}
