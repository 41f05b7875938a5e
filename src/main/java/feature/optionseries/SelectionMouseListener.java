/*
 * Handles presses on a series tab. With getSentinel() non-null, an expandable row opens the expiry
 * popup under the pressed component instead of selecting. Otherwise the tab bar selects the row
 * and the model is told to select its index.
 */
package feature.optionseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionMouseListener extends MouseAdapter{
    final SeriesTabComponent row;
    final ExpiryTabBar owner;

    SelectionMouseListener(SeriesTabComponent row, ExpiryTabBar owner){
        this.row = row;
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e){
        // Reads the model through row.owner.
        CalendarHandle model = ExpiryTabBar.getModel(row.owner);
        int rowIdx = row.getIndex();
        if(OptionSeriesPanel.getSentinel()!=null){
            if(model.isExpandable(rowIdx)){
                ExpiryTabBar.showPopup(row.owner, e.getComponent());
                return;
            }
            row.owner.selectIndex(row.getIndex());
            model = ExpiryTabBar.getModel(row.owner);
            rowIdx = row.getIndex();
        }
        model.select(rowIdx);
    }
}
