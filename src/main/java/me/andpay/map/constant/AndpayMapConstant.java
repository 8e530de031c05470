/*
 * Holds one request code and three string constants, whose values match their names: two addresses
 * and a city name.
 */
package me.andpay.map.constant;

public class AndpayMapConstant {
    public static final int REQUEST_ADDRESS_CODE = 10000;

    public static final String Income_Address = "incomeAddress";//收款地址

    public static final String Outcome_Address = "outcomeAddress";//付款地址

    public static final String CityName= "cityName";//城市名称
}
