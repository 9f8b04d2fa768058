package ZendeLix;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class DateUtils {

	public static Date Now() {
		return new Date();
	}//end Now

	/**
	 * True when the date falls on this machine's current calendar day.
	 */
	public static boolean isToday(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
	}//end isToday

}//end DateUtils
