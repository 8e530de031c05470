/*
 * Helpers for text fields: grouping digits with spaces while keeping the cursor in place, moving
 * the cursor, checking 18-character ID numbers, and setting text that may be blank.
 */
package me.andpay.ebiz.biz.util;

import android.widget.EditText;
import android.widget.TextView;

import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.util.IDCardUtil;

public class EditTextUtil {

  /**
   * Rebuilds s with a space before every character whose index, counted without spaces, is in
   * segmentIndexArray. For example, "62221" with {4} becomes "6222 1". The text is only rewritten
   * when the result differs from the input.
   */
  public static void segmentString(EditText editText, String s, int[] segmentIndexArray,
      int cursorIndex, boolean added) {
    String aNos = s.replace(" ", "").trim();
    StringBuffer aNosOut = new StringBuffer();
    int j = 0;

    for (int i = 0; i < aNos.length(); i++) {
      aNosOut.append(aNos.substring(i, i + 1));

      if (isSet(i, segmentIndexArray) && (i != 0)) {
        // j counts the spaces already inserted, so i + j is that character's position in the
        // buffer: with {4,8}, index 8 goes in after the first space.
        aNosOut.insert(i + j, " ");
        j++;
      }
    }

    String newstr = aNosOut.toString().trim();

    if (!newstr.equals(s)) {
      editText.setText(newstr);

      if (added) {
        int offset = 0;
        // When typing grows the text, the cursor moves forward by the added spaces as well:
        // "62221" typed at cursor 4 becomes "6222 1", and the selection moves to 4 + 1 + 1 = 6.
        if (newstr.length() > s.length()) {
          offset = newstr.length() - s.length();
          editText.setSelection(cursorIndex + offset + 1);
        } else {
          editText.setSelection(cursorIndex + 1);
        }
      } else {
        // On deletion the cursor stays where it was only if the old text ended with a space.
        if (s.endsWith(" ")) {
          editText.setSelection(cursorIndex);
        } else {
          editText.setSelection(cursorIndex + 1);
        }
      }
    }
  }

  public static void cursorMoveToEnd(EditText editText) {
    String refrnc = editText.getText().toString();
    int refrncLength = refrnc == null ? 0 : refrnc.length();
    editText.setSelection(refrncLength);
  }

  private static boolean isSet(int index, int[] segmentIndexArray) {
    boolean result = false;

    for (int i : segmentIndexArray) {
      if (index == i) {
        result = true;
        break;
      }
    }

    return result;
  }

  public static boolean validateIdentityCard(EditText identityEdit) {

    String identity = identityEdit.getEditableText().toString().replace(" ", "").trim();
    // Treats '*' as the letter X, which can appear as the last character of an 18-character ID,
    // before validating.
    if (identity.contains("*")) {
      identity = identity.replace("*", "X");
    }

    if (identity.length() != 18) {
      return false;
    }

    boolean validate = IDCardUtil.validate(identity);
    if (!validate) {
      return false;
    }

    return true;
  }

  public static void setEditText(TextView editText, String value) {
    if (editText != null) {
      if (StringUtil.isBlank(value)) {
        editText.setText("");
      } else {
        editText.setText(value);
      }
    }
  }

  /**
   * Same as the TextView version, but also moves the cursor to the end of a non-blank value.
   */
  public static void setEditText(EditText editText, String value) {
    if (editText != null) {
      if (StringUtil.isBlank(value)) {
        editText.setText("");
      } else {
        editText.setText(value);
        int valueLength = value == null ? 0 : value.length();
        editText.setSelection(valueLength);
      }
    }
  }
}
