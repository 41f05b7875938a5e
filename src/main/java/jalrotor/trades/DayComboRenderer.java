/*
 * Renders every row of the day-selector combo popup by clearing and refilling this one reused
 * panel. Colors come from the combo's color component and the font from its editor label. An item
 * that supplies its own component through getRendererComponent replaces the panel outright.
 * Otherwise the item's type picks how it is styled and added. A separator item is returned itself,
 * any other item is returned inside this panel, and a value that is not a ClearingHandler yields
 * an empty panel in the combo background.
 */
package jalrotor.trades;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Optional;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComboBoxUI;

import veldaren.FeatureComboPopup;

import trader.common.ComponentUtils;
import trader.common.InitListener;

public class DayComboRenderer extends JPanel implements ListCellRenderer {
    final DaySelectorCombo combo;

    public DayComboRenderer(DaySelectorCombo daySelectorCombo2) {
        super();
        combo = daySelectorCombo2;
        setLayout(layout);
    }

    /**
     * A single layout shared by all rows; alignment and gaps are set again on every call, because
     * the EXPANDER branch changes them.
     */
    final FlowLayout layout = new FlowLayout(FlowLayout.LEADING, 0, 0);
    
    final JLabel blankLabel = new JLabel("  ");
    
    @Override
    public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        
        Color foreground = DaySelectorCombo.getColorComponent(combo).getForeground();

        Color background = DaySelectorCombo.getColorComponent(combo).getBackground();
        
        Font font = (DaySelectorCombo.getEditorLabel(combo)).getFont();
        
        // The same panel serves every cell, so the children from the previous row must be dropped
        // or they would pile up across rows.
        removeAll();

        // Reset to the defaults here, since an EXPANDER row leaves CENTER alignment and 5-pixel
        // gaps that later rows would otherwise inherit.
        layout.setAlignment(FlowLayout.LEADING);
        layout.setHgap(0);
        layout.setVgap(0);
        setOpaque(true);
        setBackground(background);

 
        if (value instanceof ClearingHandler) {
            final ClearingHandler algoComboent = (ClearingHandler)value;
            
            InitListener.prepare((Component)algoComboent);

            // Only an empty Optional lets the type branches below run; a present component is
            // shown as is, and none of the styling below reaches it.
            Optional<Component> comp = algoComboent.getRendererComponent(foreground, background, font, DaySelectorCombo.isMaximized(combo));
            if(comp.isPresent()) {
                return comp.get();
            }
            
            //  depending on item type, create components for the renderer  
            if (algoComboent.getItemType() == IDaySelectorComboItem$Type.LAST_N_DAYS) {
                
                AlgoHintState algoChooser2 = (AlgoHintState)algoComboent;
                algoChooser2.setFont(font);
                algoChooser2.setForeground(foreground);
               
                // Only LAST_N_DAYS rows react to isSelected; the other types ignore selection.
                if (isSelected) {
                    setBackground(Color.DARK_GRAY);
                }
                add((Component)algoComboent);
               
            } else if (algoComboent.getItemType() == IDaySelectorComboItem$Type.SEPARATOR) {
                
                JSeparator sep = (JSeparator)algoComboent;
                
                sep.setForeground(foreground);
                sep.setFont(font);
                
                add(sep);
                // The separator itself is the cell, so the panel's background and layout do not
                // apply to it.
                return sep;
                
            } else if (algoComboent.getItemType() == IDaySelectorComboItem$Type.EXPANDER) {
                
                ContractStatusColumn expander = ( ContractStatusColumn)algoComboent;
                
                layout.setAlignment(FlowLayout.CENTER);
                layout.setHgap(5);
                layout.setVgap(5);
                   
                expander.setFont(font);
                expander.setForeground(foreground);
                
                add(expander);

            } else if (algoComboent.getItemType() == IDaySelectorComboItem$Type.DAY) {               
                ((JCheckBox)algoComboent).setOpaque(false);
                ((JCheckBox)algoComboent).setForeground(foreground);
                ((JCheckBox)algoComboent).setFont(font);
                
                // In a maximized combo, DAY rows take the popup highlight color instead of the
                // combo background.
                if(DaySelectorCombo.isMaximized(combo)) {
                    setBackground(FeatureComboPopup.HIGHLIGHT_COLOR);
                }
                
                add((Component)algoComboent);
                
                // A DAY item is also cast to MissingContractDetailsColumn, so it must be both a
                // JCheckBox and that type, or the cast throws.
                MissingContractDetailsColumn tmp = (MissingContractDetailsColumn) algoComboent;
                
                JLabel expectedLabel = tmp.getDateLabel();
                
                // The date label uses the combo font adjusted by -3 through
                // ComponentUtils.deriveFont and sits to the right of the checkbox.
                expectedLabel.setFont(ComponentUtils.deriveFont(font, -3));
                    
                 expectedLabel.setForeground(foreground);
                
                 add(expectedLabel);

            } else if (algoComboent.getItemType() == IDaySelectorComboItem$Type.SAVE_RANGE) {
                ((JCheckBox)algoComboent).setOpaque(false);
                ((JCheckBox)algoComboent).setForeground(foreground);
                ((JCheckBox)algoComboent).setFont(ComponentUtils.deriveFont(font, -3));
                
                add((Component)algoComboent);
                
                // The two-space label is a spacer between the checkbox and the popup label; it is
                // one shared instance, re-added on each render.
                add(blankLabel);

                ComboBoxUI ui = combo.getUI();
                // The popup label is added only when the combo's UI is an EdtTask whose popup
                // exists and has a label; otherwise the row ends at the spacer.
                if (ui instanceof EdtTask) {
                    EdtTask ui2 = (EdtTask) ui;
                    TradeComboPopup popup = ui2.getTradePopup();
                    if (popup != null && popup.getPopupLabel() != null)
                        add(popup.getPopupLabel());
                }
            }  
        }
    
        return this;
    }
}
