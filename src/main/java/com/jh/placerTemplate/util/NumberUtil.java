/*
 * Rounds numeric strings half-up and formats them as text, dropping the decimal part when the
 * rounded value is whole. The int overload reuses the string version at scale 0 and parses its
 * result.
 */
package com.jh.placerTemplate.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {
	public static String totalNumber(String number, int scale) {
		String str = "";
		// An empty string or the literal text "null" yields "0" instead of being parsed.
		if (!"".equals(number) && !"null".equals(number)) {
			BigDecimal bigDec = new BigDecimal(number);
			double total = bigDec.setScale(scale, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			int totalDian = bigDec.setScale(0, BigDecimal.ROUND_HALF_UP)
					.intValue();
			// Worked example: "15.25" at scale 1 gives total 15.3 and totalDian 15, so the pattern
			// "0.0" is used and the result is "15.3". "15.00" at scale 2 gives "15".
			if (totalDian == total) {
				str = String.valueOf(totalDian);
			} else {
				String scaleStr = "0.";
				for (int i = 0; i < scale; i++) {
					scaleStr = scaleStr + "0";
				}
				if (scale == 0) {
					scaleStr = "0";
				}
				DecimalFormat df = new DecimalFormat(scaleStr);
				str = df.format(total);
			}
		} else {
			str = "0";
		}
		return str;
	}
	
	/**
	 * 支持格式为 15 的数据格式化成15、15.5的数据格式化成16
	 * @param number
	 * @return
	 */
	public static int totalNumber(String number) {	
		// Worked example: "15.5" rounds half-up to "16", which parses to 16; "" gives 0.
		return Integer.valueOf(totalNumber(number, 0));
	}
	

}
