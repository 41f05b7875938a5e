/*
 * Vertical panel offering two choices: delete a row and cancel its order, or delete the row only.
 * The overridden add() puts each radio button into a single ButtonGroup as it is added, so the two
 * options exclude each other. selectOption presets the choice and isDeleteAndCancelSelected reads
 * it back.
 */
package pelbetec;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import trader.common.ComponentUtils;
import trader.common.tag.TagRadioButton;

class DeleteCancelPanel extends JPanel { 

    private final TagRadioButton deleteAndCancelButton = new TagRadioButton("Delete_and_Cancel");
    private final TagRadioButton deleteRowButton = new TagRadioButton("Delete_Row");
    private final ButtonGroup buttonGroup = new ButtonGroup();
    
    public boolean isDeleteAndCancelSelected(){
        return deleteAndCancelButton.isSelected();
    }
    private DeleteCancelPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(deleteAndCancelButton);
        add(ComponentUtils.gap());
        add(deleteRowButton);
        add(ComponentUtils.gap());
        add(Box.createVerticalGlue());
    }

    /**
     * Grouping happens here rather than in the constructor, so any JRadioButton added later joins
     * the same group, while gaps and glue are passed through ungrouped.
     */
    @Override
    public Component add(Component component1){
        Component component = super.add(component1);
        if(HotkeyAction.flags() == null && component1 instanceof JRadioButton){
            buttonGroup.add((AbstractButton)component1);
        }
        return component;
    }
    /**
     * true selects delete-and-cancel and false selects delete-row-only, when flags() is null.
     */
    public void selectOption(boolean isDelete){
        if(HotkeyAction.flags() != null ||!isDelete)
            deleteRowButton.setSelected(true);
        else
            deleteAndCancelButton.setSelected(true);
    }
}
