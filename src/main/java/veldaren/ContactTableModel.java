/*
 * Builds a two-column Swing table model, Location then Phone Number, with one row per contact in
 * list order; an empty list leaves the two headers and no rows.
 */
package veldaren;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import jfix.Contact;

/**
 * Contact table model class. 
 */
class ContactTableModel extends DefaultTableModel {

	// Constructor
    ContactTableModel(List<Contact> contacts) {
		addColumn("Location");
		addColumn("Phone Number");
		for (Contact contact : contacts) {
		    addContactRow(contact.getLocation(), contact.getPhoneNumber());
		}
    }

    // Adds a new row to the table
    private void addContactRow(String location, String number) {
        // Values go into the row in the same order the columns were added.
        Vector<String> row = new Vector<>();
        row.add(location);
        row.add(number);
        addRow(row);
	}
}
