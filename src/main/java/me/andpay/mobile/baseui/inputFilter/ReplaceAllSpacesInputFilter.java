/*
 * InputFilter that, when the inserted range contains an ASCII space, strips leading and trailing
 * whitespace and every remaining space, so " 12 34" becomes "1234". Otherwise it returns null, and
 * the input is kept as typed.
 */
package me.andpay.mobile.baseui.inputFilter;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

public class ReplaceAllSpacesInputFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence out = null;
		for (int i = start; i < end; i++) {
			if (source.charAt(i) == ' ') {
				char[] v = new char[end - start];
				TextUtils.getChars(source, start, end, v, 0);
				String s = new String(v).trim().replace(" ", "");
				// For spanned input the same deletions are applied to a builder so the spans shift
				// with the text, and those spans are then copied onto the new string.
				if (source instanceof Spanned) {
					SpannableStringBuilder b = new SpannableStringBuilder(source, start, end);
					int a = 0, z = b.length();
					while (a < z && b.charAt(a) <= ' ') a++;
					while (z > a && b.charAt(z - 1) <= ' ') z--;
					b.delete(z, b.length());
					b.delete(0, a);
					for (int j = b.length() - 1; j >= 0; j--) {
						if (b.charAt(j) == ' ') b.delete(j, j + 1);
					}
					SpannableString sp = new SpannableString(s);
					TextUtils.copySpansFrom(b, 0, b.length(), null, sp, 0);
					out = sp;
				} else {
					out = s;
				}
				break;
			}
		}
		return out;
	}
}
