package jalrotor.trades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Press handler of the maximize button of a show-trades combo item: it holds whether the chart is
 * maximized, flips it on each press and has the item drawn again.
 */
class DateFormatContext implements ActionListener {

    final ShowTradesItem owner;
    private boolean maximized;

    DateFormatContext(ShowTradesItem owner, boolean maximized) {
        this.owner = owner;
        this.maximized = maximized;
    }

    boolean isMaximized() {
        return maximized;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        maximized = !maximized;
        owner.revalidate();
        owner.repaint();
    }
}
