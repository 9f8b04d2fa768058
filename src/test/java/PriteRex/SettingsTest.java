package PriteRex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void starter_saves_server_and_falls_back_to_port_8088() {
		// A name that resolves nowhere, so the Core it starts reaches no server.
		Starter.main(new String[] {"no-such-host.invalid", "notaport", "-d"});
		assertEquals("no-such-host.invalid", EVPSettings.getValue(EVPSettings.STR_ServerName, ""));
		assertEquals(8088, EVPSettings.getValue(EVPSettings.STR_ServerPort, 0));
	}

	@Test
	void client_id_is_saved_and_reused() {
		assertEquals(EVPHelperClass.getGUID(), EVPHelperClass.getGUID());
	}

}//end SettingsTest
