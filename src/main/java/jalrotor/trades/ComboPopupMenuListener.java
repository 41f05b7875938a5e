/*
 * Handles the day selector combo's popup closing without a choice and the popup opening. When the
 * popup is cancelled before a selection is made, the listener may move the selection itself and
 * notify no one. Otherwise it passes the current selection to the combo's selection listeners,
 * marks the popup inactive and resets the popup's mouse handler. Opening the popup clears the
 * combo's selection-made flag, which the cancel path then reads.
 */
package jalrotor.trades;

import java.util.function.Consumer;

import javax.swing.event.PopupMenuEvent;

import veldaren.PopupMenuAdapter;

class ComboPopupMenuListener extends PopupMenuAdapter {
    final DaySelectorCombo combo;

    ComboPopupMenuListener(DaySelectorCombo combo) {
        super();
        this.combo = combo;
    }

    /**
     * Returns true only when it changed the selection itself, which tells popupMenuCanceled to
     * skip the listeners. If the current item is not a show-trades item, the scan runs from the
     * last item down to index 1 and stops at the first show-trades item. An enabled one is
     * selected and the method returns true; a disabled one returns false. A current show-trades
     * item that is enabled is kept and the method returns false; a disabled one sends the
     * selection to index 0 and returns true.
     */
    private boolean onMenuCancelled(){
        boolean lastItemSelected = false;
        ClearingHandler selected = combo.getSelectedItem();
        if(DayStorage.accessMarker() != null && (selected.getType() != IDaySelectorComboItem$Type.SHOW_TRADES)){
            for(int i = combo.getItemCount() - 1; i > 0; --i) {
                Object item = combo.getItemAt(i);
                if (((ClearingHandler) item).getType() == IDaySelectorComboItem$Type.SHOW_TRADES) {
                    if(((ShowTradesItem)item).isEnabled()){
                        lastItemSelected = true;
                        combo.selectItem((ClearingHandler)item);
                        break;
                    }else
                        return ((ShowTradesItem)item).isEnabled();
                }
            }
        }else {
            final boolean show = ((ShowTradesItem)selected).isEnabled();
            if(DayStorage.accessMarker() == null)
                return show;
            if(show) {
                return false;
            }else {
                lastItemSelected = true;
                combo.setSelectedIndex(0);
            }
        }
        
        return lastItemSelected;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        if(DayStorage.accessMarker() != null) {
            final boolean matched = DaySelectorCombo.isSelectionMade(this.combo);
            if (!matched) {
                if (onMenuCancelled()) {
                    return;
                }
            }
        }

        ClearingHandler item = combo.getSelectedItem();

        for(Consumer<ClearingHandler> handler : DaySelectorCombo.getSelectionListeners(this.combo)){
            handler.accept(item);
            if(DayStorage.accessMarker() == null) {
                combo.getPopup().getMouseHandler().reset();
                return;
            }
        }

        DaySelectorCombo.setPopupActive(this.combo, false);
        combo.getPopup().getMouseHandler().reset();
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        DaySelectorCombo.setSelectionMade(combo, false);
    }
}
