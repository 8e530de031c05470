/*
 * On click, builds the list of merchants the logged-in user can switch to, leaving out the current
 * party, and opens a selection through MerchantsUtil with a ChangeMerchantCallbackImpl bound to
 * the settings fragment.
 */
package me.andpay.ebiz.biz.event;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.auth.Party;
import me.andpay.ebiz.biz.callback.impl.ChangeMerchantCallbackImpl;
import me.andpay.ebiz.biz.fragment.SettingsFragment;
import me.andpay.ebiz.biz.util.MerchantsUtil;
import me.andpay.ebiz.common.contextdata.PartyInfo;
import me.andpay.ebiz.common.session.SessionManager;
import me.andpay.timobileframework.mvc.AbstractEventController;
import me.andpay.timobileframework.mvc.form.FormBean;

public class SelectMerchantEventController extends AbstractEventController {

	@Inject
	private SessionManager sessionManager;

	public void onClick(Fragment paramFragment, FormBean paramFormBean,
	View paramView) {

		SettingsFragment fragment = (SettingsFragment) paramFragment;

		String merchantsStr = (String) fragment.getAppConfig().getAttribute(
		"login_all_party_map");
		PartyInfo currentUserParty = (PartyInfo) fragment.getAppContext()
		.getAttribute("party");
		String selectedMerchantId = currentUserParty.getPartyId();

		List<Party> partyList = new ArrayList<Party>();
		// The stored string loses its first and last characters and is split on commas into
		// name=id pairs; for example, "{A=1,B=2}" gives "A=1" and "B=2".
		String[] merchantStrs = merchantsStr.substring(1, merchantsStr.length() - 1)
		.split(",");
		for (String merchantStr : merchantStrs) {
			String[] attributes = merchantStr.split("=");
			// With current party id 1, the example above leaves only party B with id 2 in the
			// list.
			if (!selectedMerchantId.equals(attributes[1])) {
				Party party = new Party();
				party.setPartyName(attributes[0]);
				party.setPartyId(attributes[1]);
				partyList.add(party);
			}
		}

		MerchantsUtil.SelectParty(fragment, partyList, new ChangeMerchantCallbackImpl(fragment));
	}
}
