package veldaren.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ComponentFinder;

import veldaren.plaf.CellPainter;

import trader.common.ComponentUtils;

/**
 * A specialized {@link CellRendererPane} which lets cell values adjust how they are painted and which can collect
 * the rendered cells as text instead of painting them.
 */
class TableCellPainter extends CellRendererPane implements CellPainter {
	/**
	 * A point which is used to calculate current position (row and column indices) during cell painting.
	 */
	private final Point lastPoint = new Point();

	/**
	 * A rectangle which is updated while painting each cell.
	 */
	private final Rectangle cellBounds = new Rectangle();

	/**
	 * The text output which receives the cells instead of painting them; {@code null} while painting normally.
	 */
	private StringBuilder output;

	/**
	 * Index of last painted row.
	 */
	private int lastRow;

	final FrozenColumnTableUI owner;

    /**
	 * Creates new instance
	 * 
     * @param owner the {@link FrozenColumnTableUI} which paints by this painter.
	 */
	TableCellPainter(FrozenColumnTableUI owner) {
		this.owner = owner;
	}

	/**
	 * Creates new instance that writes the cells to the output instead of painting them when the
	 * output is not {@code null}.
	 */
	TableCellPainter(FrozenColumnTableUI owner, StringBuilder output) {
		this(owner);
		setOutput(output);
	}

	/**
	 * Sets the output to which the painted cells are written as text.
	 *
	 * @param output the output, may be {@code null}
	 */
	@Override
	public void setOutput(StringBuilder output) {
		this.output = output;
		// Starting at -1 makes the first cell collected count as a new row. Row 0 then gets no
		// line break before it.
		lastRow = -1;
	}

    /**
	 * {@inheritDoc}
	 * <p>
	 * Modifications:
	 * <ul>
	 * <li>Writes the cell to the output instead of painting it if an output is set.</li>
	 * <li>Performs some custom processing if the row value implements {@link CellPaintSettings} or
	 * {@link RenderableCell}.</li>
	 * </ul>
	 */
	@Override
    public void paintComponent(Graphics g, Component component, Container p, int x, int y, int w, int h,
            boolean shouldValidate) {
        if (output != null) {

			// The row is probed one pixel inside the cell's top-left corner rather than at the
			// corner itself.
			int row = owner.getTable().rowAtPoint(new Point(x + 1, y + 1));
            // start a new line whenever painting moves on to a later row
            if (lastRow < row) {
				lastRow = row;
                // No line break goes before row 0, so collection from the top starts without an
                // empty line. A later cell with a lower row index never starts a new line.
                if (lastRow > 0) {
                    output.append("\n");
                }
            }
			// While collecting text nothing is painted, so none of the painting steps below run.
			FrozenColumnTableUI.appendComponentInfo(component, output);
            return;
        }

		// These bounds may be changed below by updateCellBounds or by a taller preferred height.
		// The final paint uses them, not the original arguments.
		cellBounds.x = x;
		cellBounds.y = y;
		cellBounds.width = w;
		cellBounds.height = h;

		// The reused point avoids an allocation per cell. Row and column are resolved at the
		// cell's top-left corner.
		lastPoint.x = x;
		lastPoint.y = y;

		Component rendered = component;
		int row = owner.getTableView().rowAtPoint(this.lastPoint);
		int column = owner.getTableHost().columnAtPoint(this.lastPoint);

		
		// The cached point is set to the cell origin before any row value can read it.
		if (owner.isFlagged()) {
			this.owner.getCachedPoint().x = x;
			this.owner.getCachedPoint().y = y;

			// Rows that are -1 or past the model's row count skip all row-value handling but are
			// still painted.
			if (row >= 0 && row < owner.getModel().getRowCount()) {
				Object value = owner.getModel().getRows().get(row);
				
				TableCellRenderer cellRenderer = null;
				if (value instanceof RenderableCell) {
					RenderableCell r = (RenderableCell) value;
					cellRenderer = r.getCellRenderer();
				}
                if (value instanceof CellPaintSettings) {
					CellPaintSettings cellSettings = (CellPaintSettings) value;

					// The cached point's x is replaced by the renderer's preferred width before
					// the span end is asked for. This cast assumes the renderer component is a
					// JComponent.
					this.owner.getCachedPoint().x = ((JComponent) rendered).getPreferredSize().width;
					int firstColumn = cellSettings.getPreferredHeight(owner.getModel());
					int lastColumn = cellSettings.getCellIndex(owner.getTableMain(), this.owner.getCachedPoint(), row);
					// A span end before its start means the span runs to the last model column,
					// e.g. start 2, end -1, 6 columns gives columns 2 to 5.
					if (lastColumn < firstColumn) {
						lastColumn = owner.getModel().getColumnCount() - 1;
					}
					boolean inSpan = column >= firstColumn && column <= lastColumn;

					// A value's own renderer is used only for columns inside its span.
					if (cellRenderer != null && inSpan) {
						rendered = cellRenderer.getTableCellRendererComponent(
	                            owner.getTableAlt(), value, false, false, row, column);
					}
					
					// The value's font is applied only when it brings no renderer of its own.
					if (cellRenderer == null) {
						cellSettings.applyFont(
								rendered, p, ComponentUtils.deriveFont(owner.getGlobalFont()));
					}
	                if (inSpan) {
						if (!cellSettings.isCellStyled(rendered, column)) {
							// Returning here skips the cell completely: no button update, no
							// background fill, no paint.
							return;
						}
	                    this.owner.updateCellBounds(false, cellBounds, column, row, firstColumn, lastColumn,
	                            rendered);

						if (cellSettings.isResizable()) {
							cellSettings.applyColumn(rendered, column);
							if (cellSettings.isHighlighted()) {
								int height = rendered.getPreferredSize().height;
								// Row height only grows: a taller preferred height enlarges both
								// the painted bounds and the table row, while a shorter one
								// changes nothing.
								if (height > h) {
									this.cellBounds.height = height;
									owner.getTableAux().setRowHeight(row, height);
								}
							}
						}
						if (rendered instanceof JLabel) {
							((JLabel) rendered).setIcon(null);
						}

	                } else {
	                    // Outside the span the bounds are adjusted only when the value asks for
	                    // it.
	                    if (cellSettings.isSelectable4()) {
	                        this.owner.updateCellBounds(false, cellBounds, column, row, firstColumn, lastColumn,
	                                rendered);
	                    }
	                    if (cellSettings.isFocusable() && rendered instanceof JLabel) {
	                        ((JLabel) rendered).setText("");
	                        ((JLabel) rendered).setIcon(null);
	                    }
	                }
				}
            }
		}

		// This runs for every painted cell, whether or not the flag is set.
		ButtonActionHandler.updateCell(owner.getTableBase(), owner.getModel(), false, cellBounds, row, column);

		// a replaced renderer component takes over the background of the original one
		if (rendered != component) {
			ComponentFinder.applyBackground(rendered, component.getBackground());
		}
		// Components marked JournalEditorListener are painted without a background fill first.
		if (!(rendered instanceof JournalEditorListener)) {
			g.setColor(rendered.getBackground());
			g.fillRect(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
		}
		// Painting uses the possibly adjusted bounds, so a cell can cover more than the area it
		// was given.
		super.paintComponent(g, rendered, p, cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height,
                shouldValidate);
		
	}

}
