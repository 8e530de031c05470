/*
 * Reads a party's allowed fee-rate range from its extended config and answers questions about it.
 * microPartyType "0" selects the personal keys, and any other value, null included, selects the
 * corporate keys. Stored rates are fractions, while getFixedChargeRate and getRateIndicate work in
 * percent by multiplying by 100. getRateIndicate builds on getChargeRateInterval to classify a
 * rate against the range.
 */
package me.andpay.ebiz.biz.util;

import java.math.BigDecimal;

import me.andpay.ebiz.common.contextdata.PartyInfo;

/**
 * 有些产品的扣率是固定的
 */
public class AgentChargeRateUtil {

    /**
     * These values match what getRateIndicate returns: below the minimum, inside the inclusive
     * range, above the maximum.
     */
    private static final int LOWER_MIN_RATE = -1;

    private static final int IN_RATE_INTERVAL = 0;

    private static final int UPPER_MAX_RATE = 1;

    /**
     * 扣率是否固定
     *
     * @param microPartyType
     * @return
     */
    public static boolean isFixedChargeRate(PartyInfo partyInfo,
            String microPartyType) {
        String minFeeRateStr = null, maxFeeRate = null;

        if ("0".equals(microPartyType)) {
            minFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "personMinFeeRate");
            maxFeeRate = (String) partyInfo.getExtFuncConfigs().get(
                    "personMaxFeeRate");
        }
        // 企业用
        else {
            minFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "corpMinFeeRate");
            maxFeeRate = (String) partyInfo.getExtFuncConfigs().get(
                    "corpMaxFeeRate");
        }

        // The check compares the config strings as text, not as numbers, so "0.006" and "0.0060"
        // count as different.
        return minFeeRateStr.equals(maxFeeRate);
    }

    /**
     * 获得扣率
     *
     * @param partyInfo
     * @param microPartyType
     * @return
     */
    public static BigDecimal getFixedChargeRate(PartyInfo partyInfo,
            String microPartyType) {
        String minFeeRateStr = null;
        if ("0".equals(microPartyType)) {// 个人用微商
            minFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "personMinFeeRate");
        } else {// 企业用
            minFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "corpMinFeeRate");
        }
        // The result is in percent; for example, a stored "0.0060" becomes 0.6000, keeping the
        // scale of the stored string.
        return (new BigDecimal(minFeeRateStr))
                .multiply(new BigDecimal(100));
    }

    /**
     * Strips trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character: "0.6000" becomes "0.6", "1.00" becomes "1", and "100" is left unchanged.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 获得扣率变动区间，返回0为最小扣率，1为最大扣率
     *
     * @param partyInfo
     * @param microPartyType
     * @return
     */
    public static BigDecimal[] getChargeRateInterval(PartyInfo partyInfo,
            String microPartyType) {
        String minFeeRateStr = null;
        String maxFeeRateStr = null;
        if ("0".equals(microPartyType)) {// 个人用微商
            minFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "personMinFeeRate");
            maxFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "personMaxFeeRate");
        } else {// 企业用
            minFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "corpMinFeeRate");
            maxFeeRateStr = (String) partyInfo.getExtFuncConfigs().get(
                    "corpMaxFeeRate");
        }

        // Index 0 holds the minimum and index 1 the maximum, both as stored fractions, not
        // percent.
        BigDecimal[] minAndMaxRate = new BigDecimal[2];
        minAndMaxRate[0] = new BigDecimal(minFeeRateStr);
        minAndMaxRate[1] = new BigDecimal(maxFeeRateStr);

        return minAndMaxRate;
    }

    /**
     * feeRate is expected in percent. With min "0.0038" and max "0.0060", a rate of 0.3 gives -1,
     * 0.38 through 0.60 give 0, and 0.7 gives 1; both bounds count as inside.
     */
    public static int
        getRateIndicate(PartyInfo partyInfo ,String microPartyType ,
                BigDecimal feeRate){
        // Starting at 1 means that a rate failing both comparisons is reported as above the
        // maximum.
        int indicate = 1;
        BigDecimal[] minAndMaxRate = getChargeRateInterval(
                partyInfo,microPartyType);

        if(feeRate.compareTo(minAndMaxRate[0].
                multiply(new BigDecimal(100))) < 0){
            indicate = -1;
        } else if(feeRate.compareTo(minAndMaxRate[1].
                multiply(new BigDecimal(100))) <= 0){
            indicate = 0;
        }

        return indicate;
    }


}
