package me.andpay.ebiz.common.contextdata;

import me.andpay.ac.term.api.auth.Party;

/**
 * The merchant (party) the user acts for, kept in the app context under "party" once
 * /lam/init.action has loaded it. extFuncConfigs holds its fee ranges and quotas.
 */
public class PartyInfo extends Party {

	private static final long serialVersionUID = 1L;
}
