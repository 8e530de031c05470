/*
 * Holds a flex field definition list; FLEX_FIELD_NAME equals that field's name.
 */
package me.andpay.ebiz.common.util;

import java.util.ArrayList;

import me.andpay.ac.term.api.base.FlexFieldDefine;

public class ClassTypes {
    public static final String FLEX_FIELD_NAME = "flexFieldDefine";

    public ArrayList<FlexFieldDefine> flexFieldDefine;
}
