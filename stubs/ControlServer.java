/*
 * A plain stand-in for the control server that the wake-on-LAN proxy registers with; it is not that
 * server and commands no machine. It speaks the proxy's framing with the project's own Edic, net and
 * ComplexString: build the project, then
 *   java -cp target/classes stubs/ControlServer.java [port] [power mode]
 * It prints each command with its fields, answers a 185 with its own ID and the first 186 with the
 * power mode given (an empty field after that, and for anything else).
 */
import ZendeLix.ComplexString;
import ZendeLix.Edic;
import ZendeLix.net;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.UUID;

public class ControlServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		String powerMode = args.length > 1 ? args[1] : "";
		String serverId = UUID.randomUUID().toString();
		try (ServerSocket listener = new ServerSocket(port)) {
			System.out.println("Control server stand-in " + serverId + " listening on port " + port);
			while (true) {
				try (Socket client = listener.accept()) {
					byte[] message = client.getInputStream().readAllBytes();
					int headerEnd = 1;
					while (headerEnd < message.length && message[headerEnd] != 1) { headerEnd++; }
					String text = Edic.decrypt(new String(message, headerEnd + 1, message.length - headerEnd - 1));
					String command = text.substring(0, 3);
					String[] fields = ComplexString.complex_ip_data_rebuild(text.substring(3));
					System.out.println(command + " with " + fields.length + " fields: " + Arrays.toString(fields));
					String answer = "";
					if (command.equals("185")) {
						answer = serverId;
					}
					else if (command.equals("186")) {
						answer = powerMode;
						powerMode = "";
					}
					String framed = Edic.encrypt(ComplexString.complex_ip_data_build(new String[] {answer}));
					client.getOutputStream().write(net.AppendSize(framed.getBytes()));
				} catch (Exception e) {
					System.out.println("Exception: " + e);
				}
			}
		}
	}//end main

}//end ControlServer
