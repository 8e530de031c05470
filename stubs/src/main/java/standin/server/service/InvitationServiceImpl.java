// Stand-in for the backend's invitation service: the session party's invitations, in memory.
package standin.server.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.InvitationReq;
import me.andpay.ac.term.api.open.InvitationService;
import me.andpay.ac.term.api.open.OpenConstants;
import me.andpay.ac.term.api.open.QueryInvitationCond;
import me.andpay.ti.base.AppBizException;

public class InvitationServiceImpl implements InvitationService {

	/** Stores the invitation as sent ("1") to the invitee, after the checks of checkInvitee. */
	public void sendInvitation(InvitationReq invitationReq) throws AppBizException {
		StandInData data = StandInData.get();
		String partyId = data.party().partyId;
		synchronized (data) {
			String invitee = checkInvitee(data, partyId, invitationReq);
			StandInData.Invitation invitation = new StandInData.Invitation();
			invitation.partyId = partyId;
			invitation.record = new InvitationRecord();
			invitation.record.setInvitationId(data.nextInvitationId());
			invitation.record.setInvitee(invitee);
			invitation.record.setInviteTime(new Date());
			invitation.record.setStatus(OpenConstants.OPEN);
			invitation.record.setEncAttrs(invitationReq.getExtAttrs());
			data.invitations.put(invitation.record.getInvitationId(), invitation);
		}
	}

	public void verifyInvitee(InvitationReq invitationReq) throws AppBizException {
		throw Services.notServed();
	}

	/** An invitee must be a phone number, not a user yet, and not invited already by this party. */
	private static String checkInvitee(StandInData data, String partyId, InvitationReq req) throws AppBizException {
		String invitee = req == null || req.getInvitationParams() == null ? null : req.getInvitationParams().get("invitee");
		if (!PartyApplyServiceImpl.isMobile(invitee)) {
			throw new AppBizException("INVITEE_INVALID", "请输入正确的手机号");
		}
		if (data.users.containsKey(invitee)) {
			throw new AppBizException("INVITEE_REGISTERED", "该手机号已注册，无需邀请");
		}
		for (StandInData.Invitation invitation : data.invitations.values()) {
			String status = invitation.record.getStatus();
			if (partyId.equals(invitation.partyId) && invitee.equals(invitation.record.getInvitee())
					&& !OpenConstants.ALREADY_REVOKE.equals(status) && !OpenConstants.LOSE_EFFECTIVE.equals(status)) {
				throw new AppBizException("INVITEE_DUPLICATE", "该手机号已被邀请，请勿重复邀请");
			}
		}
		return invitee;
	}

	/**
	 * The session party's invitations matching the condition: the status, a phone containing
	 * invitee, ids above minInvitationId and below maxInvitationId; newest first, from start, at
	 * most limit.
	 */
	public List<InvitationRecord> getInvitationRecords(QueryInvitationCond cond, long start, int limit) {
		StandInData data = StandInData.get();
		String partyId = data.party().partyId;
		List<InvitationRecord> found = new ArrayList<InvitationRecord>();
		synchronized (data) {
			for (StandInData.Invitation invitation : data.invitations.values()) {
				InvitationRecord record = invitation.record;
				if (partyId.equals(invitation.partyId) && (cond == null
						|| (cond.getStatus() == null || cond.getStatus().equals(record.getStatus()))
						&& (PartyApplyServiceImpl.blank(cond.getInvitee()) || record.getInvitee().contains(cond.getInvitee().trim()))
						&& (cond.getMinInvitationId() == null || record.getInvitationId() > cond.getMinInvitationId())
						&& (cond.getMaxInvitationId() == null || record.getInvitationId() < cond.getMaxInvitationId()))) {
					found.add(record);
				}
			}
		}
		Collections.sort(found, new Comparator<InvitationRecord>() {
			public int compare(InvitationRecord a, InvitationRecord b) {
				return b.getInvitationId().compareTo(a.getInvitationId());
			}
		});
		return PartyApplyServiceImpl.page(found, start, limit);
	}

	/** Sends an invitation still open ("1") again, from now. */
	public void resendInvitation(Long invitationId) throws AppBizException {
		StandInData data = StandInData.get();
		synchronized (data) {
			InvitationRecord record = find(data, invitationId);
			if (OpenConstants.ALREADY_REVOKE.equals(record.getStatus())) {
				throw new AppBizException("INVITATION_REVOKED", "该邀请已撤回，不能重新发送");
			}
			if (!OpenConstants.OPEN.equals(record.getStatus())) {
				throw new AppBizException("INVITATION_NOT_OPEN", "该邀请当前状态不能重新发送");
			}
			record.setInviteTime(new Date());
		}
	}

	/** Revokes ("3") an invitation still open ("1"). */
	public void revokeInvitation(Long invitationId) throws AppBizException {
		StandInData data = StandInData.get();
		synchronized (data) {
			InvitationRecord record = find(data, invitationId);
			if (OpenConstants.ALREADY_REVOKE.equals(record.getStatus())) {
				throw new AppBizException("INVITATION_REVOKED", "该邀请已撤回");
			}
			if (!OpenConstants.OPEN.equals(record.getStatus())) {
				throw new AppBizException("INVITATION_NOT_OPEN", "该邀请当前状态不能撤回");
			}
			record.setStatus(OpenConstants.ALREADY_REVOKE);
		}
	}

	public InvitationRecord getInvitationDetail(Long invitationId) throws AppBizException {
		StandInData data = StandInData.get();
		synchronized (data) {
			return find(data, invitationId);
		}
	}

	/** One of the session party's invitations; any other id is refused. */
	private static InvitationRecord find(StandInData data, Long invitationId) throws AppBizException {
		StandInData.Invitation invitation = invitationId == null ? null : data.invitations.get(invitationId);
		if (invitation == null || !data.party().partyId.equals(invitation.partyId)) {
			throw new AppBizException("INVITATION_NOT_FOUND", "邀请记录不存在");
		}
		return invitation.record;
	}
}
