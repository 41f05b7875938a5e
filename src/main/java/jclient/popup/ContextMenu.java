package jclient.popup;

/**
 * A context menu of a component, as toolbar items and panels hold it: the attached menu of
 * {@link LicenseGate}, whose entries can be added to another menu.
 */
public class ContextMenu extends LicenseGate {
}
