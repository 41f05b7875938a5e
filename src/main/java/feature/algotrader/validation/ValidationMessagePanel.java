/*
 * Builds a padded panel holding one red label with the validation error icon and registers a
 * ValidationMessageBinding for the panel with the given host. It also offers package-level helpers
 * that flatten message text and expose that label. The global strict flag is read before setup and
 * flipped afterwards when StringUtils.shouldToggleStrict() says so.
 */
package feature.algotrader.validation;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.Icons;

/**
 * 表单中统一的"错误提示条"组件:显示当前校验失败的文字（红色）和一个图标
 */
public class ValidationMessagePanel extends JPanel {
	/** 当前校验失败时显示的错误文字（占 Center） */
	private final JLabel messageLabel = new JLabel();

	public ValidationMessagePanel(ValidationHost host) {
		boolean strict = FormValidator.isStrict();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		messageLabel.setForeground(Color.RED);
		messageLabel.setIcon(Icons.VALIDATION_ERROR.getIcon());
		add(messageLabel, BorderLayout.CENTER);

		host.register(new ValidationMessageBinding(this));

		if (StringUtils.shouldToggleStrict()) {
			FormValidator.setStrict(!strict);
		}
	}

	/** 非 HTML 文本中的 <br> 换成空格 */
	private static String toSingleLine(String message) {
		// The message is returned unchanged when validation is suspended, when it is null, or when
		// it already starts with <html>. Otherwise each <br> becomes a space, so "a<br>b" shows as
		// "a b".
		return FormValidator.isSuspended() || message == null || message.startsWith("<html>") ? message
				: message.replaceAll("<br>", " ");
	}

	static String formatMessage(String message) {
		return toSingleLine(message);
	}

	static JLabel getMessageLabel(ValidationMessagePanel panel) {
		return panel.messageLabel;
	}
}
