package PriteRex;

import ZendeLix.ComplexString;
import ZendeLix.Edic;
import ZendeLix.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A listener on a free local port for the tests: it queues each message it gets, decrypted, and
 * answers a 185 with "srv-1" and the first 186 with the power mode given.
 */
class TestServer implements AutoCloseable {

	final ServerSocket listener = new ServerSocket(0);
	final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	private String powerMode;

	TestServer(String powerMode) throws IOException {
		this.powerMode=powerMode;
		Thread accepting = new Thread(this::serve);
		accepting.setDaemon(true);
		accepting.start();
	}//end TestServer

	int port() {
		return listener.getLocalPort();
	}//end port

	private void serve() {
		while (!listener.isClosed()) {
			try (Socket client = listener.accept()) {
				byte[] message = client.getInputStream().readAllBytes();
				int headerEnd = 1;
				while (message[headerEnd] != 1) { headerEnd++; }
				String text = Edic.decrypt(new String(message, headerEnd + 1, message.length - headerEnd - 1));
				String answer = text.startsWith("185") ? "srv-1" : powerMode;
				if (text.startsWith("186")) { powerMode = ""; }
				client.getOutputStream().write(net.AppendSize(Edic.encrypt(ComplexString.complex_ip_data_build(new String[] {answer})).getBytes()));
				messages.add(text);
			} catch (IOException e) {
				// closed
			}
		}
	}//end serve

	public void close() throws IOException {
		listener.close();
	}//end close

}//end TestServer
