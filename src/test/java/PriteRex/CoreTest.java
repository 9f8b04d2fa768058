/*
 * Builds one Core for both tests and mostly watches it: the listener's queue shows the
 * registration the Core sends on its own, and the recorded shutdowns show the power command from
 * its keep-alive. The second test then sends keep-alives itself, first to the listener and then to
 * a port with nothing behind it.
 */
package PriteRex;

import static org.junit.jupiter.api.Assertions.*;

import ZendeLix.ComplexString;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One Core against a test listener: it registers, then sends a keep-alive that is answered with
 * a power command. Its shutdown only records what it is asked, so nothing is powered off.
 */
class CoreTest {

	static final BlockingQueue<Core.ShutdownModes> shutdowns = new LinkedBlockingQueue<Core.ShutdownModes>();
	static TestServer server;
	static Core core;

	@BeforeAll
	static void start() throws Exception {
		server = new TestServer("Restart");
		// Records only forced calls, the kind a server power command makes, so nothing powers off.
		core = new Core("localhost", server.port()) {
			protected void shutdown(ShutdownModes mode, boolean forced) {
				if (forced) { shutdowns.add(mode); }
			}
		};
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	@Test
	void registration_sends_185_with_26_fields_and_saves_the_server_id() throws Exception {
		String message = server.messages.poll(20, TimeUnit.SECONDS);
		assertTrue(message.startsWith("185"), message);
		String[] fields = ComplexString.complex_ip_data_rebuild(message.substring(3));
		assertEquals(26, fields.length);
		assertEquals(EVPSettings.getValue(EVPSettings.STR_Client_GUID, ""), fields[0]);
		assertEquals("5.6.5.4", fields[3]);
		// The Core registers on its own, so this waits up to 100 polls of 100 ms for the state.
		for (int i = 0; i < 100 && core.getCurrentSystemState() != Core.SystemState.initialized; i++) { Thread.sleep(100); }
		assertEquals(Core.SystemState.initialized, core.getCurrentSystemState());
		assertEquals("srv-1", EVPHelperClass.getServerGUID());
	}

	@Test
	void keep_alive_carries_out_a_power_command_and_tells_whether_the_server_answered() throws Exception {
		assertEquals(Core.ShutdownModes.Restart, shutdowns.poll(20, TimeUnit.SECONDS));
		// The listener cleared its power mode after the first 186, so this answer is an empty
		// field: the call returns true and nothing is recorded.
		assertTrue(new NetEngineCLS(core, "localhost", server.port()).send_keep_alive_toServer());
		int gonePort;
		// The socket closes at once, leaving a port that refuses the connection.
		try (ServerSocket gone = new ServerSocket(0)) { gonePort = gone.getLocalPort(); }
		assertFalse(new NetEngineCLS(core, "localhost", gonePort).send_keep_alive_toServer());
		assertEquals(Core.SystemState.initialized, core.getCurrentSystemState());
		assertTrue(shutdowns.isEmpty());
	}

}//end CoreTest
