package scanner.sidecar.vehicle;

import javax.swing.SpringLayout;

/**
 * Layout of the label and field rows of a sidecar filter section. The rows are arranged as a
 * compact grid of labels and fields once they are added.
 */
class FieldLayout extends SpringLayout {
}
