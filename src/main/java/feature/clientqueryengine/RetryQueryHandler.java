package feature.clientqueryengine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The retry button of a permissions panel: sends the panel's last query again, with the same
 * type and parameters.
 */
class RetryQueryHandler implements ActionListener {

    final PermsResultPanel owner;

    RetryQueryHandler(PermsResultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.query(owner.queryType, owner.queryParams);
    }
}
