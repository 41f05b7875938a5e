package feature.company;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * The company calendar action: shows the upcoming events of the portfolio's companies.
 */
class AnchorComponent extends ActionBase {
    private final DialogHost host;

    AnchorComponent(DialogHost host, String name) {
        super(name);
        this.host = host;
    }

    @Override
    public void perform(ActionEvent e) {
        host.showUpcoming();
    }
}
