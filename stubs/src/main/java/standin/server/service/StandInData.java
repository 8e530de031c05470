// Stand-in for the backend's database: the stand-in server's state in memory, first read from standin/seed.json.
package standin.server.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import me.andpay.ac.term.api.app.ApplicationInfo;
import me.andpay.ac.term.api.auth.Party;
import me.andpay.ac.term.api.base.BankInfo;
import me.andpay.ac.term.api.open.ApplyPartyRequest;
import me.andpay.ac.term.api.open.CnapsCode;
import me.andpay.ac.term.api.open.InvitationRecord;
import me.andpay.ac.term.api.open.PartyApply;
import me.andpay.ac.term.api.open.T0StlOpenParas;
import me.andpay.ti.base.AppRtException;

/**
 * Everything the stand-in services know. The server serves one app, so it holds one session: the
 * user who logged in last and the party chosen for it. Services lock this object around changes.
 * Tests reach it through {@link #get()} to set up state, and {@link #reset()} starts over from the
 * seed.
 */
public class StandInData {

	public static final String SEED = "standin/seed.json";

	static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private static volatile StandInData instance;

	final Map<String, User> users = new LinkedHashMap<String, User>();

	final Map<String, PartyData> parties = new LinkedHashMap<String, PartyData>();

	final List<BankInfo> banks = new ArrayList<BankInfo>();

	final List<CnapsCode> branches = new ArrayList<CnapsCode>();

	final List<CardBin> cardBins = new ArrayList<CardBin>();

	final List<Place> places = new ArrayList<Place>();

	final List<Quest> quests = new ArrayList<Quest>();

	/** Quest ids each user has done. */
	final Map<String, Set<String>> questsDone = new HashMap<String, Set<String>>();

	final List<ApplicationInfo> releases = new ArrayList<ApplicationInfo>();

	final Map<Long, Invitation> invitations = new LinkedHashMap<Long, Invitation>();

	final Map<String, Application> applications = new LinkedHashMap<String, Application>();

	private long lastInvitationId;

	private long lastApplySeq;

	private String sessionUser;

	private String sessionParty;

	public static StandInData get() {
		if (instance == null) {
			synchronized (StandInData.class) {
				if (instance == null) {
					instance = load();
				}
			}
		}
		return instance;
	}

	/** Forgets every change and reads the seed again. */
	public static synchronized void reset() {
		instance = load();
	}

	private static StandInData load() {
		InputStream in = StandInData.class.getClassLoader().getResourceAsStream(SEED);
		if (in == null) {
			throw new IllegalStateException(SEED + " is not on the class path");
		}
		try {
			Seed seed = MAPPER.readValue(in, Seed.class);
			in.close();
			return new StandInData(seed);
		} catch (IOException e) {
			throw new IllegalStateException("can't read " + SEED, e);
		}
	}

	private StandInData(Seed seed) throws IOException {
		for (User user : seed.users) {
			users.put(user.userName, user);
		}
		for (PartyData party : seed.parties) {
			parties.put(party.partyId, party);
		}
		banks.addAll(seed.banks);
		branches.addAll(seed.branches);
		cardBins.addAll(seed.cardBins);
		places.addAll(seed.places);
		quests.addAll(seed.quests);
		releases.addAll(seed.releases);
		for (Invitation invitation : seed.invitations) {
			invitation.record.setEncAttrs(MAPPER.writeValueAsString(invitation.request));
			invitations.put(invitation.record.getInvitationId(), invitation);
			lastInvitationId = Math.max(lastInvitationId, invitation.record.getInvitationId());
		}
		for (Application application : seed.applications) {
			application.request.setApplyId(application.apply.getApplyId());
			if (application.memo == null) {
				application.memo = new String[0];
			}
			applications.put(application.apply.getApplyId(), application);
		}
		lastApplySeq = applications.size();
	}

	// ---- session

	synchronized void logIn(String userName) {
		sessionUser = userName;
		sessionParty = null;
	}

	synchronized void choose(String partyId) {
		sessionParty = partyId;
	}

	synchronized void logOut() {
		sessionUser = null;
		sessionParty = null;
	}

	/** The logged-in user; a call without one is refused. */
	synchronized User user() {
		if (sessionUser == null) {
			throw new AppRtException("SESSION_REQUIRED", "您还未登录或登录已过期，请重新登录");
		}
		return users.get(sessionUser);
	}

	/** The party the session acts for; a call before one is chosen is refused. */
	synchronized PartyData party() {
		user();
		if (sessionParty == null) {
			throw new AppRtException("PARTY_REQUIRED", "请先选择商户");
		}
		return parties.get(sessionParty);
	}

	/** For tests: a session of this user acting for this party, as after logging in and choosing it. */
	public synchronized void logIn(String userName, String partyId) {
		if (!users.containsKey(userName) || !users.get(userName).partyIds.contains(partyId)) {
			throw new IllegalArgumentException(userName + " has no party " + partyId);
		}
		sessionUser = userName;
		sessionParty = partyId;
	}

	// ---- state tests set up

	public synchronized void setApplicationStatus(String applyId, String status, String[] memo, Map<String, String> errors) {
		Application application = applications.get(applyId);
		if (application == null) {
			throw new IllegalArgumentException("no application " + applyId);
		}
		application.apply.setStatus(status);
		application.memo = memo == null ? new String[0] : memo;
		application.errors = errors;
	}

	public synchronized void setInvitationStatus(Long invitationId, String status) {
		Invitation invitation = invitations.get(invitationId);
		if (invitation == null) {
			throw new IllegalArgumentException("no invitation " + invitationId);
		}
		invitation.record.setStatus(status);
	}

	public synchronized void addRelease(ApplicationInfo release) {
		releases.add(release);
	}

	public synchronized PartyApply getApplication(String applyId) {
		Application application = applications.get(applyId);
		return application == null ? null : application.apply;
	}

	public synchronized ApplyPartyRequest getApplicationRequest(String applyId) {
		Application application = applications.get(applyId);
		return application == null ? null : application.request;
	}

	public synchronized InvitationRecord getInvitation(Long invitationId) {
		Invitation invitation = invitations.get(invitationId);
		return invitation == null ? null : invitation.record;
	}

	// ---- helpers for the services

	synchronized long nextInvitationId() {
		return ++lastInvitationId;
	}

	/** e.g. 20260105-0005 */
	synchronized String nextApplyId(Date now) {
		return String.format("%tY%<tm%<td-%04d", now, ++lastApplySeq);
	}

	synchronized Set<String> questsDoneBy(String userName) {
		Set<String> done = questsDone.get(userName);
		if (done == null) {
			done = new HashSet<String>();
			questsDone.put(userName, done);
		}
		return done;
	}

	/** A party as the auth service hands it out. */
	static Party toParty(PartyData data) {
		Party party = new Party();
		party.setPartyId(data.partyId);
		party.setPartyName(data.partyName);
		party.setExtFuncConfigs(data.extFuncConfigs);
		return party;
	}

	/** The password as the app sends (and stores) it: lowercase hex SHA-256 of its UTF-8 bytes. */
	public static String digest(String password) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the seed file's records

	public static class Seed {
		public List<User> users = new ArrayList<User>();
		public List<PartyData> parties = new ArrayList<PartyData>();
		public List<BankInfo> banks = new ArrayList<BankInfo>();
		public List<CnapsCode> branches = new ArrayList<CnapsCode>();
		public List<CardBin> cardBins = new ArrayList<CardBin>();
		public List<Place> places = new ArrayList<Place>();
		public List<Quest> quests = new ArrayList<Quest>();
		public List<ApplicationInfo> releases = new ArrayList<ApplicationInfo>();
		public List<Invitation> invitations = new ArrayList<Invitation>();
		public List<Application> applications = new ArrayList<Application>();
	}

	/** A login: userName is the phone number; password as typed. */
	public static class User {
		public String userName;
		public String password;
		public String personName;
		public List<String> partyIds = new ArrayList<String>();
	}

	/** A merchant: its fee and quota configs, and its T+0 parameters (null: no T+0). */
	public static class PartyData {
		public String partyId;
		public String partyName;
		public Map<String, String> extFuncConfigs = new HashMap<String, String>();
		public T0StlOpenParas t0StlOpenParas;
	}

	/** Card numbers starting with bin are of cardType ("0" debit, "1" credit) and issuerId's bank. */
	public static class CardBin {
		public String bin;
		public String cardType;
		public String issuerId;
	}

	/** A place an address can name (e.g. "张江"), with its coordinates. */
	public static class Place {
		public String name;
		public String coordType;
		public Double latitude;
		public Double longitude;
	}

	/** A questionnaire page, at path under the server's address. */
	public static class Quest {
		public String questId;
		public String path;
	}

	/** An invitation, the party that sent it and the application it carries. */
	public static class Invitation {
		public String partyId;
		public InvitationRecord record;
		public ApplyPartyRequest request;
	}

	/** An application, the party it was filed by, what it was filed with and the reviewer's answer. */
	public static class Application {
		public String partyId;
		public PartyApply apply;
		public ApplyPartyRequest request;
		public String[] memo;
		public Map<String, String> errors;
	}
}
