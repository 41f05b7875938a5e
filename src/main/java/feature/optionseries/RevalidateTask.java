/*
 * Deferred task that re-lays out the calendar handle's tabs and revalidates the container
 * component. It skips the work when the container is disposed, the tab bar is missing, or the tab
 * bar has no width yet.
 */
package feature.optionseries;

/**
 * revalidate the tab layout.
 *
 */
class RevalidateTask implements Runnable{

    final CalendarHandle owner;
    RevalidateTask(CalendarHandle owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        if(OptionSeriesPanel.getSentinel()!=null && CalendarHandle.getContainer(owner).isDisposed()) return;

        ExpiryTabBar tabBar = CalendarHandle.getTabBar(owner);
        if(OptionSeriesPanel.getSentinel()!=null){
            if(tabBar==null){
                return;
            }
            tabBar = CalendarHandle.getTabBar(owner);
        }

        // Waits until the tab bar has a positive width.
        if(tabBar.getSize().width <= 0){
            return;
        }

        owner.relayout();
        CalendarHandle.getContainer(owner).getComponent().revalidate();
    }


}
