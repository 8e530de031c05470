package me.andpay.ebiz.common.update;

import me.andpay.timobileframework.bugsense.ThrowableInfo;

/**
 * Callback contract for update checks: check result, download result, progress from 0 to 100,
 * cancellation and errors.
 */
public interface UpdateCallback {

	/**
	 * 检测更新完成时的回调接口
	 * @param flag 			是否检测更新成功
	 * @param malfunction	检测更新失败的原因
	 */
	public void checkUpdateCompleted(Boolean flag, CharSequence malfunction);
	
	/**
	 * 确定更新下载的回调接口
	 * @param flag 			是否下载成功
	 * @param malfunction	如果下载失败，显示的故障代码
	 */
	public void downloadCompleted(Boolean flag, CharSequence malfunction);
	
	/**
	 * 下载过程百分比的回调接口
	 * @param percent		百分比（0-100）
	 */
	public void downloadProgressChanged(int percent);
	
	/**
	 * 取消下载的回调接口
	 */
	public void downloadCanceled();
	
	/**
	 * 发生异常时的回调接口
	 * @param info			异常信息
	 */
	public void processThrowable(ThrowableInfo info);
	
}
