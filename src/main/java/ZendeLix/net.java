/*
 * Helpers for byte framing and local network discovery. AppendSize builds a length prefix with
 * UBound, FreeByte, EncloseByte and AppendByte, while getMacAddress and getBroadcastAddress walk
 * every NetworkInterface and collect hardware addresses and broadcast addresses as strings. A
 * SocketException during enumeration is printed, and whatever was collected so far is returned.
 */
package ZendeLix;

import PriteRex.Starter;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class net {



	/**
	 * Prefixes the array with its upper bound written as ASCII digits,
	 * enclosed on both sides by a delimiter byte.
	 */
	public static byte[] AppendSize(byte[] byt) {
		// Example: a 5-byte array has upper bound 4, so the result is 1, '4', 1 followed by the
		// five original bytes. The value written is the length minus one, not the length.
		Integer arrsize = UBound(byt);
		byte[] strSize_as_ASCII_Bytes = String.valueOf(arrsize).getBytes();
		
		byte fByte = FreeByte(strSize_as_ASCII_Bytes);
		strSize_as_ASCII_Bytes = EncloseByte(fByte, strSize_as_ASCII_Bytes);
		byt = AppendByte(strSize_as_ASCII_Bytes, byt);
		
		return byt;

	}

	/**
	 * Appends two byte[] arrays together: the bytes of the first array
	 * followed by the bytes of the second.
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	private static byte[] AppendByte(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		for (Integer i = 0; i < first.length; i++) {
			result[i] = first[i];
		}
		Integer grenze = first.length;
		for (Integer i = 0; i < second.length; i++) {
			result[i + grenze] = second[i];
		}
		return result;
	}

	private static byte[] EncloseByte(byte byt, byte[] bytArr) {
		byte[] ar = new byte[bytArr.length + 2];
		ar[0] = byt;
		for (Integer i = 0; i < bytArr.length; i++) {
			ar[i + 1] = bytArr[i];
		}

		// UBound(ar) is the last index, so the delimiter closes the array at both ends.
		ar[UBound(ar)] = byt;
		return ar;
	}

	// The delimiter byte is always 1
	private static byte FreeByte(byte[] strSize_as_ASCII_Bytes) {
		return 1;
	}

	private static Integer UBound(byte[] byt) {
		return byt.length - 1;
	}
	
	
	public static String[] getMacAddress(){
		ArrayList<String> res = new ArrayList<String>();
		
		try {

			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {

				NetworkInterface netInterFace = netInterfaces.nextElement();
				byte[] macBytes = netInterFace.getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, return null and are
				// skipped.
				if (macBytes == null)
					continue;

				Starter.Debug("MAC:"+getMacAddress_sub(macBytes));
				res.add(getMacAddress_sub(macBytes));

			}

		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return res.toArray(new String[0]);
	}

	private static String getMacAddress_sub(byte[] macBytes) {

		StringBuilder strBuilder = new StringBuilder();

		for (int i = 0; i < macBytes.length; i++) {
			// %02X formats each byte as two hex digits and treats negative bytes as unsigned, so
			// -1 becomes FF, giving text like 00-1A-FF with dashes only between bytes.
			strBuilder.append(String.format("%02X%s", macBytes[i],
					(i < macBytes.length - 1) ? "-" : ""));
		}

		return strBuilder.toString().toUpperCase();

	}
	
	
	
	public static String[] getBroadcastAddress() {
		ArrayList<String> res = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface ni = en.nextElement();
				Starter.Debug(" Display Name = " + ni.getDisplayName());

				List<InterfaceAddress> list = ni.getInterfaceAddresses();
				Iterator<InterfaceAddress> it = list.iterator();

				while (it.hasNext()) {
					InterfaceAddress ia = it.next();

					Starter.Debug(" Broadcast = " + ia.getBroadcast());
					if(ia == null) continue;
					InetAddress bca = ia.getBroadcast();
					// Only IPv4 addresses have a broadcast address; IPv6 ones return null here.
					if(bca == null) continue;
					// InetAddress.toString puts a slash in front of the address, which is removed
					// here; res.contains keeps each address only once even when several interfaces
					// share it.
					String bc = bca.toString().replaceAll("/", "").trim();
					if(!res.contains(bc)){
						res.add(bc);
						Starter.Debug("Broadcast detected: "+bc);
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return res.toArray(new String[0]);
	}

}
