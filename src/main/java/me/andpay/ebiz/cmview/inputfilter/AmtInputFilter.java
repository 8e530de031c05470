/*
 * Keeps an amount field formatted as currency by treating its digits as cents: a typed digit is
 * appended on the right, and a deletion drops the last digit. filter rebuilds the cent count from
 * the current text, writes the formatted amount into editText itself, then returns an empty string
 * so the original edit adds nothing.
 */
package me.andpay.ebiz.cmview.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import me.andpay.ti.util.StringUtil;

public class AmtInputFilter implements InputFilter{
	
	public EditText editText;

	public AmtInputFilter(EditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence souce, int sstart, int send,
			Spanned dest, int dstart, int dend) {

		// Multi-character input, including the text that setText below feeds back, passes through
		// unchanged, so the filter does not recurse.
		if (souce.length() > 1) {
			return souce;
		}

		try {
			NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);

			String newSou = null;
			
			if (StringUtil.isBlank(souce.toString())) {
				if(StringUtil.isBlank(dest.toString())){
					return dest;
				}
				Number destNumber = nf.parse(dest.toString());
				Double destD = destNumber.doubleValue() * 100;
				String destStr = String.valueOf(Math.round(destD));
				// 删除时去掉最后一位数字
				newSou = destStr.substring(0, destStr.length() - 1);
				// Deleting from a single cent digit leaves nothing, so it becomes zero.
				if (newSou.length() == 0) {
					newSou = "0";
				}
			} else {
				if(StringUtil.isBlank(dest.toString())){
					Double newSouD = Double.valueOf(souce.toString()) * 0.01;
					return nf.format(newSouD);
				}
				
				//输入前有值，取前值和新的输入合并
				Number destNumber = nf.parse(dest.toString());
				//原来的数值 123.45
				Double destD = destNumber.doubleValue() * 100;
				// E.g. ¥123.45 gives 12345; typing 6 yields 123456, shown as ¥1,234.56.
				newSou = String.valueOf(Math.round(destD)) + souce;
			}
			
			Double newSouD = Double.valueOf(newSou) * 0.01;
			String tmpStr = nf.format(newSouD);
			editText.setText(tmpStr);
			
			souce = "";
		} catch (ParseException e) {
			e.printStackTrace();
			// A null return lets the original edit through unfiltered.
			souce = null;
		}
		return souce;
	}

}
