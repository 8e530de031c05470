/*
 * Text-view binding whose getter always returns null and whose setter discards its argument.
 */
package me.andpay.timobileframework.g2.ui.data.widget;

public class TiG2TextViewDataBind implements TiG2WidgetDataBind{
	public Object getValue() {
		return null;
	}

	public void setValue(Object value) {
	}

}
