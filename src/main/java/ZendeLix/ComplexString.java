/*
 * Packs a String array into one string and unpacks it again: each entry is written as one digit
 * giving how many digits its length has, then the length in decimal, then the text, and
 * complex_ip_data_rebuild reads the entries back in that order.
 */
package ZendeLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Encode/Decode Strings from and into String[]
 * Each entry is stored as: digit count of the length, the length, the text.
 */

public class ComplexString {
	public static String[] complex_ip_data_rebuild(String data) {
		List<String> ready = new ArrayList<String>();
		int max = data.length();
		
		String lenghtpart_hex = "";
		String mydata = "";
		int len = 0;
		int len_digits = 0;

		int startindex = 0;
		int diff = 0;
		while (startindex < max) {

			// Input must be well formed, because a non-digit or a short tail throws instead of
			// being skipped; empty input yields an empty array.
			lenghtpart_hex = data.substring(startindex, startindex + 1);
			len_digits = Integer.parseInt(lenghtpart_hex);

			startindex += 1;

			diff = startindex + len_digits;
			String len_str = data.substring(startindex, diff);
			len = Integer.parseInt(len_str);

			startindex += len_digits;
			diff = startindex + len;

			mydata = data.substring(startindex, diff);
			ready.add(mydata);
			startindex += len;
		}
		return ready.toArray(new String[ready.size()]);
	}
	 public static String complex_ip_data_build(String[] values) {
		 
			String res = "";
	        for (String td : values) {
	            int len = td.length();
	            int len_digits = Integer.toString(len).length();
	            
	            // Example: "ab" gives "1"+"2"+"ab" = "12ab", and "hello world" gives "211hello
	            // world".
	            res += Integer.toHexString(len_digits) + Integer.toString(len) + td;
	        }
	        return res;
	 }
	
	
}
