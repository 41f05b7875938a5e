package veldaren.plaf.blade;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * One tab of a strip: shows its content and selects its index in the strip's model when pressed.
 */
public class TabItem extends JComponent {

	private static final long serialVersionUID = 1L;

	private final TabStrip strip;
	private final TabContent content;
	private final int index;
	private final MouseAdapter selector = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			getStrip().getModel().setSelectedIndex(TabItem.this.index);
		}
	};

	public TabItem(TabStrip strip, TabContent content, int index) {
		this.strip = strip;
		this.content = content;
		this.index = index;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
		add(content, BorderLayout.CENTER);
		addMouseListener(selector);
		content.addMouseListener(selector);
		applyStyle();
	}

	public TabStrip getStrip() {
		return strip;
	}

	public TabContent getContent() {
		return content;
	}

	public int getIndex() {
		return index;
	}

	public boolean isSelected() {
		return strip.getModel().getSelectedIndex() == index;
	}

	/** Gives the content the font and text colour of the strip's style for its selection state. */
	public void applyStyle() {
		TabStyle style = strip.getRenderer().getStyle();
		boolean selected = isSelected();
		if (style.getForeground(selected) != null) {
			content.setForeground(style.getForeground(selected));
		}
		if (style.getFont() != null) {
			content.setFont(style.getFont());
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		TabStyle style = strip.getRenderer().getStyle();
		boolean selected = isSelected();
		g.setColor(style.getBackground(selected) != null ? style.getBackground(selected) : getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/** Stops listening to the mouse; the tab is no longer used. */
	public void destroy() {
		removeMouseListener(selector);
		content.removeMouseListener(selector);
		removeAll();
	}
}
