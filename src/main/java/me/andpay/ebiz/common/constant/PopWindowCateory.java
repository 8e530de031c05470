/*
 * Three string keys; each value is its constant's name rewritten in lower camel case.
 */
package me.andpay.ebiz.common.constant;

public class PopWindowCateory {
  public static final String INVITATION_STATE = "invitationState";
  
  public static final String REVIEW_STATE = "reviewState";
  
  public static final String REVIEW_STYLE = "reviewStyle";
  
}
