/*
 * Static helpers that turn validation failures into visual feedback on Swing components. They
 * parse a number from a text field and record messages when parsing fails, paint an invalid
 * background, and set an HTML tooltip listing the errors. The first time a component is marked
 * invalid, its background and tooltip are saved as client properties under two keys, and the
 * restore methods put them back. Each apply or set call is therefore meant to be paired with
 * restoreBackground or restoreTooltip. The global FormValidator strict and suspended flags change
 * how each helper behaves.
 */
package feature.algotrader.validation;

import java.awt.Color;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ColorUIResource;

import ji18n.Language;

import veldaren.spinner.JtsSpinner;

import trader.common.ComponentUtils;
import trader.common.document.JtsTextField;

/**
 * 输入校验"行为层"的静态辅助工具:
 * 1. 数字解析＋错误登记
 * 2. 组件背景 / tooltip 的视觉反馈（标记非法背景 + 展现错误文案，恢复被替换的旧状态）
 */
public class ValidationStyler {
	private static final String OLD_TOOLTIP_KEY = "validator old tooltip text";
	private static final String OLD_BACKGROUND_KEY = "validator old background";
	private static final ColorUIResource INVALID_BACKGROUND = new ColorUIResource(ComponentUtils.ERROR_BACKGROUND);

	private ValidationStyler() {}

	/**
	 * 安全解析双精度；解析失败则登记"非法数字"信息，并返回 Double.MAX_VALUE 作为哨兵
	 */
	public static double parseDouble(FormValidator validator, JtsTextField component) {
		double value = 0.0D;
		try {
			value = component.getDouble2();
		} catch (NumberFormatException e) {
			// The same localized text, with the field's raw text as its argument, is recorded
			// twice: once as a form-level message and once as a message tied to this field.
			validator.addMessage(Language.getString("Warn_not_valid_number", new String[] {component.getText()}));
			validator.addFieldMessage(component, Language.getString("Warn_not_valid_number", new String[] {component.getText()}));
			// On failure the result is Double.MAX_VALUE instead of the initial 0.0.
			value = Double.MAX_VALUE;
		}
		return value;
	}

	/** 把组件背景改为"非法"背景色，并备份原背景以便稍后恢复 */
	public static void applyInvalidStyle(JComponent component) {
		boolean suspended = FormValidator.isSuspended();
		if (!suspended && isEditableField(component)) {
			Color oldBackground = (Color) component.getClientProperty(OLD_BACKGROUND_KEY);
			// Only the first call stores the base colour. Repeated calls while the field is
			// already invalid would otherwise save the invalid colour as the one to restore.
			if (oldBackground == null) {
				component.putClientProperty(OLD_BACKGROUND_KEY, getBaseBackground(component));
			}

			setComponentBackground(component, INVALID_BACKGROUND);
		}
	}

	/**
	 * 判断组件是否是可编辑输入（严格模式下：JTextField 需非只读且可用，其它组件需可用；否则只看是否为 JTextField）
	 */
	private static boolean isEditableField(JComponent component) {
		boolean editable = false;
		if (FormValidator.isStrict()) {
			editable = (!(component instanceof JTextField) || ((JTextField) component).isEditable())
					&& component.isEnabled();
		} else {
			editable = component instanceof JTextField;
		}
		return editable;
	}

	/** 严格模式下恢复之前保存的背景色（若无备份则什么也不做），然后清除备份 */
	public static void restoreBackground(JComponent component) {
		Color oldColor;
		if (FormValidator.isStrict()) {
			oldColor = (Color) component.getClientProperty(OLD_BACKGROUND_KEY);
			if (oldColor == null) {
				return;
			}
			setComponentBackground(component, oldColor);
		}
		// The backup is cleared in both modes. Outside strict mode the background is therefore
		// left as is, and a later applyInvalidStyle takes a fresh backup.
		component.putClientProperty(OLD_BACKGROUND_KEY, (Object) null);
	}

	/**
	 * JtsSpinner 用它自己的方法设置背景，其它组件直接设置
	 */
	private static void setComponentBackground(JComponent component, Color color) {
		if (!FormValidator.isSuspended() && component instanceof JtsSpinner) {
			((JtsSpinner) component).setFieldBackground(color);
		} else {
			component.setBackground(color);
		}

	}

	/** 取当前背景色，用于备份 */
	private static Color getBaseBackground(JComponent component) {
		return FormValidator.isStrict() && component instanceof JtsSpinner ? ((JtsSpinner) component).getFieldBackground()
				: component.getBackground();
	}

	/** 把 tooltip 设为错误文案；invalid=true 时先备份原 tooltip */
	public static void setInvalidTooltip(JComponent component, Collection<String> messages, boolean invalid) {
		String msg = buildTooltipHtml(messages);

		if (FormValidator.isSuspended()) {
			return;
		}

		if (invalid) {
			// 首次进入 invalid 状态时，把原 tooltip 保存起来以便以后恢复
			if (component.getClientProperty(OLD_TOOLTIP_KEY) == null) {
				// A missing tooltip is stored as "" because a null property means no backup
				// exists; restoreTooltip maps "" back to null.
				component.putClientProperty(OLD_TOOLTIP_KEY,
						component.getToolTipText() == null ? "" : component.getToolTipText());
			}
		}
		component.setToolTipText(msg);
	}

	/** 把多条错误拼成一个 HTML tooltip 文本；非严格模式下只取第一条且不加结束标签 */
	public static String buildTooltipHtml(Collection<String> messages) {
		boolean strict = FormValidator.isStrict();
		StringBuilder html = new StringBuilder();
		html.append("<html>");
		for (String str : messages) {
			html.append(str).append("<br>");
			// Outside strict mode the loop returns after the first message, so [a, b] gives
			// "<html>a<br>", while strict mode gives "<html>a<br>b<br></html>". An empty
			// collection gives "<html></html>" in both modes.
			if (!strict) {
				return html.toString();
			}
		}
		html.append("</html>");
		return html.toString();
	}

	/** 恢复 tooltip 为 invalid 之前的状态；若无备份则什么也不做 */
	public static void restoreTooltip(JComponent component) {
		String old = (String) component.getClientProperty(OLD_TOOLTIP_KEY);
		if (old == null) {
			return;
		}
		if ("".equals(old)) {
			old = null;
		}
		component.setToolTipText(old);
		component.putClientProperty(OLD_TOOLTIP_KEY, (Object) null);
	}
}
