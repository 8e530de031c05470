/*
 * Handles the parse result for a scanned bank card on ShowBankCardActivity. After the progress
 * dialog closes, a card whose type is "0", "2" or "3" is handed back through successBack. Any
 * other type, or a parse failure, only shows a prompt dialog.
 */
package me.andpay.ebiz.biz.callback.impl;

import com.google.inject.Inject;

import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ebiz.biz.callback.ParseCardInfoCallback;
import me.andpay.ebiz.biz.scan.ShowBankCardActivity;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 校验收款账户卡回调实现
 * 
 * 
 */
@CallBackHandler
public class ParseScanCardCallbackImpl extends AfterProcessWithErrorHandler implements ParseCardInfoCallback {

	private ShowBankCardActivity showBankCardActivity;

	@Inject
	private EBIZContext aposContext;
	
	private CardInfo cardInfo;

	public ParseScanCardCallbackImpl(ShowBankCardActivity inputCardNumberActivity) {
		super(inputCardNumberActivity);
		this.showBankCardActivity = inputCardNumberActivity;
	}

	@Override
	public void parseSuccess(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
		ProcessDialogUtil.closeDialog();
		// Card types outside the three accepted codes stop here, and successBack is not called.
		if (!isThroughCheck(cardInfo)) {
			PromptDialog dialog = new PromptDialog(showBankCardActivity, "校验失败", "您的卡号不是借记卡。");
			dialog.show();
		}else {
            showBankCardActivity.successBack();
		}
	}


	/**
	 * Same acceptance rule as the typed-card callback; the card type must not be null.
	 */
	private boolean isThroughCheck(CardInfo cardInfo) {
		String cardType = cardInfo.getCardType();
		return cardType.equals("0") || cardType.equals("2") || cardType.equals("3");
	}

	@Override
	public void parseFaild(String msg) {
		// The failure prompt asks for a new scan rather than typed input.
		ProcessDialogUtil.closeDialog();
		PromptDialog dialog = new PromptDialog(showBankCardActivity, "校验失败", "收款账户只支持借记卡，请重新扫描");
		dialog.show();

	}

	/**
	 * No work is done after the request.
	 */
	@Override
	public void afterRequest(ModelAndView mv) {
	}

}
