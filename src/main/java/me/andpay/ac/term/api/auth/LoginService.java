package me.andpay.ac.term.api.auth;

import me.andpay.ti.base.AppBizException;
import me.andpay.ti.lnk.annotaion.LnkService;
import me.andpay.ti.lnk.annotaion.Sla;

/**
 * Logs a user in and out and chooses the party (merchant) the session acts for. The other
 * services answer for the session's user and party.
 */
@LnkService(serviceGroup = "ac-term.auth-srv")
public interface LoginService {

  /**
   * userName is the phone number. password is never sent as typed: it is the lowercase hex
   * SHA-256 of the typed password's UTF-8 bytes. An unknown user or a wrong password is refused.
   * The reply opens a new session.
   */
  @Sla(timeout = 20000)
  public LoginResponse login(String userName, String password) throws AppBizException;

  /**
   * Makes partyId, one of the logged-in user's parties, the session's party and returns it with
   * its configs.
   */
  @Sla(timeout = 20000)
  public Party selectParty(String partyId) throws AppBizException;

  /**
   * Ends the session.
   */
  @Sla(timeout = 10000)
  public void logout();

}
