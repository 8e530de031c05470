/*
 * Contract for reading and writing a widget's bound value as an untyped Object.
 */
package me.andpay.timobileframework.g2.ui.data.widget;

/**
 * 
 * 控件与实体域之间的数据绑定
 *
 */
public interface TiG2WidgetDataBind {

	public Object getValue();
	
	public void setValue(Object value);
	
}
