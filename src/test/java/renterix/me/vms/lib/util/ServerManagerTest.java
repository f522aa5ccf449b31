/*
 * Picks a server, saves ServerManager and then simulates a restart. The restart clears the manager
 * singleton and the RPC client's server, then reuses PrefsHelperTest.restartApp. The test checks
 * that a fresh ServerManager restores the same single server. It also checks that the RPC client
 * points at that server again, which shows that startup reconnects it from the saved state.
 */
package renterix.me.vms.lib.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import jsonrpc.api.client.RpcClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelperTest;

/** The server the user picked is still the current one, and the one called, after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
	@Test
	public void currentServerKeptAcrossRestart() throws Exception {
		// ServerManager outlives a test; a new process (and this test) starts without one
		Field instance = ServerManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ServerManager manager = ServerManager.getInstance();
		manager.setCurrentServer(new ServerInfo(null, "Den", null, null, "127.0.0.1", 40123, "vms",
				"MediaServer", null, null, 0, "den-1", null, null, null, null, null));
		// Writes the current server to persistent storage, which the restart must read back.
		manager.save();

		// the restart: nor ServerManager nor the client's server survive the old process
		instance.set(null, null);
		// Without this, the client could still hold the old address, and the base-URL check would
		// prove nothing.
		RpcClient.setServer(null, 0);
		PrefsHelperTest.restartApp();

		ServerInfo current = ServerManager.getInstance().getCurrentServer();
		assertEquals("Den 127.0.0.1:40123 den-1", current.getName() + " " + current.getHost() + ":"
				+ current.getPort() + " " + current.getUuid());
		// Exactly one server is restored, with no duplicate entry.
		assertEquals(1, ServerManager.getInstance().getServerCount());
		// The base URL is built as http, then the host, then the port.
		assertEquals("http://127.0.0.1:40123", RpcClient.getInstance().getBaseUrl());
		// Leaves no manager behind for later tests.
		instance.set(null, null);
	}
}
