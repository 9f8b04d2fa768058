package PriteRex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Core.shutdown with os.name set to names that are not this machine's, so no real command runs.
 * The Core points at a closed port, so no power command can reach it.
 */
class ShutdownTest {

	static final String osName = System.getProperty("os.name");
	static Core core;

	@BeforeAll
	static void start() throws Exception {
		// Process launching reads os.name when it is first used: use it once under the real name.
		new ProcessBuilder("true").start().waitFor();
		System.setProperty("os.name", "NoSuchOS");
		int gonePort;
		try (ServerSocket gone = new ServerSocket(0)) { gonePort = gone.getLocalPort(); }
		core = new Core("localhost", gonePort);
	}

	@AfterAll
	static void restore() {
		System.setProperty("os.name", osName);
	}

	@Test
	void unmatched_system_runs_nothing() {
		assertDoesNotThrow(() -> core.shutdown(Core.ShutdownModes.None, true));
		assertThrows(IllegalArgumentException.class, () -> core.shutdown(Core.ShutdownModes.Restart, true));
	}

	@Test
	void windows_names_with_a_version_run_shutdown_exe() {
		System.setProperty("os.name", "Windows 10");
		try {
			IOException e = assertThrows(IOException.class, () -> core.shutdown(Core.ShutdownModes.Restart, true));
			assertTrue(e.getMessage().contains("shutdown.exe"), e.getMessage());
		}
		finally {
			System.setProperty("os.name", "NoSuchOS");
		}
	}

}//end ShutdownTest
