package norveza;

import javax.swing.table.TableColumn;

import jclient.Contract2;

import jconnection.service.ServiceFeature;
import jconnection.service.ServiceListener;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Callback that updates the titles of two depth columns for a session
 *
 *
 */
class ColumnTitleUpdater implements ServiceListener {
    final Contract2 session;
    final int firstColumnIndex;
    final int secondColumnIndex;
    final LadderColumnController view;

    /**
     * Construct a session status listener
     *
     * @param session
     *            the session to listen to
     * @param index1st
     *            the index of the first table column to update
     * @param index2nd
     *            the index of the second table column to update
     */
    ColumnTitleUpdater(LadderColumnController view, Contract2 session, int index1st, int index2nd) {
        this.view = view;
        this.session = session;
        this.firstColumnIndex = index1st;
        this.secondColumnIndex = index2nd;
    }

    @Override
    public void onServiceUpdate() {
        // Only update the titles while the view still shows this open session
        if (LadderColumnController.getContract(view) == session && !Contract2.isClosed(session)) {
            // The title depends only on whether the session supports extended depth; both columns
            // get the same title.
            String title = (session.getServiceInfo().supports(ServiceFeature.EXTENDED_DEPTH) ? Tags.EXTENDED_DEPTH.getText() : Tags.DEPTH
                            .getText());

            // Both column indexes must be valid in the view's column model.
            TableColumn firstCol = LadderColumnController.getColumnModel(view).getColumn(firstColumnIndex);

            // The header is set only when its text differs, which avoids needless header changes.
            if (!StringUtils.isEqual(title, firstCol.getHeaderValue())) {
                firstCol.setHeaderValue(title);

            }

            TableColumn secondCol = LadderColumnController.getColumnModel(view).getColumn(secondColumnIndex);

            if (!StringUtils.isEqual(title, secondCol.getHeaderValue())) {
                secondCol.setHeaderValue(title);
            }
        }
    }

}
