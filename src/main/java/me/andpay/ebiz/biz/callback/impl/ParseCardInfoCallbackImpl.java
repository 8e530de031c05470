/*
 * Handles the result of parsing a card number on InputCardNumberActivity during business
 * registration. A card passes only with card type "0", "2" or "3"; otherwise a prompt says it is
 * not a debit card. For an accepted card the flow's ExpandBusinessContext picks the next step: a
 * dialog offering to turn T+0 off, a dialog suggesting a different card, or saving the account
 * number, bank name and issuer id to the context and calling previousSetup. The dialogs' buttons
 * can lead to the same save later, so the parsed card is kept in a field for them.
 */
package me.andpay.ebiz.biz.callback.impl;

import android.view.View;

import com.google.inject.Inject;

import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.activity.InputCardNumberActivity;
import me.andpay.ebiz.biz.callback.ParseCardInfoCallback;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.ContextUtil;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.bug.AfterProcessWithErrorHandler;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.ModelAndView;
import me.andpay.timobileframework.mvc.anno.CallBackHandler;

/**
 * 校验收款账户卡回调实现
 * 
 * 
 */
@CallBackHandler
public class ParseCardInfoCallbackImpl extends AfterProcessWithErrorHandler implements ParseCardInfoCallback {

	private InputCardNumberActivity inputCardNumberActivity;

	@Inject
	private EBIZContext aposContext;
	
	/**
	 * Set at the start of parseSuccess and read by the dialog button handlers and
	 * updateInputCardNumberActivityUI, which run after parseSuccess has returned.
	 */
	private CardInfo cardInfo;

	public ParseCardInfoCallbackImpl(InputCardNumberActivity inputCardNumberActivity) {
		super(inputCardNumberActivity);
		this.inputCardNumberActivity = inputCardNumberActivity;
	}

	@Override
	public void parseSuccess(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
		// The progress dialog is closed before any prompt so the two never overlap.
		ProcessDialogUtil.closeDialog();
		if (!isThroughCheck(cardInfo)) {
			PromptDialog dialog = new PromptDialog(inputCardNumberActivity, "校验失败", "您的卡号不是借记卡。");
			dialog.show();
		}else {
            // Fields are set on the object returned by getFlowContextData, which is then passed to
            // setContextData with the account-number layout id.
            ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl.instanceControl()
                    .getFlowContextData(ExpandBusinessContext.class);
            
            // With T+0 on, the card is saved directly when either T+0 check passes, because the
            // next branch needs T+0 off. Fast-settlement support is checked only when T+0 is off.
            if (expandBusinessContext.isT0SettleFlag() && inputCardNumberActivity.checkOpenT0Condition() &&
                    !inputCardNumberActivity.checkSupportT0(cardInfo)) {
                OperationDialog t0OprDialog = getT0OperationDialog();
                t0OprDialog.show();
            } else if (!expandBusinessContext.isT0SettleFlag() && !inputCardNumberActivity.checkSupportFast(cardInfo)) {
                OperationDialog oprDialog = getOperationDialog();
                oprDialog.show();
            } else {
                expandBusinessContext.setSettleAccountNo(inputCardNumberActivity.cardNoInputEdit.getText().toString());
                expandBusinessContext.setSettleAccountPrimaryBankName(inputCardNumberActivity.bankNameText.getText().toString());
                expandBusinessContext.setSettleCardIssuerId(cardInfo.getCardIssuerId());
                expandBusinessContext.setBankNameParse(true);
                ContextUtil.setContextData(expandBusinessContext, R.id.biz_select_account_number_lay);

                TiFlowControlImpl.instanceControl().previousSetup(inputCardNumberActivity);
            }
			
		}
	}
	
	
	/**
	 * Builds the dialog suggesting a different card. Sure sends the user back to card entry;
	 * cancel keeps this card at the cost of T+0 and finishes the step.
	 */
	private OperationDialog getOperationDialog() {
	    final OperationDialog oprDialog = new OperationDialog(activity,
                "提示", 
                "Oops，您使用的银行卡结算入账较慢，强烈建议更换为大行账户", 
                "谢谢提醒，更换", 
                "固执任性，不改", 
                false);
	    oprDialog.setSureButtonOnclickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Accepting the suggestion empties the card number and shows only the
                // fast-settlement bank list, so another card can be entered on this screen.
                inputCardNumberActivity.cardNoInputEdit.setText("");
                inputCardNumberActivity.supportT0BanksText.setVisibility(View.GONE);
                inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
                
                inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
                inputCardNumberActivity.supportFastBanksText.setVisibility(View.VISIBLE);
                
                oprDialog.dismiss();
            }
        });
	    oprDialog.setCancelButtonOnclickListener(new View.OnClickListener() {
            
	        // Fetched again on each click, so the handler works on the context current at that
	        // moment.
	        ExpandBusinessContext expandBusinessContext = null;
	        
            @Override
            public void onClick(View v) {
                expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl.instanceControl()
                        .getFlowContextData(ExpandBusinessContext.class);
                    
                // Keeping a slow card means giving up T+0: the flag, its fee rate and its quota
                // are cleared before the card is saved.
                expandBusinessContext.setT0SettleFlag(false);
                expandBusinessContext.setShowFastFlag(true);
                expandBusinessContext.setT0SettleSrvFeeRate(null);
                expandBusinessContext.setT0SettleQuota(null);
                expandBusinessContext.setSettleAccountNo(inputCardNumberActivity.cardNoInputEdit.getText().toString());
                expandBusinessContext.setSettleAccountPrimaryBankName(inputCardNumberActivity.bankNameText.getText().toString());
                expandBusinessContext.setSettleCardIssuerId(cardInfo.getCardIssuerId());
                expandBusinessContext.setBankNameParse(true);
                ContextUtil.setContextData(expandBusinessContext, R.id.biz_select_account_number_lay);
                  
                TiFlowControlImpl.instanceControl().previousSetup(inputCardNumberActivity);
                oprDialog.dismiss();
            }
        });
	    
	    return oprDialog;
	}
	
	
	/**
	 * Builds the dialog asking whether to turn T+0 off. Cancel only dismisses it, leaving T+0 on
	 * and the card in the field; sure turns T+0 off and continues with the card.
	 */
	private OperationDialog getT0OperationDialog() {
	    final OperationDialog t0OprDialog = new OperationDialog(activity,
                "提示", 
                "您的收款账户银行不支持T+0结算，是否关闭T+0即日付功能？", 
                "是，继续", 
                "否，修改", 
                true);
	    t0OprDialog.setSureButtonOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                t0OprDialog.dismiss();
                
                ExpandBusinessContext expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl.instanceControl()
                        .getFlowContextData(ExpandBusinessContext.class);
                    
                expandBusinessContext.setT0SettleFlag(false);
                // With T+0 now off, the card gets the same check parseSuccess makes when T+0 is
                // off. Lacking fast support opens the second dialog, whose buttons decide the
                // rest; otherwise the card is saved, but previousSetup is not called here.
                if (!inputCardNumberActivity.checkSupportFast(cardInfo)) {
                    OperationDialog oprDialog = getOperationDialog();
                    oprDialog.show();
                } else {
                    expandBusinessContext.setSettleAccountNo(inputCardNumberActivity.cardNoInputEdit.getText().toString());
                    expandBusinessContext.setSettleAccountPrimaryBankName(inputCardNumberActivity.bankNameText.getText().toString());
                    expandBusinessContext.setSettleCardIssuerId(cardInfo.getCardIssuerId());
                    expandBusinessContext.setBankNameParse(true);
                    ContextUtil.setContextData(expandBusinessContext, R.id.biz_select_account_number_lay);
                }
                
                // Runs after either branch, so the T+0 hints disappear once T+0 is off.
                updateInputCardNumberActivityUI();
            }
        });
	    t0OprDialog.setCancelButtonOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                t0OprDialog.dismiss();
            }
        });
	    
		return t0OprDialog;
	    
	}
	
	
	/**
	 * The T+0 hint and bank list are always hidden; the fast-settlement hint and bank list are
	 * shown only when the card lacks fast support.
	 */
	private void updateInputCardNumberActivityUI() {
	    inputCardNumberActivity.supportT0BanksText.setVisibility(View.GONE);
	    inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
	        
        if(inputCardNumberActivity.checkSupportFast(cardInfo)) {
            inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
            
            inputCardNumberActivity.supportFastBanksText.setVisibility(View.GONE);
            
        }else{
            inputCardNumberActivity.supportFastHintText.setVisibility(View.VISIBLE);
            
            inputCardNumberActivity.supportFastBanksText.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Accepts only the three listed type codes, and any other value fails. The card type is
	 * dereferenced, so it must not be null.
	 */
	private boolean isThroughCheck(CardInfo cardInfo) {
		String cardType = cardInfo.getCardType();
		return cardType.equals("0") || cardType.equals("2") || cardType.equals("3");
	}

	@Override
	public void parseFaild(String msg) {
		// A parse failure closes the progress dialog and asks for the card number again.
		ProcessDialogUtil.closeDialog();
		PromptDialog dialog = new PromptDialog(inputCardNumberActivity, "校验失败", "收款账户只支持借记卡，请重新填写");
		dialog.show();

	}

	/**
	 * No work is done after the request.
	 */
	@Override
	public void afterRequest(ModelAndView mv) {
	}

}
