package cn.dalrovio.platform_800x480_cn;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket that the game server's frames go through (PlatformTCP), against a local listener. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTCPTest {

	@Test
	public void sendsAgainOnTheSameConnectionObjectAfterItWasClosed() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			PlatformTCP tcp = new PlatformTCP("127.0.0.1", server.getLocalPort(), 5000, null);
			for (int frame = 1; frame <= 2; frame++) {
				tcp.connect();
				try (Socket peer = server.accept()) {
					peer.setSoTimeout(5000);
					for (int i = 0; i < 100 && tcp.getNetState() != PlatformNetConnect.CONNECT_OK; i++)
						Thread.sleep(50);
					tcp.send(new byte[] { (byte) frame });
					assertEquals(frame, peer.getInputStream().read());
					tcp.close();
					Thread.sleep(300); // the sender sees the closed connection and ends
				}
			}
		}
	}
}
