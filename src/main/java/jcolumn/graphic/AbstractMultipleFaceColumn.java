/*
 * An abstract base for columns that show one of several faces: the current ColumnFace supplies the
 * cell value, numeric value, header label, description, renderer and rendering. Subclasses supply
 * the list of faces and a default, and the constructor installs the default through setFace, which
 * also records the face id. Because the face is transient and its id is not, initialize resolves
 * the face again from the stored id and falls back to the default. customizePanel adds one radio
 * button per face, all sharing a single FaceListener. Many branches depend on
 * FromToGraphicsRenderer.getStringTable() being non-null.
 */
package jcolumn.graphic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.ColumnSelectable;
import jcolumn.ColumnSpec;
import jcolumn.FundamentalsNotification;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;

import jutils.StringUtils;

public abstract class AbstractMultipleFaceColumn extends TickerColumn
		implements FundamentalsNotification, ColumnSelectable {
	/**
	 * Transient, so it is not serialized; initialize rebuilds it from m_faceId.
	 */
	private transient ColumnFace face;
	/**
	 * Id of the current face, kept in step with the face by setFace; it is what findFaceById
	 * matches on.
	 */
	private String m_faceId;
	/**
	 * When true and the string table is present, renderCell applies the fixed colors from
	 * applyColors2 instead of the face's rendering.
	 */
	private boolean m_prohibitDynamicColors = false;

	@Override
	public boolean isProhibitDynamicColors() {
		return this.m_prohibitDynamicColors;
	}

	@Override
	public void setProhibitDynamicColors(boolean paramBoolean) {
		this.m_prohibitDynamicColors = paramBoolean;
	}

	public ColumnFace getFace() {
		return this.face;
	}

	public abstract ColumnFace[] getFaces();

	public abstract ColumnFace getDefaultFace();

	/**
	 * The face must be non-null, since its id is read straight away and a null face throws a
	 * NullPointerException.
	 */
	public void setFace(ColumnFace paramFce) {
		this.face = paramFce;
		this.m_faceId = this.face.getId();
	}

	public AbstractMultipleFaceColumn(int paramInt1, int paramInt2, ColumnSpec paramColumnSpec) {
		super(paramInt1, paramInt2, paramColumnSpec);
		// getDefaultFace is a subclass method called from this constructor, so it runs before the
		// subclass's own field initializers; an implementation cannot rely on instance fields.
		setFace(getDefaultFace());
	}

	@Override
	public void initialize(ClientContext paramClientContext, Layout paramLayout, int paramInt) {
		// The column's own id is passed on, not the caller's int argument.
		super.initialize(paramClientContext, paramLayout, getColumnId());
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		// With the string table present, a face found by id is kept; a missing one is reported and
		// replaced by the default. Without the table, the default face is always installed.
		this.face = findFaceById(this.m_faceId);
		if (arrayOfString != null) {
			if (this.face != null) {
				return;
			}
			StringUtils.warn("Face id=" + this.m_faceId + " is not found! For column " + getColumnId());
		}
		setFace(getDefaultFace());
	}

	@Override
	public void renderCell(TableRow paramTableRow, boolean paramBoolean, Component paramComponent) {
		if (FromToGraphicsRenderer.getStringTable() != null) {
			if (this.m_prohibitDynamicColors) {
				applyColors2(paramComponent);
				return;
			}
		}
		this.face.renderFace(this.layout, paramTableRow, paramBoolean, paramComponent);
	}

	@Override
	public TableCellRenderer getRendererFor(CellContext paramCci) {
		return this.face.getRenderer(paramCci);
	}

	@Override
	public void renderValue(CellContext paramCci, Object paramObject, Component paramComponent, boolean paramBoolean1,
			boolean paramBoolean2) {
		super.renderValue(paramCci, paramObject, paramComponent, paramBoolean1, paramBoolean2);
		TableRow localTableRow = (TableRow) paramObject;
		this.face.prepareRenderer(paramCci, localTableRow, paramComponent, paramBoolean1, paramBoolean2);
	}

	@Override
	public Object extractValue(TableRow paramTableRow) {
		return this.face.getValue(paramTableRow);
	}

	public double getValue3(TableRow paramTableRow) {
		return this.face.getNumeric(paramTableRow);
	}

	@Override
	public String getHeaderText() {
		return this.face.getLabel();
	}

	@Override
	public String getIdentifier(CellContext paramCci) {
		return this.face.getDescription();
	}

	/**
	 * A linear search by id equality that returns the first match, or null when none matches or
	 * the face list is empty. Without the string table it returns the first face whatever its id.
	 */
	private ColumnFace findFaceById(String paramString) {
		ColumnFace[] arrayOfColumnFace = getFaces();
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		for (int i = 0; i < arrayOfColumnFace.length; i++) {
			ColumnFace localColumnFace = arrayOfColumnFace[i];

			if (arrayOfString == null) {
				return localColumnFace;
			}
			if (localColumnFace.getId().equals(paramString)) {
				return localColumnFace;
			}
			if (arrayOfString == null)
				break;
		}
		return null;
	}

	/**
	 * Compares by identity, not equals, so only the very face objects returned by getFaces match;
	 * without the string table only the first face is checked.
	 */
	public boolean containsFace(ColumnFace paramFce) {
		ColumnFace[] arrayOfColumnFace = getFaces();
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		for (int i = 0; i < arrayOfColumnFace.length; i++) {
			if (arrayOfColumnFace[i] == paramFce) {
				return true;
			}
			if (arrayOfString == null) {
				break;
			}
		}
		return false;
	}

	/** Same as containsFace. */
	public boolean supportsFace(ColumnFace face) {
		return containsFace(face);
	}

	@Override
	public JPanel customizePanel(JPanel paramJPanel) {
		JPanel localJPanel1 = new JPanel(new BorderLayout());
		// The caller's panel is wrapped in the center, and its border moves to the wrapper so that
		// one border encloses both the panel and the face buttons.
		localJPanel1.add(paramJPanel, "Center");
		localJPanel1.setBorder(paramJPanel.getBorder());
		paramJPanel.setBorder(null);
		// FlowLayout alignment 0 is FlowLayout.LEFT.
		JPanel localJPanel2 = new JPanel(new FlowLayout(0));
		// One listener serves every button, and the button group keeps the selection exclusive.
		FaceListener localFaceListener = new FaceListener(this, null);
		ButtonGroup localButtonGroup = new ButtonGroup();

		ColumnFace[] arrayOfColumnFace = getFaces();
		JRadioButton[] arrayOfJRadioButton = new JRadioButton[arrayOfColumnFace.length];
		String[] arrayOfString = FromToGraphicsRenderer.getStringTable();
		for (int i = 0; i < arrayOfColumnFace.length; i++) {
			arrayOfJRadioButton[i] = createFaceButton(arrayOfColumnFace[i], localFaceListener);
			localButtonGroup.add(arrayOfJRadioButton[i]);
			localJPanel2.add(arrayOfJRadioButton[i]);
			// Without the string table the wrapper is returned after the first button is made,
			// before the button row is attached.
			if (arrayOfString == null) {
				return localJPanel1;
			}
			if (arrayOfString != null) {
				// The button of the current face, matched by identity, starts selected.
				if (this.face == arrayOfColumnFace[i]) {
					arrayOfJRadioButton[i].setSelected(true);
				}
			}
			if (arrayOfString == null) {
				StringUtils.check(StringUtils.isValid());
				break;
			}
		}
		localJPanel1.add(localJPanel2, "South");
		return localJPanel1;
	}

	private JRadioButton createFaceButton(ColumnFace paramFce, ActionListener paramActionListener) {
		JRadioButton localJRadioButton = new JRadioButton(paramFce.getLabel());
		// Alignment 2 is SwingConstants.LEFT; the action command carries the face id, the same key
		// findFaceById matches on.
		localJRadioButton.setHorizontalAlignment(2);
		localJRadioButton.setActionCommand(paramFce.getId());
		localJRadioButton.addActionListener(paramActionListener);
		return localJRadioButton;
	}
}
