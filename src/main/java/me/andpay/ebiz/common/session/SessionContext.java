package me.andpay.ebiz.common.session;

/**
 * The logged-in user: its login name (the phone number) and the person's name.
 */
public class SessionContext {

	private String userName;

	private String personName;

	public SessionContext(String userName, String personName) {
		this.userName = userName;
		this.personName = personName;
	}

	public String getUserName() {
		return userName;
	}

	public String getPersonName() {
		return personName;
	}
}
