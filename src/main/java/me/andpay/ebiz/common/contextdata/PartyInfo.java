package me.andpay.ebiz.common.contextdata;

import java.io.Serializable;
import java.util.Map;

/**
 * The merchant (party) the user acts for, kept in the app context under "party" once
 * /lam/init.action has loaded it. extFuncConfigs holds its fee ranges and quotas.
 */
public class PartyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partyId;

	private String partyName;

	private Map<String, String> extFuncConfigs;

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public Map<String, String> getExtFuncConfigs() {
		return extFuncConfigs;
	}

	public void setExtFuncConfigs(Map<String, String> extFuncConfigs) {
		this.extFuncConfigs = extFuncConfigs;
	}
}
