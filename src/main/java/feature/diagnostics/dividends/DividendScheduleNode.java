/*
 * Tree node for one named dividend schedule, with one DividendPaymentNode child per payment in the
 * schedule's iteration order. It also owns a static config key read by the other dividends nodes
 * and groups. The static initializer makes that key non-null when the class loads, and
 * DividendsPanel may replace it later.
 */
package feature.diagnostics.dividends;

import feature.diagnostics.DiagnosticNode2;
import feature.dividends.DividendPayment;
import feature.dividends.DividendSchedule;

import java.util.Iterator;

import javax.swing.tree.TreeNode;

public class DividendScheduleNode
	extends DiagnosticNode2
{
	private String name;
	/**
	 * Shared across the dividends package; when it is null, the group constructors add no children
	 * and this constructor keeps only one payment.
	 */
	private static String configKey = null;

	static
	{
		if (getConfigKey() == null)
		{
			setConfigKey("Hmeyxb");
		}
	}

	public DividendScheduleNode(TreeNode parent,
		String name, DividendSchedule dividend)
	{
		super(parent);

		String key = getConfigKey();
		this.name = name;
		Iterator<DividendPayment> iterator =
			dividend.getPayments().iterator();

		while (iterator.hasNext())
		{
			DividendPayment payment = iterator.next();
			DividendPaymentNode node =
				new DividendPaymentNode(this, payment);

			children.add(node);
			// When the key is null, only the first payment gets a node.
			if (key == null) break;
		}
	}

	public String toString()
	{
		return name;
	}

	public static void setConfigKey(
		String configKey)
	{
		DividendScheduleNode.configKey = configKey;
	}

	public static String getConfigKey()
	{
		return configKey;
	}
}
