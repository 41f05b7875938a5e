/*
 * A combo row that pairs a maximize button with a tag button, and uses click position to tell
 * which of the two was hit. The tag button starts disabled, and the item's enabled state lives
 * only in that button. getRendererComponent rebuilds the row each time it is painted. getItemAt
 * maps a click's x coordinate to this item, to a helper handler for the button, or to null.
 */
package jalrotor.trades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

import veldaren.FeatureComboPopup;
import veldaren.plaf.ComboListener;

import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * Combo item with the show-trades button
 */
public class ShowTradesItem extends JPanel implements ActionSelectorItem {
        
            /**
             * Lambda-built handler whose only method yields CHART_MAXIMIZE_COMBO; getItemAt hands
             * it back for clicks on the maximize button.
             */
            private ClearingHandler renderer = () -> {return getChartMaximizeType();};
            
            private JButton button;
            private JButton content;
        
             @Override
             public IDaySelectorComboItem$Type getItemType() {
                 return IDaySelectorComboItem$Type.SHOW_TRADES;
             }

             public ShowTradesItem(Tag label, boolean chartMaxed) {
                super();
                
                setLayout(new BorderLayout());
                setOpaque(true);

                // createButton also assigns the button field itself, so this assignment stores the
                // same object.
                button = createButton(chartMaxed);
                    
                content = label.createButton();
                // Disabled from the start, and setEnabled and isEnabled both delegate to this
                // button, so the whole item counts as disabled until setEnabled(true).
                content.setEnabled(false);
            }

            @Override
            public Optional<Component> getRendererComponent(Color foregroundColor, Color backgroundColor, Font comboFont, boolean maximized) {
                removeAll();
                setBackground(maximized ? FeatureComboPopup.HIGHLIGHT_COLOR : backgroundColor);
               
                content.setFont(comboFont);
                
                // Enabled text is drawn white; disabled text uses the combo's own foreground.
                Color textColor = content.isEnabled() ? Color.WHITE : foregroundColor;
                
                content.setForeground(textColor);
                
                // In left-to-right orientation the button sits at the leading edge and the tag
                // button at the trailing edge.
                add(button, BorderLayout.BEFORE_LINE_BEGINS);
                add(content,BorderLayout.AFTER_LINE_ENDS);
                
                // The 5-pixel border matches the 5-pixel margins that getItemAt assumes.
                setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                return Optional.of(this);
            }
            
            @Override
            public ClearingHandler getItemAt(JList list, Point point) 
            {
               
                // Only the x coordinate matters. With a list 200 wide and content 60 wide, x
                // strictly between 135 and 195 hits the content and returns this item.
                int listWidth = list.getWidth();
                
                int contentWidth = (int) content.getPreferredSize().getWidth();
                
                // a click on the content returns this item
                if((int) point.getX() > (listWidth - contentWidth - 5) && ((int) point.getX()) < listWidth - 5)
                    return this;

                // With the button hidden, nothing outside the content area counts as a hit.
                if(!button.isVisible())
                    return null;
               
                int functionWidth = (int) button.getPreferredSize().getWidth();
                
                // if the user clicked the icon or the renderer itself 
                if(((int) point.getX()) <= 5) {
                    return null;
                } else if (((int) point.getX()) < functionWidth + 5 ) {
    
                    return renderer;
                }
                
                return null;
            }
            
            private JButton createButton(boolean maximized) {
                
                // The context gets this item and the initial maximized flag, and the ComboListener
                // built from it becomes the maximize button.
                DateFormatContext context = new DateFormatContext(this, maximized);
    
                button = new ComboListener(context, Icons.MAXIMIZE);
    
                return button;
            }
    

            @Override
            public void setEnabled(boolean b) {
             // Only the content button changes; the panel's own enabled flag from super is left
             // untouched.
             content.setEnabled(b);
            }

            @Override
            public boolean isEnabled() {
                return content.isEnabled();
            }
            
            private static IDaySelectorComboItem$Type getChartMaximizeType() {
                return IDaySelectorComboItem$Type.CHART_MAXIMIZE_COMBO;
            }
        }
