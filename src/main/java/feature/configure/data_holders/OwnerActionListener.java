/*
 * ActionListener that calls refresh on its ConfigController for every action event, without
 * reading the event's source or command.
 */
package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

            final ConfigController owner;

            OwnerActionListener(ConfigController controller) {
                this.owner = controller;
            }

            @Override
            public void actionPerformed(ActionEvent ae) {
                owner.refresh();
            }
        }
