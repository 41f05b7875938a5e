package trader.configuration.data;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import belvalio.IContentProvider;

import talrenex.ColumnInfo;
import talrenex.ExecTableColumnMgr;

import trader.common.tag.Tag;

/**
 * A node of a window's configuration tree that picks the columns of one of its trades tables,
 * named by the tag: one check box per column, checked for the columns shown.
 */
public class TagConfigNode extends ConfigNode {
	private final ExecTableColumnMgr columns;

	public TagConfigNode(Tag tag, ExecTableColumnMgr columns) {
		super(tag, null, null);
		this.columns = columns;
	}

	public ExecTableColumnMgr getColumns() {
		return columns;
	}

	private List<ColumnInfo> columnInfos() {
		List<ColumnInfo> result = new ArrayList<>();
		if (columns != null && columns.getColumns() != null) {
			for (ColumnInfo info : columns.getColumns().getAllColumns()) {
				result.add(info);
			}
		}
		return result;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		List<ColumnInfo> infos = columnInfos();
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 2));
		for (ColumnInfo info : infos) {
			JCheckBox box = new JCheckBox(info.getName(), info.isEnabled());
			panel.add(box);
		}
		return panel;
	}

	@Override
	public void loadPanel(JComponent panel) {
		List<ColumnInfo> infos = columnInfos();
		for (int i = 0; i < infos.size() && i < panel.getComponentCount(); i++) {
			if (panel.getComponent(i) instanceof JCheckBox) {
				((JCheckBox) panel.getComponent(i)).setSelected(infos.get(i).isEnabled());
			}
		}
	}

	/** The checked columns are the ones shown from now on. */
	@Override
	public void savePanel(JComponent panel) {
		List<ColumnInfo> infos = columnInfos();
		for (int i = 0; i < infos.size() && i < panel.getComponentCount(); i++) {
			if (panel.getComponent(i) instanceof JCheckBox) {
				infos.get(i).setEnabled(((JCheckBox) panel.getComponent(i)).isSelected());
			}
		}
	}
}
