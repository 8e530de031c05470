// Stand-in for the card-scanning SDK me.andpay.mobile.ocr: intent extra names for scan results (spelling as the SDK has it).
package me.andpay.mobile.ocr.utils;

public class ScanContants {

    public static final String BROCAST_PATH = "scan_brocast_path";

    public static final String BROCAST_ITEM = "scan_brocast_item";

    public static final String ID_CARD_NAME = "scan_id_card_name";

    public static final String ID_CARD_NUM = "scan_id_card_num";

    public static final String ID_CARD_PATH = "scan_id_card_path";

    public static final String BANK_CARD_NUM = "scan_bank_card_num";

    public static final String BANK_CARD_PATH = "scan_bank_card_path";

    public static final String BANK_CARD_HOLDER_NAME = "scan_bank_card_holder_name";
}
