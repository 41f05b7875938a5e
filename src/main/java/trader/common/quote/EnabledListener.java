/*
 * Callback that enables or disables the panel's tag component with the received state, but forces
 * it disabled while the panel is locked.
 */
package trader.common.quote;

import jalrotor.models.Callback;

class EnabledListener implements Callback<Boolean>{
	final QuotePanel panel;

	EnabledListener(QuotePanel quotepanel){
        panel=quotepanel;
    }

    @Override public void execute(Boolean state){
        if(QuotePanel.isLocked(panel)){
            state=false;
        }
        QuotePanel.getTag(panel).setEnabled(state);
    }
}
