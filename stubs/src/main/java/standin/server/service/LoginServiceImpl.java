// Stand-in for the backend's login service: users and their parties from the seed data.
package standin.server.service;

import java.util.ArrayList;
import java.util.List;

import me.andpay.ac.term.api.auth.LoginResponse;
import me.andpay.ac.term.api.auth.LoginService;
import me.andpay.ac.term.api.auth.Party;
import me.andpay.ti.base.AppBizException;

public class LoginServiceImpl implements LoginService {

	public LoginResponse login(String userName, String password) throws AppBizException {
		StandInData data = StandInData.get();
		StandInData.User user = data.users.get(userName);
		if (user == null) {
			throw new AppBizException("USER_NOT_FOUND", "该手机号尚未注册");
		}
		if (password == null || !StandInData.digest(user.password).equals(password)) {
			throw new AppBizException("PASSWORD_ERROR", "登录密码错误，请重新输入");
		}
		// Logging in replaces the server's single session, so a new login drops any earlier user
		// and party, unlike a backend keeping one session per client.
		data.logIn(userName);

		List<Party> parties = new ArrayList<Party>();
		for (String partyId : user.partyIds) {
			parties.add(StandInData.toParty(data.parties.get(partyId)));
		}
		LoginResponse response = new LoginResponse();
		response.setUserName(user.userName);
		response.setPersonName(user.personName);
		response.setParties(parties);
		return response;
	}

	public Party selectParty(String partyId) throws AppBizException {
		StandInData data = StandInData.get();
		StandInData.User user = data.user();
		if (!user.partyIds.contains(partyId)) {
			throw new AppBizException("PARTY_NOT_FOUND", "您没有该商户的权限");
		}
		data.choose(partyId);
		return StandInData.toParty(data.parties.get(partyId));
	}

	public void logout() {
		StandInData.get().logOut();
	}
}
