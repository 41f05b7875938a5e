/*
 * Link label that, when clicked, opens its TimeOfDayField owner's popup for the owner's current
 * context, deferred to the Swing event thread.
 */
package feature.date;

import javax.swing.SwingUtilities;

class LinkClickListener extends twslaunch.jutils.LinkLabel {

    final TimeOfDayField owner;

    LinkClickListener(final TimeOfDayField owner, final String href) {
        super(href);
        this.owner = owner;
    }

    public void onLinkClicked() {
        // With a guard, a click does nothing while the owner has no context.
        if (DateField2.getGuard() == null || owner.getContext() != null) {
            SwingUtilities.invokeLater(this::openLink);
        }
    }


    private void openLink() {
        // The order is read again when the popup opens.
        this.owner.showPopup(this.owner.getContext(), null);
    }
}
