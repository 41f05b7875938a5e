/*
 * Lets the user drag a separator to shrink the spread builder area. The drag distance becomes a
 * content height the owner panel can read, and the owner is refreshed on each drag. scheduleUpdate
 * separately throttles delayed layout refreshes of the owner.
 */
package feature.optionseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import trader.common.ComponentUtils;

import twslaunch.jutils.thread.DelayedTask;

class ResizeHandler extends MouseAdapter{

    final OptionSeriesPanel owner;
    /**
     * Total downward drag, clamped between 0 and 90% of the builder's preferred height.
     */
    private int dragOffset;
    private int dragStartY;
    private long lastDragTime;
    private long lastScheduleTime;
    /**
     * Preferred builder height minus dragOffset, or 0 while the offset is 0. For example, a height
     * of 200 allows offsets up to 180, and an offset of 50 gives 150.
     */
    private int contentHeight;

    private ResizeHandler(OptionSeriesPanel owner){
        this.owner = owner;
    }

    /** The handler of the panel's builder separator; the second argument is not used. */
    ResizeHandler(OptionSeriesPanel owner, Object unused){
        this(owner);
    }

    public int getContentHeight(){
        return contentHeight;
    }

    @Override
    public void mousePressed(MouseEvent e){
        // Both press and release reset the drag start, so the next movement is measured from this
        // point.
        dragStartY = toLocalY(e);
    }

    @Override
    public void mouseReleased(MouseEvent e){
        dragStartY = toLocalY(e);
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        // Drags do nothing unless getSentinel() is non-null and the spread builder is shown.
        if(OptionSeriesPanel.getSentinel()==null ||!OptionSeriesPanel.isSpreadBuilderVisible(owner)) return;

        int y = toLocalY(me);
        int dy = y - dragStartY;
        if(OptionSeriesPanel.getSentinel()==null ||dy!=0){
            final int height = OptionSeriesPanel.getSpreadBuilderPanel(owner).getPreferredSize().height;
            dragOffset = Math.min(Math.max(0, dragOffset + dy), (int)(height*0.9));
            if(OptionSeriesPanel.getSentinel()==null ||dragOffset==0){
                contentHeight = 0;
            }else{
                contentHeight = OptionSeriesPanel.getSpreadBuilderPanel(owner).getPreferredSize().height - dragOffset;
            }
            // Moves the start point so each event adds only its own step.
            dragStartY = y;
        }
        ComponentUtils.refresh(owner);
    }

    public void scheduleUpdate(){
        final long currTime = System.currentTimeMillis();
        // With the sentinel, each call while the builder is visible records the time in
        // lastDragTime. Calls stop scheduling 5 s after that time, are limited to one per more
        // than 2 s, and refresh after 1 s. For example, calls at 0, 1500 and 2100 ms schedule only
        // at 0 and 2100. Without the sentinel, every call schedules with a 0 or 1 ms delay.
        int delay = OptionSeriesPanel.isSpreadBuilderVisible(owner) ? 1 : 0;

        if(OptionSeriesPanel.getSentinel()!=null){
            if(delay != 0){
                lastDragTime = currTime;
            }

            // buffer after user last drag
            if(currTime - lastDragTime > 5_000){
                return;
            }

            // minimum interval between two schedules
            if(currTime - lastScheduleTime <= 2_000){
                return;
            }
            lastScheduleTime = currTime;
            delay = 1_000;
        }

        DelayedTask.schedule(delay, this::updateLayout);
    }

    private int toLocalY(MouseEvent me){
        // Converts to the owner's coordinates so positions from press and drag events are measured
        // in the same frame.
        return SwingUtilities.convertMouseEvent(me.getComponent(), me, owner).getY();
    }

    private void updateLayout(){
        ComponentUtils.refresh(owner);
    }
}
