/*
 * Maps bank names to drawable icons. A free-text bank string is turned into a standard bank name
 * by keyword matching, and the icon is then looked up by that name. A return of -1 means the name
 * has no icon.
 */
package me.andpay.ebiz.biz.util;

import java.util.HashMap;
import java.util.Map;

import me.andpay.ebiz.R;

public class BankIconUtil {
    /**
     * Keys are full standard bank names; only these names resolve to an icon.
     */
    public final static Map<String,Integer> bankNameAndIconMap = new HashMap<String,Integer>();
    /**
     * Maps a short keyword that may appear in a bank string to the standard name. Some targets,
     * such as 浙商银行, have no icon entry.
     */
    public final static Map<String,String> cardBinNameMap = new HashMap<String,String>();

    static{
        bankNameAndIconMap.put("中信银行", R.drawable.bank_citic);
        bankNameAndIconMap.put("中国光大银行", R.drawable.bank_ceb);
        bankNameAndIconMap.put("中国农业银行", R.drawable.bank_abc);
        bankNameAndIconMap.put("中国工商银行", R.drawable.bank_icbc);
        bankNameAndIconMap.put("中国建设银行", R.drawable.bank_ccb);
        bankNameAndIconMap.put("中国民生银行", R.drawable.bank_cmbc);
        bankNameAndIconMap.put("中国邮政储蓄银行", R.drawable.bank_psbc);
        bankNameAndIconMap.put("中国银行", R.drawable.bank_boc);
        bankNameAndIconMap.put("交通银行", R.drawable.bank_comm);
        bankNameAndIconMap.put("兴业银行", R.drawable.bank_cib);
        bankNameAndIconMap.put("华夏银行", R.drawable.bank_hxbank);
        bankNameAndIconMap.put("平安银行", R.drawable.bank_spabank);
        bankNameAndIconMap.put("广发银行", R.drawable.bank_gdb);
        bankNameAndIconMap.put("招商银行", R.drawable.bank_cmb);
        bankNameAndIconMap.put("浦发银行", R.drawable.bank_spdb);

        cardBinNameMap.put("工商","中国工商银行");
        cardBinNameMap.put("工行","中国工商银行");
        cardBinNameMap.put("农业","中国农业银行");
        cardBinNameMap.put("农行","中国农业银行");
        cardBinNameMap.put("中银","中国银行");
        cardBinNameMap.put("中行","中国银行");
        cardBinNameMap.put("中国银行","中国银行");
        cardBinNameMap.put("中建","中国建设银行");
        cardBinNameMap.put("建设","中国建设银行");
        cardBinNameMap.put("浦东发展","浦发银行");
        cardBinNameMap.put("浦发","浦发银行");
        cardBinNameMap.put("深圳发展","平安银行");
        cardBinNameMap.put("广州发展","广发银行");
        cardBinNameMap.put("广发","广发银行");
        cardBinNameMap.put("邮政","中国邮政储蓄银行");
        cardBinNameMap.put("交通","交通银行");
        cardBinNameMap.put("招商","招商银行");
        cardBinNameMap.put("浙商","浙商银行");
        cardBinNameMap.put("渤海","渤海银行");
        cardBinNameMap.put("徽商","徽商银行");
        cardBinNameMap.put("东亚","东亚银行");
    }

    /**
     * Returns {bankName, icon}. For example, "招商银行信用卡" contains "招商", so it resolves to 招商银行 and
     * bank_cmb. With no keyword match, the input itself is used as the name.
     */
    public static Object[] getNameAndIconFromCardBean(String cardBin){
        String bankName = cardBin;
        // The first key found in HashMap iteration order wins, so when several keys occur in the
        // input the choice depends on that order.
        for(String tempKey: cardBinNameMap.keySet()){
            if(cardBin.contains(tempKey)){
                bankName = cardBinNameMap.get(tempKey);
                break;
            }
        }
        int icon = getIconFromName(bankName);

        return new Object[]{bankName,icon};
    }

    public static int getIconFromName(String bankName){
        int icon = -1;
        if(bankNameAndIconMap.containsKey(bankName)){
            icon = bankNameAndIconMap.get(bankName);
        }
        return icon;
    }
}
