/*
 * Mock PartyApplyService whose only data-returning method is queryPartyApply, the one marked
 * @TiMockMethod; every other method returns null. Calls such as applyParty, the verifications,
 * uploads, CNAPS and bank-list queries therefore yield null instead of an empty result, so code
 * run against this mock must tolerate null there.
 */
package me.andpay.ebiz.biz.mock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.ApplyPartyResponse;
import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.PartyApplyDetail;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ac.term.api.open.QueryCnapsCodeCond;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ti.util.AttachmentItem;
import me.andpay.timobileframework.lnk.TiMockMethod;

/**
 * 商户申请服务的Mock类
 */
public class SelfPartyApplyService implements PartyApplyService{

	@Override
	public ApplyPartyResponse applyParty(ApplyPartyRequest applyPartyRequest) {
		return null;
	}

	/**
	 * Ignores the condition, startIndex and pageSize and builds the same five applications on
	 * every call, so each page holds the same list. Each record is stamped with the current time,
	 * has micro party type "0" and gets a distinct apply channel from "0" to "4".
	 */
	@TiMockMethod
	@Override
	public List<PartyApply> queryPartyApply(QueryPartyApplyCond queryPartyApplyCond, long startIndex,
			int pageSize) {
		List<PartyApply> partyApplyList = new ArrayList<PartyApply>();
		PartyApply partyApply = new PartyApply();
		partyApply.setApplyId("20150610-0322-hosutayo-nuyobifu");
		partyApply.setApplyTime(new Date());
		partyApply.setMicroPartyType("0");
		partyApply.setApplyChannel("2");
		partyApply.setStatus(PartyApplyStatuses.PARTY_CLOSED);
		partyApply.setPartyName("1307");
		partyApplyList.add(partyApply);
		
		partyApply = new PartyApply();
		partyApply.setApplyId("20150609-1303-dogunura-deyajomo");
		partyApply.setApplyTime(new Date());
		partyApply.setMicroPartyType("0");
		partyApply.setApplyChannel("3");
		partyApply.setStatus(PartyApplyStatuses.SETTLE_OPENED);
		partyApply.setPartyName("保养小区");
		partyApplyList.add(partyApply);
		
		partyApply = new PartyApply();
		partyApply.setApplyId("20150609-0336-bonegada-pitoshize");
		partyApply.setApplyTime(new Date());
		partyApply.setMicroPartyType("0");
		partyApply.setApplyChannel("0");
		partyApply.setStatus(PartyApplyStatuses.WAITING_FOR_OPEN_SETTLE);
		partyApply.setPartyName("1307");
		partyApplyList.add(partyApply);
		
		partyApply = new PartyApply();
		// This record reuses the first entry's apply ID, so two records share that ID but differ
		// in channel and status.
		partyApply.setApplyId("20150610-0322-hosutayo-nuyobifu");
		partyApply.setApplyTime(new Date());
		partyApply.setMicroPartyType("0");
		partyApply.setApplyChannel("1");
		partyApply.setStatus(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER);
		partyApply.setPartyName("1307");
		partyApplyList.add(partyApply);
		
		partyApply = new PartyApply();
		partyApply.setApplyId("20150609-0213-mojagore-gujubaje");
		partyApply.setApplyTime(new Date());
		partyApply.setMicroPartyType("0");
		partyApply.setApplyChannel("4");
		// This status appears twice, alongside closed, settle-opened and waiting-for-open-settle.
		partyApply.setStatus(PartyApplyStatuses.WAITING_FOR_APPEND_PAPER);
		partyApply.setPartyName("1307");
		partyApplyList.add(partyApply);
		
		return partyApplyList;
	}

	@Override
	public PartyApplyDetail getPartyApplyDetail(String applyId) {
		return null;
	}

	@Override
	public VerificationResult verifyUserName(String userName) {
		return null;
	}

	@Override
	public VerificationResult verifyIdCardNo(String userName, String idCardNo) {
		return null;
	}

	@Override
	public List<AttachmentItem> applyPartyDataUpload(String applyId, int fileType) {
		return null;
	}

	@Override
	public List<CnapsCode> queryCnapsCodes(QueryCnapsCodeCond queryCnapsCodeCond) {
		return null;
	}

	@Override
	public T0StlOpenParas getT0StlOpenParas() {
		return null;
	}

	@Override
	public List<BankInfo> getSettleAccountBankList() {
		return null;
	}

	@Override
	public List<BankInfo> getT0SupportSettleAccountBankList() {
		return null;
	}
}
