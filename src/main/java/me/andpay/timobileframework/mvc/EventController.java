package me.andpay.timobileframework.mvc;

import android.app.Activity;

/**
 * 所有事件类型的控制器都要实现该接口，用于处理交互逻辑，比如removeTip，setDirty。不允许做耗时操作。
 * 
 * 
 */
public interface EventController {
	/**
	 * 事务处理前的预处理工作
	 * 
	 * @param context
	 *            Activity上下文
	 * @return 如果满足提交要求，则返回true，否则返回false
	 */
	public Boolean preProcess(Activity context);
}
