// Stand-in for the card-scanning SDK me.andpay.mobile.ocr: the kinds of card a ScanManager scans.
package me.andpay.mobile.ocr.utils;

public class ScanTypesConstants {

    public static final int BANK = 1;

    public static final int ID_CARD = 2;
}
