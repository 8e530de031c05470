// Stand-in for the backend's merchant-application service: applications, bank lists, branches and checks over the stand-in's data.
package standin.server.service;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.base.VerificationResult;
import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.ApplyPartyResponse;
import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ac.term.api.open.OpenConstants;
import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.PartyApplyDetail;
import me.andpay.ac.term.api.open.PartyApplyService;
import me.andpay.ac.term.api.open.PartyApplyStatuses;
import me.andpay.ac.term.api.open.QueryCnapsCodeCond;
import me.andpay.ac.term.api.open.QueryPartyApplyCond;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ti.base.AppRtException;
import me.andpay.ti.util.AttachmentItem;
import standin.server.FileStore;

public class PartyApplyServiceImpl implements PartyApplyService {

	/** The message the app's registration screen recognises. */
	static final String PHONE_EXISTS = "手机号已存在，请确认是否误操作。";

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final String ID_CHECK_CHARS = "10X98765432";

	/** Channels an application made in the app is filed under. */
	static final String CHANNEL_FACE_TO_FACE = "2";

	static final String CHANNEL_REMOTE = "3";

	static final String CHANNEL_AGENT_DIRECT = "6";

	/** A phone already used by a user, or by an application not refused, is taken. */
	public VerificationResult verifyUserName(String userName) {
		if (!isMobile(userName)) {
			return result(false, "手机号格式不正确");
		}
		StandInData data = StandInData.get();
		synchronized (data) {
			if (data.users.containsKey(userName)) {
				return result(false, PHONE_EXISTS);
			}
			for (StandInData.Application application : data.applications.values()) {
				if (userName.equals(application.request.getMobile())
						&& !PartyApplyStatuses.PARTY_CLOSED.equals(application.apply.getStatus())) {
					return result(false, PHONE_EXISTS);
				}
			}
		}
		return result(true, null);
	}

	/** The name must be given and the number be a valid 18-character resident ID number. */
	public VerificationResult verifyIdCardNo(String name, String idCardNo) {
		if (name == null || name.trim().length() == 0) {
			return result(false, "姓名不能为空");
		}
		if (!isIdCardNo(idCardNo)) {
			return result(false, "身份证号码不正确");
		}
		return result(true, null);
	}

	/**
	 * The session party's applications that match every condition given (the apply-time bounds
	 * are exclusive), newest first, from start, at most limit.
	 */
	public List<PartyApply> queryPartyApply(QueryPartyApplyCond cond, long start, int limit) {
		StandInData data = StandInData.get();
		String partyId = data.party().partyId;
		List<PartyApply> found = new ArrayList<PartyApply>();
		synchronized (data) {
			for (StandInData.Application application : data.applications.values()) {
				PartyApply apply = application.apply;
				if (partyId.equals(application.partyId) && matches(apply, cond)) {
					found.add(apply);
				}
			}
		}
		Collections.sort(found, new Comparator<PartyApply>() {
			public int compare(PartyApply a, PartyApply b) {
				return b.getApplyTime().compareTo(a.getApplyTime());
			}
		});
		return page(found, start, limit);
	}

	private static boolean matches(PartyApply apply, QueryPartyApplyCond cond) {
		if (cond == null) {
			return true;
		}
		return (cond.getStatus() == null || cond.getStatus().equals(apply.getStatus()))
				&& (cond.getApplyChannel() == null || cond.getApplyChannel().equals(apply.getApplyChannel()))
				&& (cond.getMicroPartyType() == null || cond.getMicroPartyType().equals(apply.getMicroPartyType()))
				&& (cond.getMinApplyTime() == null || apply.getApplyTime().after(cond.getMinApplyTime()))
				&& (cond.getMaxApplyTime() == null || apply.getApplyTime().before(cond.getMaxApplyTime()));
	}

	/**
	 * Files a new application for the session party, or, with an applyId, resubmits one that was
	 * returned for correction. An application for an invitation completes it. A refusal comes
	 * back as an AppRtException with its reason.
	 */
	public ApplyPartyResponse applyParty(ApplyPartyRequest request) {
		StandInData data = StandInData.get();
		String partyId = data.party().partyId;
		check(request);
		synchronized (data) {
			StandInData.Application application;
			if (request.getApplyId() != null) {
				application = data.applications.get(request.getApplyId());
				if (application == null || !partyId.equals(application.partyId)) {
					throw new AppRtException("APPLY_NOT_FOUND", "申请记录不存在");
				}
				if (!PartyApplyStatuses.WAITING_FOR_APPEND_PAPER.equals(application.apply.getStatus())) {
					throw new AppRtException("APPLY_NOT_MODIFIABLE", "该申请当前不能修改");
				}
			} else {
				StandInData.Invitation invitation = null;
				if (request.getInvitationId() != null) {
					invitation = data.invitations.get(request.getInvitationId());
					if (invitation == null || !partyId.equals(invitation.partyId)) {
						throw new AppRtException("INVITATION_NOT_FOUND", "邀请记录不存在");
					}
					if (!OpenConstants.STATUS_WAITING_SUBMIT.equals(invitation.record.getStatus())) {
						throw new AppRtException("INVITATION_NOT_WAITING", "该邀请不在待补录状态，不能提交");
					}
					invitation.record.setStatus(OpenConstants.ALREADY_REGISTER);
				}
				Date now = new Date();
				application = new StandInData.Application();
				application.partyId = partyId;
				application.apply = new PartyApply();
				application.apply.setApplyId(data.nextApplyId(now));
				application.apply.setApplyTime(now);
				application.apply.setApplyChannel(invitation != null ? CHANNEL_REMOTE
						: request.isAgentDirect() ? CHANNEL_AGENT_DIRECT : CHANNEL_FACE_TO_FACE);
				request.setApplyId(application.apply.getApplyId());
				data.applications.put(application.apply.getApplyId(), application);
			}
			application.request = request;
			application.apply.setPartyName(firstGiven(request.getPartyName(), request.getMerchantName(),
					request.getPersonName()));
			application.apply.setMicroPartyType(request.getMicroPartyType());
			application.apply.setStatus(PartyApplyStatuses.WAITING_FOR_OPEN_SETTLE);
			application.memo = new String[0];
			application.errors = null;

			ApplyPartyResponse response = new ApplyPartyResponse();
			response.setApplyId(application.apply.getApplyId());
			return response;
		}
	}

	/** What every application must carry: the person, a valid ID number, a phone and its type. */
	private static void check(ApplyPartyRequest request) {
		String reason = null;
		if (request == null) {
			reason = "申请资料为空";
		} else if (request.getPersonName() == null || request.getPersonName().trim().length() == 0) {
			reason = "姓名不能为空";
		} else if (!isIdCardNo(request.getCertNo())) {
			reason = "身份证号码不正确";
		} else if (!isMobile(request.getMobile())) {
			reason = "手机号格式不正确";
		} else if (!"0".equals(request.getMicroPartyType()) && !"1".equals(request.getMicroPartyType())) {
			reason = "商户类型不正确";
		}
		if (reason != null) {
			throw new AppRtException("INVALID_APPLY", reason);
		}
	}

	/** Reserves maxTryCount (at least one) file ids under the type applyNo for photos to upload to. */
	public List<AttachmentItem> applyPartyDataUpload(String applyNo, int maxTryCount) {
		StandInData.get().user();
		List<AttachmentItem> items = new ArrayList<AttachmentItem>();
		for (int i = 0; i < Math.max(1, maxTryCount); i++) {
			AttachmentItem item = new AttachmentItem();
			item.setAttachmentType(applyNo);
			item.setIdUnderType(FileStore.reserve(applyNo));
			items.add(item);
		}
		return items;
	}

	public List<BankInfo> getSettleAccountBankList() {
		StandInData data = StandInData.get();
		synchronized (data) {
			return new ArrayList<BankInfo>(data.banks);
		}
	}

	/**
	 * Branches matching every condition given: the code exactly, the city of the chosen district
	 * (its code's first 4 digits + "00"), and the branch name containing instPriBankName and instName.
	 */
	public List<CnapsCode> queryCnapsCodes(QueryCnapsCodeCond cond) {
		List<CnapsCode> found = new ArrayList<CnapsCode>();
		for (CnapsCode branch : StandInData.get().branches) {
			if (cond == null
					|| (blank(cond.getInstPriBankCode()) || cond.getInstPriBankCode().equals(branch.getInstPriBankCode()))
					&& (blank(cond.getCityCode()) || (cond.getCityCode().substring(0, 4) + "00").equals(branch.getCityCode()))
					&& (blank(cond.getInstPriBankName()) || branch.getInstPriBankName().contains(cond.getInstPriBankName()))
					&& (blank(cond.getInstName()) || branch.getInstPriBankName().contains(cond.getInstName()))) {
				found.add(branch);
			}
		}
		return found;
	}

	public List<BankInfo> getT0SupportSettleAccountBankList() {
		throw Services.notServed();
	}

	/** The session party's T+0 parameters; null when it may not offer T+0. */
	public T0StlOpenParas getT0StlOpenParas() {
		return StandInData.get().party().t0StlOpenParas;
	}

	/** One of the session party's applications, or null. */
	public PartyApplyDetail getPartyApplyDetail(String applyNo) {
		StandInData data = StandInData.get();
		String partyId = data.party().partyId;
		synchronized (data) {
			StandInData.Application application = data.applications.get(applyNo);
			if (application == null || !partyId.equals(application.partyId)) {
				return null;
			}
			PartyApplyDetail detail = new PartyApplyDetail();
			detail.setStatus(application.apply.getStatus());
			detail.setMemo(application.memo);
			// the app fills its screens straight from these params: rates in percent, as typed there
			ApplyPartyRequest params = StandInData.MAPPER.convertValue(application.request, ApplyPartyRequest.class);
			params.setFeeRate(percent(params.getFeeRate()));
			params.setT0SettleSrvFeeRate(percent(params.getT0SettleSrvFeeRate()));
			detail.setParams(params);
			detail.setErrors(application.errors);
			return detail;
		}
	}

	private static BigDecimal percent(BigDecimal rate) {
		return rate == null ? null : rate.multiply(new BigDecimal(100));
	}

	// ---- shared with the other services

	static boolean isMobile(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 17 digits of which 6-13 a real date, then the ISO 7064 MOD 11-2 check character. */
	static boolean isIdCardNo(String no) {
		if (no == null || !no.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(no.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (no.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
	}

	static <T> List<T> page(List<T> list, long start, int limit) {
		int from = (int) Math.min(Math.max(start, 0), list.size());
		int to = (int) Math.min((long) from + Math.max(limit, 0), list.size());
		return new ArrayList<T>(list.subList(from, to));
	}

	static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String firstGiven(String... values) {
		for (String value : values) {
			if (!blank(value)) {
				return value;
			}
		}
		return null;
	}

	private static VerificationResult result(boolean success, String message) {
		VerificationResult result = new VerificationResult();
		result.setSuccess(success);
		result.setMessage(message);
		return result;
	}
}
