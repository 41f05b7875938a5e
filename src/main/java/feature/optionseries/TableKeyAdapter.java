/*
 * Tracks Shift on the option series table through a shared shift-state flag. Releasing Shift
 * clears the flag. The first press with more than one series sets it, refreshes the table and may
 * open the quick order bar popup.
 */
package feature.optionseries;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * keyboard shortcuts on the table
 */
class TableKeyAdapter extends KeyAdapter {

    final OptionSeriesTable table;

    TableKeyAdapter(OptionSeriesTable table) {
        this.table = table;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (OptionSeriesPanel.getSentinel()!=null && keyCode ==  KeyEvent.VK_SHIFT) {
            OptionSeriesTable.getShiftState(table).compareAndSet(true, false);
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    	int keyCode = e.getKeyCode();
        if(OptionSeriesPanel.getSentinel()!=null){
            if(keyCode != KeyEvent.VK_SHIFT){
                return;
            }
            // Reuses keyCode to hold the flag, so repeated presses while Shift is held down stop
            // at the check below.
            keyCode = OptionSeriesTable.getShiftState(table).get() ? 1 : 0;
        }
        if(keyCode != 0){
            // already pressed
            return;
        }
        if(OptionSeriesPanel.getSentinel()!=null && OptionSeriesTable.getSeriesModel(table).getSelectedSeries()==null){
            return;
        }
        int seriesCount = OptionSeriesTable.getSeriesModel(table).getSeriesCount();
        if(OptionSeriesPanel.getSentinel()!=null){
            if(seriesCount<=1){
                return;
            }
            // The flag is set before the view checks, so later repeats are ignored until release
            // even when no popup opens.
            OptionSeriesTable.getShiftState(table).compareAndSet(false, true);
        }
        // force refresh
        OptionSeriesTable.forceRefresh(table);
        if(OptionSeriesPanel.getSentinel()!=null
                && (OptionSeriesTable.getPanel(table)==null || OptionSeriesTable.getPanel(table).getQuickOrderBar()==null)){
            return;
        }
        boolean stackedV = OptionSeriesTable.getPanel(table).isStackedViewSelected();
        if(OptionSeriesPanel.getSentinel()!=null){
            // With the sentinel, the popup needs either the stacked view or the folding panel
            // setting, and predefined strategies must be allowed.
            if(!stackedV && !OptionSeriesTable.getPanel(table).getSettings().getLayoutSettings().useFoldingPanel()){
                return;
            }
            if(!table.allowPredefinedStrategy()){
                return;
            }
        }else if(!stackedV){
            return;
        }
        OptionSeriesTable.getPanel(table).getQuickOrderBar().showPopup(true);
        // Moves focus back to the table so later key events go to it again.
        table.requestFocus();
    }

}
