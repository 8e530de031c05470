/*
 * InputFilter that trims whitespace from both ends of an inserted range containing an ASCII space
 * and keeps the inner spaces; other input returns null and is kept as typed.
 */
package me.andpay.mobile.baseui.inputFilter;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class TrimInputFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence out = null;
		for (int i = start; i < end; i++) {
			if (source.charAt(i) == ' ') {
				char[] v = new char[end - start];
				TextUtils.getChars(source, start, end, v, 0);
				String raw = new String(v);
				String s = raw.trim();
				// This is the offset of the trimmed text within the range, used to copy spans: "
				// ab " gives a lead of 2 and spans from start+2 to start+4.
				int lead = raw.indexOf(s);
				if (source instanceof Spanned) {
					SpannableString sp = new SpannableString(s);
					TextUtils.copySpansFrom((Spanned) source, start + lead, start + lead + s.length(), null, sp, 0);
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
