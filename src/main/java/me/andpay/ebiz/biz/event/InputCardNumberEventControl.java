/*
 * Drives the settlement card number screen. As the user types, it regroups digits in fours, looks
 * up the bank from local card-prefix and institution tables, and shows the bank's name, logo and a
 * fast or T0 settlement hint. beforeTextChanged and onTextChanged share unchangedText and
 * changedText. cardBinIndex holds the text length covered by the last successful lookup and blocks
 * further incremental lookups until a deletion cuts below it. On submit, a corporate account is
 * saved into the flow's ExpandBusinessContext and checked against the fast list, while a personal
 * card number goes to the parseCardInfo action asynchronously.
 */
package me.andpay.ebiz.biz.event;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.ac.consts.T0StlAccountParaKeys;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ebiz.biz.activity.InputCardNumberActivity;
import me.andpay.ebiz.biz.callback.impl.ParseCardInfoCallbackImpl;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;
import me.andpay.ebiz.biz.util.BankIconUtil;
import me.andpay.ebiz.biz.util.EditTextUtil;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.cmview.OperationDialog;
import me.andpay.ebiz.cmview.PromptDialog;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.dao.CardInfoDao;
import me.andpay.ebiz.dao.InstitutionDao;
import me.andpay.ebiz.dao.model.CardInfo;
import me.andpay.ebiz.dao.model.Institution;
import me.andpay.ebiz.dao.model.QueryCardInfoCond;
import me.andpay.ebiz.dao.model.QueryInstitutionCond;
import me.andpay.timobileframework.flow.imp.TiFlowControlImpl;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.AndroidEventRequest;
import me.andpay.timobileframework.mvc.EventRequest;
import me.andpay.timobileframework.mvc.action.DispatchCenter;
import me.andpay.timobileframework.mvc.form.FormBean;
import me.andpay.timobileframework.mvc.support.TiApplication;

public class InputCardNumberEventControl extends AbstractEventController {
	/**
	 * 银行卡解析的文本长度阈值
	 */
	private static final int maxParsingTextLenth = 10;
	/**
	 * Lower bound on the space-free digit count that parsingBankName looks up; it is also the
	 * cardBinIndex level at which that method stops looking up.
	 */
	private static final int minParsingTextLenth = 4;
	
	/**
	 * 标识银行卡光标位置的全局变量
	 */
	private int cardBinIndex;
	
	/**
	 * 记录输入前的文本
	 */
	private String unchangedText;
	
	/**
	 * 记录输入后的文本
	 */
	private String changedText;
	
	@Inject
	private DispatchCenter center;
	
	/**
	 * Two-step local lookup: a card number prefix gives an issuer id, and the issuer id gives the
	 * institution whose Chinese name picks the bank label and icon.
	 */
	@Inject
	private CardInfoDao cardInfoDao;
	
	@Inject
	private InstitutionDao institutionDao;

	/**
	 * App context that holds the settlement parameters read under "t0_stl_open_paras" and
	 * "fast_stl_open_paras".
	 */
	@Inject
	private EBIZContext aposContext;

	@Inject
	private TiApplication tiApplication;
	
	@Override
	public void onClick(final Activity activity, FormBean fb, View v) {
		
		final InputCardNumberActivity inputCardNumberActivity = (InputCardNumberActivity) activity;
		final ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		
	    // Corporate branch: the number is checked only for emptiness, then stored with spaces
	    // removed, together with the bank name currently shown. The personal branch leaves
	    // validation to the parseCardInfo action.
	    if (expandBusinessContext.isSettleAccountCorpFlag()) {  //法人账户
	    	if(inputCardNumberActivity.cardNoInputEdit.getText().toString().length() == 0) {
					PromptDialog dialog = new PromptDialog(inputCardNumberActivity,"校验失败","您的卡号不能为空。");
					dialog.show();
			} else {
				expandBusinessContext.setSettleAccountNo(inputCardNumberActivity.cardNoInputEdit.getText().toString().replace(" ", ""));
				expandBusinessContext.setSettleAccountPrimaryBankName(inputCardNumberActivity.bankNameText.getText().toString());
				expandBusinessContext.setBankNameParse(true);

				String cardIssueId = expandBusinessContext.getSettleCardIssuerId();
				// The || short-circuits. When T0 settlement is already chosen, the card is
				// accepted and the fast check with its hint updates is skipped. Otherwise the
				// issuer id saved by the last successful lookup decides, and an empty id counts as
				// unsupported.
				boolean supportFast = expandBusinessContext.isT0SettleFlag() || checkSupportFast(inputCardNumberActivity, cardIssueId);

				if (supportFast) {
					TiFlowControlImpl.instanceControl().previousSetup(inputCardNumberActivity);
				}else {
					OperationDialog oprDialog = getOperationDialog(inputCardNumberActivity);
					oprDialog.show();
				}
			}
		} else {    //个人账户
			//进行提交
			EventRequest request = new AndroidEventRequest(center,tiApplication.getContextProvider());
			// Runs asynchronously with ParseCardInfoCallbackImpl handling the reply; the progress
			// dialog is shown right after submit.
			request.open("/biz/cardInfo.action", "parseCardInfo", EventRequest.Pattern.async);
			request.callBack(new ParseCardInfoCallbackImpl(inputCardNumberActivity));
			Map<String,Object> submitData = new HashMap<String,Object>();
			submitData.put("cardNo", inputCardNumberActivity.cardNoInputEdit.getText().toString().replace(" ", ""));
			request.submit(submitData);
			ProcessDialogUtil.showDialog(inputCardNumberActivity, "卡号校验中...");
		}
	}
	
	/**
	 * Builds the slow-settlement warning. Confirm keeps the user here with an empty card field and
	 * the fast-bank list shown in place of the T0 hints. Cancel accepts the card by dropping T0
	 * settlement (flag off, fee rate and quota cleared), setting the fast flag and returning to
	 * the previous flow step.
	 */
	private OperationDialog getOperationDialog(final InputCardNumberActivity inputCardNumberActivity) {
		final OperationDialog oprDialog = new OperationDialog(inputCardNumberActivity,"提示",
    			"Oops，您使用的银行卡结算入账较慢，强烈建议更换为大行账户","谢谢提醒，更换","固执任性，不改",false);
    	oprDialog.setSureButtonOnclickListener(new View.OnClickListener()   {
    		public void onClick(View v) {   
    			inputCardNumberActivity.cardNoInputEdit.setText("");
    			inputCardNumberActivity.supportT0BanksText.setVisibility(View.GONE);
    			inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
    			inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
    			inputCardNumberActivity.supportFastBanksText.setVisibility(View.VISIBLE);
    			oprDialog.dismiss();			
    		}			
    	});
    	
    	//取消点击事件处理   
    	oprDialog.setCancelButtonOnclickListener(new View.OnClickListener()   {
    		ExpandBusinessContext expandBusinessContext = null;
    		public void onClick(View v) {   
        		expandBusinessContext = (ExpandBusinessContext) TiFlowControlImpl.instanceControl().
                getFlowContextData(ExpandBusinessContext.class);
        		//清除T0结算标记
        		expandBusinessContext.setT0SettleFlag(false);
        		expandBusinessContext.setShowFastFlag(true);
        		//清除T0结算手续费及结算额度配置
        		expandBusinessContext.setT0SettleSrvFeeRate(null);
        		expandBusinessContext.setT0SettleQuota(null);
        		
				TiFlowControlImpl.instanceControl().previousSetup(inputCardNumberActivity);
    			oprDialog.dismiss();			
    		}			
    	});
		return oprDialog;
	}

	/**
	 * On finger release the cursor moves to the end of the card field and the touched view takes
	 * focus, so typing continues after the last digit. Other actions do nothing, and false is
	 * returned in every case.
	 */
	public boolean onTouch(Activity t, FormBean fb, View v, MotionEvent event) {
		
		InputCardNumberActivity inputCardNumberActivity = (InputCardNumberActivity)t;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        	EditTextUtil.cursorMoveToEnd(inputCardNumberActivity.cardNoInputEdit);
        	v.requestFocus();
            break;
        default:
            break;
        }
        return false;
	}

	@Override
	public void onTextChanged(Activity t, FormBean fb, CharSequence s,
			int start, int before, int count) {
		
		InputCardNumberActivity inputCardNumberActivity = (InputCardNumberActivity)t;
		changedText = s.toString();

		// At 16 or more characters the lookup is redone on the first 7 characters and formatting
		// is skipped for this change. With grouping, those 7 characters are 6 digits, such as
		// "1234 56" giving "123456". This path ignores cardBinIndex, so every change at this
		// length repeats the query.
		if (!TextUtils.isEmpty(changedText) && changedText.length() >= 16) {
			String cardNoPrefix = changedText.substring(0, 7);
			parsingNewBankName(inputCardNumberActivity, cardNoPrefix);
			return;
		}

		// Growth: start+before is the index of the first inserted character. Only the text up to
		// and including that character is passed to the incremental lookup. Example: typing "5"
		// after "1234" gives start 4 and before 0, and the field becomes "1234 5".
		if (changedText.length() > unchangedText.length()) {
			int editingCursorIndex = start + before;
			formatInputText(inputCardNumberActivity, s.toString(), editingCursorIndex, true);
			String parsing = s.toString().substring(0, editingCursorIndex+1);
			parsingBankName(inputCardNumberActivity, parsing);
		}else if (changedText.length() < unchangedText.trim().length()) {
			int editingCursorIndex = start - before;
			String formatString = formatInputText(inputCardNumberActivity, s.toString(), editingCursorIndex, false);
			if (formatString.length() < this.cardBinIndex) {
				this.cardBinIndex = 0;
				inputCardNumberActivity.bankNameText.setText("");
				inputCardNumberActivity.bankLogoImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(Activity t, FormBean fb, CharSequence s,
			int start, int count, int after) {
		// Stores the pre-edit text that onTextChanged compares lengths against; onTextChanged
		// reads it without a null check, so this must run first for each edit.
		unchangedText = s.toString();
	}

	@Override
	public void afterTextChanged(Activity t, FormBean fb, Editable s) {
	}
    
    /**
     * 格式化输入文本
     * 每4个数字加一个空格
     */
	private String formatInputText(InputCardNumberActivity inputCardNumberActivity,String text, int selection, boolean added) {
	
		String inputTextWithoutSpaces = text.replace(" ", "").trim();
    	StringBuffer buffer= new StringBuffer();
    	int spaceNum = 0;
    	// A space goes before each digit whose index is a nonzero multiple of 4, inserted at
    	// i+spaceNum to allow for spaces already added. Example: "123456789" becomes "1234 5678
    	// 9".
    	for(int i = 0; i < inputTextWithoutSpaces.length();i++) 	{	
    		buffer.append(inputTextWithoutSpaces.substring(i,i+1));
    		//每4位加一个空格
    		if((i%4)==0 && (i != 0)) 		{
    			buffer.insert(i+spaceNum, " ");
    			spaceNum++;
    		}   		
    	}
    	String formatedText = buffer.toString().trim();
    	// The field is rewritten only when the regrouped text differs. The text-change event that
    	// setText raises then finds the text already formatted and ends without another setText.
    	if (!formatedText.equals(text)) {
    		inputCardNumberActivity.cardNoInputEdit.setText(formatedText);
    		// Adding: the cursor goes one past the edit index plus any spaces gained. Example:
    		// "12345" with selection 4 becomes "1234 5", distance 1, cursor 6.
    		if (added) {
    			if (formatedText.length() > text.length()) {
    				int distance = formatedText.length() - text.length();
    				inputCardNumberActivity.cardNoInputEdit.setSelection(selection+distance+1);
    			}else {
					inputCardNumberActivity.cardNoInputEdit.setSelection(selection+1);
				}
    		}else {
				// Deleting: if the edited text ends in a space, the cursor lands on selection,
				// which is the new end. Example: "1234 " with selection 4 becomes "1234" with the
				// cursor at 4.
				if (text.endsWith(" ")) { 
					inputCardNumberActivity.cardNoInputEdit.setSelection(selection);
				}else {
					inputCardNumberActivity.cardNoInputEdit.setSelection(selection+1);
				}
			}
		}
    	return formatedText;
	}

	/**
	 * Full lookup for long numbers: strips spaces, then takes the first prefix match and its first
	 * institution, returning quietly if either query is empty. On a match it sets cardBinIndex to
	 * text.length() (spaces included) and shows the name and logo, hiding the logo when the icon
	 * id is -1. It then updates the hint and saves the issuer id that onClick checks on submit.
	 */
	@SuppressWarnings("unused")
	public void parsingNewBankName(InputCardNumberActivity inputCardNumberActivity, String text) { 
		String inputTextWithoutSpaces = text.replace(" ", "").trim();
		QueryCardInfoCond cardInfoCond = new QueryCardInfoCond();
		cardInfoCond.setCardNoPrefix(inputTextWithoutSpaces);
		
		List<CardInfo> cardInfoList = cardInfoDao.query(cardInfoCond, 0l, 100l);

		if(cardInfoList==null||cardInfoList.size()==0) {
			return;
		} else {
			CardInfo cardInfo = cardInfoList.get(0);
			String issuerId = cardInfo.getIssuerId();
			QueryInstitutionCond institutionCond = new QueryInstitutionCond();
			institutionCond.setInstId(issuerId);
					
			List<Institution> institutionList = institutionDao.query(institutionCond, 0l, 100l);
			if ((institutionList == null) || (institutionList.size()==0)) return;		
			Institution institution = institutionList.get(0);
			
			this.cardBinIndex = text.length();
			//设置银行图标及名称
			Object[] nameAndIcon = BankIconUtil.getNameAndIconFromCardBean(institution.getNameCn());
			inputCardNumberActivity.bankNameText.setText((String)nameAndIcon[0]);		
			if(((Integer)nameAndIcon[1]).intValue()!=-1) {
				inputCardNumberActivity.bankLogoImage.setVisibility(View.VISIBLE);
				inputCardNumberActivity.bankLogoImage.setImageResource(((Integer)nameAndIcon[1]).intValue());
			} else {
				inputCardNumberActivity.bankLogoImage.setVisibility(View.GONE);
			}
			ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
			// The T0 list decides the hint only when T0 settlement is chosen and the activity
			// allows opening it; otherwise the fast list decides.
			if(expandBusinessContext.isT0SettleFlag() && inputCardNumberActivity.checkOpenT0Condition()) {
				//检查开通T0条件                                  
				checkSupportT0(inputCardNumberActivity, institution);
			} else {
				//Fast
				checkSupportFast(inputCardNumberActivity, institution);
			}
			expandBusinessContext.setSettleCardIssuerId(institution.getInstId());
		}
	}
	
	/**
	 * Incremental lookup while typing. A match stores a text length of at least 4 in cardBinIndex,
	 * so later keystrokes return at once until a deletion in onTextChanged resets it. Until a
	 * match, each keystroke in range costs a query. Match handling is the same as in
	 * parsingNewBankName.
	 */
	@SuppressWarnings("unused")
	/**
	 * 卡号前缀的有效长度在4到10之间，不在此范围内不进行卡号前缀的解析
	 */
	public void parsingBankName(InputCardNumberActivity inputCardNumberActivity, String text) { 
		if ((this.cardBinIndex >= minParsingTextLenth)) return;
		String inputTextWithoutSpaces = text.replace(" ", "").trim();
		if(inputTextWithoutSpaces.length() < minParsingTextLenth || 
				inputTextWithoutSpaces.length() > maxParsingTextLenth) {
			return;
		}
		QueryCardInfoCond cardInfoCond = new QueryCardInfoCond();
		cardInfoCond.setCardNoPrefix(inputTextWithoutSpaces);
		
		List<CardInfo> cardInfoList = cardInfoDao.query(cardInfoCond, 0l, 100l);

		if(cardInfoList==null||cardInfoList.size()==0) {
			return;
		} else {
			CardInfo cardInfo = cardInfoList.get(0);
			String issuerId = cardInfo.getIssuerId();
			QueryInstitutionCond institutionCond = new QueryInstitutionCond();
			institutionCond.setInstId(issuerId);
					
			List<Institution> institutionList = institutionDao.query(institutionCond, 0l, 100l);
			if ((institutionList == null) || (institutionList.size()==0)) return;		
			Institution institution = institutionList.get(0);
			
			this.cardBinIndex = text.length();
			//设置银行图标及名称
			Object[] nameAndIcon = BankIconUtil.getNameAndIconFromCardBean(institution.getNameCn());
			inputCardNumberActivity.bankNameText.setText((String)nameAndIcon[0]);		
			if(((Integer)nameAndIcon[1]).intValue()!=-1) {
				inputCardNumberActivity.bankLogoImage.setVisibility(View.VISIBLE);
				inputCardNumberActivity.bankLogoImage.setImageResource(((Integer)nameAndIcon[1]).intValue());
			} else {
				inputCardNumberActivity.bankLogoImage.setVisibility(View.GONE);
			}
			ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
			if(expandBusinessContext.isT0SettleFlag() && inputCardNumberActivity.checkOpenT0Condition()) {
				//检查开通T0条件                                  
				checkSupportT0(inputCardNumberActivity, institution);
			} else {
				//Fast
				checkSupportFast(inputCardNumberActivity, institution);
			}
			expandBusinessContext.setSettleCardIssuerId(institution.getInstId());
		}
	}
	
	/**
	 * Returns true only when the issuer is on the fast list, and hides the T0 hint in every case.
	 * The list string comes from the "fast_stl_open_paras" map, under the corporate or personal
	 * key. The first four characters of the issuer id are matched as a substring, so the id needs
	 * at least four characters. A listed issuer hides both hints; a null id or an unlisted issuer
	 * shows the fast hint.
	 */
	private boolean checkSupportFast(InputCardNumberActivity inputCardNumberActivity, Institution institution) {
		boolean result = false;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		T0StlOpenParas t0openParas = (T0StlOpenParas)aposContext.getAppContext().
				getAttribute("t0_stl_open_paras");
		Map<String, String> fastOpenParas = (Map<String, String>) aposContext
				.getAppContext().getAttribute("fast_stl_open_paras");
		String fastStlOpenPara = "";
		if (expandBusinessContext.isSettleAccountCorpFlag()) {  //法人账户
			fastStlOpenPara = fastOpenParas.get("fast_stl_open_paras");
		} else {
			fastStlOpenPara = fastOpenParas.get("fast_issuerId_stl_open_paras");
		}
		if(institution.getInstId()==null) {
			inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
			inputCardNumberActivity.supportFastHintText.setVisibility(View.VISIBLE);
		} else {
			String instId = institution.getInstId().substring(0,4);
			if(fastStlOpenPara.contains(instId)) { 	//不提示
				inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
				inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
				result = true;
			} else {
				inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
				inputCardNumberActivity.supportFastHintText.setVisibility(View.VISIBLE);
			}
		}
		
		return result;
	}
	
	/**
	 * Same decision as the Institution overload, keyed by a stored issuer id; an empty id is
	 * treated like null, giving false and showing the fast hint.
	 */
	private boolean checkSupportFast(InputCardNumberActivity inputCardNumberActivity, String cardIssueId) {
		boolean result = false;
		ExpandBusinessContext expandBusinessContext = TiFlowControlImpl.instanceControl().getFlowContextData(ExpandBusinessContext.class);
		T0StlOpenParas t0openParas = (T0StlOpenParas)aposContext.getAppContext().
				getAttribute("t0_stl_open_paras");
		Map<String, String> fastOpenParas = (Map<String, String>) aposContext
				.getAppContext().getAttribute("fast_stl_open_paras");
		String fastStlOpenPara = "";
		if (expandBusinessContext.isSettleAccountCorpFlag()) {  //法人账户
			fastStlOpenPara = fastOpenParas.get("fast_stl_open_paras");
		} else {
			fastStlOpenPara = fastOpenParas.get("fast_issuerId_stl_open_paras");
		}
		if(cardIssueId==null || cardIssueId.isEmpty()) {
			inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
			inputCardNumberActivity.supportFastHintText.setVisibility(View.VISIBLE);
		} else {
			String instId = cardIssueId.substring(0,4);
			if(fastStlOpenPara.contains(instId)) { 	//不提示
				inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
				inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
				result = true;
			} else {
				inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
				inputCardNumberActivity.supportFastHintText.setVisibility(View.VISIBLE);
			}
		}
		
		return result;
	}
	
	/**
	 * T0 counterpart: matches the issuer id's first four characters against the
	 * SUPPORT_ACCT_ISSUERS string from the T0 open parameters. A listed issuer hides both hints;
	 * otherwise, including a null id, the T0 hint is shown and the fast hint hidden. Nothing is
	 * returned, because onClick accepts any card while T0 settlement is chosen.
	 */
	private void checkSupportT0(InputCardNumberActivity inputCardNumberActivity, Institution institution) {
		T0StlOpenParas t0openParas = (T0StlOpenParas)aposContext.getAppContext().
				getAttribute("t0_stl_open_paras");
		String issuersPara = (String) t0openParas.getStlAccountParas().get(T0StlAccountParaKeys.SUPPORT_ACCT_ISSUERS);
		if(institution.getInstId()==null) {
			inputCardNumberActivity.supportT0HintText.setVisibility(View.VISIBLE);
			inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
		} else {
			String instId = institution.getInstId().substring(0,4);
			if(issuersPara.contains(instId)) { 	//不提示
				inputCardNumberActivity.supportT0HintText.setVisibility(View.GONE);
				inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
			} else {
				inputCardNumberActivity.supportT0HintText.setVisibility(View.VISIBLE);
				inputCardNumberActivity.supportFastHintText.setVisibility(View.GONE);
			}
		}
	}
}
