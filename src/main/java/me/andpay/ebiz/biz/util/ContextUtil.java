package me.andpay.ebiz.biz.util;

import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.flow.model.ExpandBusinessContext;

/**
 * Clears the settlement-account fields that depend on a selection the user is changing, chosen by
 * the id of the row that was tapped. An earlier row clears more fields: the account-name row
 * clears all seven, while the bank-city row clears only the branch name and CNAPS code.
 */
public class ContextUtil {

  public static void setContextData(ExpandBusinessContext context, Integer viewId) {

    // Switching on an Integer unboxes it, so a null viewId throws NullPointerException; ids not
    // listed leave the context untouched.
    switch (viewId) {
      case R.id.biz_select_account_name_lay: {

        context.setSettleAccountNo("");
        context.setSettleAccountPrimaryBankName("");
        context.setSettleCardIssuerId("");
        context.setSettleAccountCityName("");
        context.setSettleAccountCityCode("");
        context.setSettleAccountBankName("");
        context.setSettleAccountBankCnapsCode("");
        break;
      }
      // The account-number and bank-name rows clear the same four fields: the city and the branch.
      case R.id.biz_select_account_number_lay: {

        context.setSettleAccountCityName("");
        context.setSettleAccountCityCode("");
        context.setSettleAccountBankName("");
        context.setSettleAccountBankCnapsCode("");
        break;
      }
      case R.id.biz_select_bank_name_lay: {

        context.setSettleAccountCityName("");
        context.setSettleAccountCityCode("");
        context.setSettleAccountBankName("");
        context.setSettleAccountBankCnapsCode("");
        break;
      }
      case R.id.biz_select_bank_city_lay: {

        context.setSettleAccountBankName("");
        context.setSettleAccountBankCnapsCode("");
        break;
      }
      default: {}
    }
  }
}
