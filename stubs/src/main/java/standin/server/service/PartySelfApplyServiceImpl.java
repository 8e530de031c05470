// Stand-in for the backend's self-application service: card numbers read by their BIN.
package standin.server.service;

import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ac.term.api.info.CardInfo;
import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.ApplyPartyResponse;
import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ac.term.api.open.InitPasswordRequest;
import me.andpay.ac.term.api.open.InvitationAcceptionReq;
import me.andpay.ac.term.api.open.PartySelfApplyService;
import me.andpay.ac.term.api.open.PartySelfInvitation;
import me.andpay.ac.term.api.open.QueryCnapsBankCond;
import me.andpay.ac.term.api.open.QueryCnapsCodeCond;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ac.term.api.open.ValidationResult;
import me.andpay.ti.base.AppBizException;
import me.andpay.ti.util.AttachmentItem;

/**
 * Only parseCardInfo has a caller in the app; the other calls are not served.
 */
public class PartySelfApplyServiceImpl implements PartySelfApplyService {

	/** The card's type and issuer from the longest known BIN its number starts with. */
	public CardInfo parseCardInfo(String cardNo) throws AppBizException {
		String number = cardNo == null ? "" : cardNo.replace(" ", "");
		if (!number.matches("\\d{13,19}")) {
			throw new AppBizException("CARD_NO_INVALID", "卡号格式不正确");
		}
		StandInData.CardBin found = null;
		for (StandInData.CardBin bin : StandInData.get().cardBins) {
			if (number.startsWith(bin.bin) && (found == null || bin.bin.length() > found.bin.length())) {
				found = bin;
			}
		}
		if (found == null) {
			throw new AppBizException("CARD_BIN_UNKNOWN", "无法识别该卡号，请确认卡号是否正确");
		}
		CardInfo info = new CardInfo();
		info.setCardType(found.cardType);
		info.setCardIssuerId(found.issuerId);
		return info;
	}

	public List<BankInfo> getSettleAccountBankList() {
		// This method and every one after it throw UnsupportedOperationException in this stub,
		// where the backend service it imitates answers these calls.
		throw Services.notServed();
	}

	public List<CnapsCode> queryCnapsCodes(QueryCnapsCodeCond cnapsCodeCond) {
		throw Services.notServed();
	}

	public T0StlOpenParas getT0StlOpenParas(String agentPartyId) {
		throw Services.notServed();
	}

	public ApplyPartyResponse applyParty(ApplyPartyRequest applyPartyRequest) {
		throw Services.notServed();
	}

	public List<AttachmentItem> applyPartyDataUpload(String applyNo, int maxTryCount) {
		throw Services.notServed();
	}

	public VerificationResult verifyIdCardNo(String name, String idCardNo) {
		throw Services.notServed();
	}

	public boolean sendVerificationCode(String mobile) {
		throw Services.notServed();
	}

	public boolean validateVerificationCode(String dynaCode) {
		throw Services.notServed();
	}

	public String setInitPassword(InitPasswordRequest request) throws AppBizException {
		throw Services.notServed();
	}

	public ValidationResult selfApplyOpenParty() {
		throw Services.notServed();
	}

	public String applyOpenParty() {
		throw Services.notServed();
	}

	public boolean applyInitPassword() {
		throw Services.notServed();
	}

	public List<PartySelfInvitation> getPartySelfInvitation() {
		throw Services.notServed();
	}

	public void updateInvitation(InvitationAcceptionReq invitationAcceptionReq) throws AppBizException {
		throw Services.notServed();
	}

	public void acceptInvitation(InvitationAcceptionReq invitationAcceptionReq) throws AppBizException {
		throw Services.notServed();
	}

	public List<BankInfo> queryCnapsBank(QueryCnapsBankCond queryCnapsBankCond) throws AppBizException {
		throw Services.notServed();
	}
}
