package PriteRex;

import ZendeLix.ComplexString;
import ZendeLix.Edic;
import ZendeLix.net;

import java.io.IOException;
import java.net.Socket;

/**
 * Talks to the control server, one TCP connection an exchange: the message goes out encrypted and
 * framed by net.AppendSize, and the answer comes back framed the same way.
 */
public class NetEngineCLS {

	/**
	 * Keeps a silent server from holding the job forever.
	 */
	private static final int Read_Timeout_ms=30000;

	private Core core;
	private String serverName;
	private int serverPort;

	public NetEngineCLS(Core core, String serverName, int serverPort) {
		this.core=core;
		this.serverName=serverName;
		this.serverPort=serverPort;
	}//end NetEngineCLS


	/**
	 * A non-empty first answer field is the server's ID and is saved for the next registration.
	 * Success sets the state to initialized, failure to error.
	 */
	public boolean sendCommandToServer(String command) {
		try {
			String[] answer = exchange(command);
			if (answer.length>0 && !answer[0].isEmpty()) {
				EVPSettings.SetValue(EVPSettings.STR_Server_GUID, answer[0]);
			}
			core.setCurrentSystemState(Core.SystemState.initialized);
			return true;
		} catch (Exception e) {
			core.setCurrentSystemState(Core.SystemState.error);
			Starter.Debug("sendCommandToServer Exception: " + e.toString());
			return false;
		}
	}//end sendCommandToServer


	/**
	 * Returns whether the server answered; leaves the state alone. A first answer field that names
	 * a ShutdownModes value is carried out.
	 */
	public boolean send_keep_alive_toServer() {
		String[] answer;
		try {
			String[] fields = { EVPHelperClass.getGUID(), String.valueOf(core.getUptimeInMinutes()) };
			answer = exchange("186" + ComplexString.complex_ip_data_build(fields));
		} catch (Exception e) {
			Starter.Debug("send_keep_alive_toServer Exception: " + e.toString());
			return false;
		}
		if (answer.length>0 && !answer[0].isEmpty()) {
			try {
				Starter.Debug("Power command from server: " + answer[0]);
				core.shutdown(Core.ShutdownModes.valueOf(answer[0]), true);
			} catch (Exception e) {
				Starter.Debug("Power command Exception: " + e.toString());
			}
		}
		return true;
	}//end send_keep_alive_toServer


	/**
	 * Sends the message, then reads the answer to its end, drops its header (byte 1, the size
	 * digits, byte 1), decrypts it and splits it into its fields.
	 */
	private String[] exchange(String message) throws IOException {
		try (Socket socket = new Socket(serverName, serverPort)) {
			socket.setSoTimeout(Read_Timeout_ms);
			socket.getOutputStream().write(net.AppendSize(Edic.encrypt(message).getBytes()));
			socket.shutdownOutput();
			byte[] answer = socket.getInputStream().readAllBytes();
			int headerEnd=1;
			while (headerEnd<answer.length && answer[headerEnd]!=1) { headerEnd++; }
			if (headerEnd>=answer.length) {
				throw new IOException("No answer from " + serverName + ":" + serverPort);
			}
			String text = new String(answer, headerEnd+1, answer.length-headerEnd-1);
			return ComplexString.complex_ip_data_rebuild(Edic.decrypt(text));
		}
	}//end exchange

}//end NetEngineCLS
