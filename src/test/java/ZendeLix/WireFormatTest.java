/*
 * Checks the wire pieces one at a time: field packing, the Edic cipher, the size frame and the day
 * test.
 */
package ZendeLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class WireFormatTest {

	@Test
	void complex_string_round_trip_keeps_empty_and_long_fields() {
		String[] fields = {"", "0123456789abc", "x"};
		assertArrayEquals(fields, ComplexString.complex_ip_data_rebuild(ComplexString.complex_ip_data_build(fields)));
	}

	@Test
	void edic_round_trip_and_text_that_is_not_base64_comes_back_as_it_is() {
		String cipher = Edic.encrypt("185record");
		assertNotEquals("185record", cipher);
		assertEquals("185record", Edic.decrypt(cipher));
		// Text that Base64 cannot decode passes through decrypt unchanged.
		assertEquals("not base64!", Edic.decrypt("not base64!"));
	}

	@Test
	void append_size_puts_the_upper_bound_between_two_1_bytes_in_front() {
		// The frame is a 1 byte, the size digits, a 1 byte, then the payload as it is.
		assertArrayEquals(new byte[] {1, '2', 1, 'a', 'b', 'c'}, net.AppendSize("abc".getBytes()));
	}

	@Test
	void is_today_only_for_the_current_day() {
		assertTrue(DateUtils.isToday(new Date()));
		assertFalse(DateUtils.isToday(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000)));
	}

}//end WireFormatTest
