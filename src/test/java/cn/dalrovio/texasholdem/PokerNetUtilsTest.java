/*
 * Checks PokerNetUtils framing both ways: getPackage wraps a PokerRequest behind a 10-byte header
 * of body length, sequence, ack and checksum, and getNetStream reads server frames, refusing a
 * sequence gap or a bad checksum and joining frames split over several reads. The sequence
 * counters persist between calls, so setUp calls clean() to reset them, and one test calls it
 * again midway.
 */
package cn.dalrovio.texasholdem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.dalrovio.texas.PokerProtos;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PokerNetUtilsTest {

	@Before
	public void setUp() {
		Main.instance = new Main();
		// The IMEI is sent as each request's id, as the first test checks.
		Main.instance.imei = "860000000000001";
		Main.instance.pph = new PukerProtocolHandler();
		PokerNetUtils.clean();
	}

	@Test
	public void requestFrameDecodesToTheCommand() throws Exception {
		byte[] buyin = PokerProtos.UserBuyin.newBuilder().setTableId(2).setSeatPos(-1).setStack(800).build().toByteArray();
		// The polling frame takes sequence 0, so the buy-in frame after it carries 1.
		PokerNetUtils.getPackage(1001, 7, PokerCMDType.CMD_TYPE_CONN_POLLING, null);
		byte[] frame = PokerNetUtils.getPackage(1001, 7, PokerCMDType.CMD_TYPE_BUYIN, buyin);

		ByteBuffer header = ByteBuffer.wrap(frame);
		int length = header.getInt();
		// The length field counts the body only, so it is the frame size minus the 10 header
		// bytes.
		assertEquals(frame.length - 10, length);
		assertEquals(1, header.getShort());
		assertEquals(0, header.getShort());
		PokerProtos.PokerRequest request = PokerProtos.PokerRequest.parseFrom(Arrays.copyOfRange(frame, 10, frame.length));
		assertEquals(PokerCMDType.CMD_TYPE_BUYIN, request.getCmdType());
		assertEquals(1001, request.getUid());
		assertEquals(7, request.getRoomId());
		assertEquals("860000000000001", request.getRequestId());
		PokerProtos.UserBuyin sent = PokerProtos.UserBuyin.parseFrom(request.getCmdData());
		assertEquals(-1, sent.getSeatPos());
		assertEquals(800, sent.getStack());
	}

	@Test
	public void serverFramesAreReadInSequence() throws Exception {
		PokerProtos.UserRoomChat chat = PokerProtos.UserRoomChat.newBuilder().setUid(1001).setMessage("你好").build();
		byte[] body = PokerProtos.PokerResultPackage.newBuilder().addResult(PokerProtos.ResultMessage.newBuilder()
				.setResultType(ResultMSGType.RESULT_MSG_TYPE_ROOM_CHAT).setData(chat.toByteString())).build().toByteArray();
		// Sequences 40, 41, 43, 44: the first two are in order, 43 skips 42, and 44's checksum is
		// one too high because of checksumError 1.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(concat(serverFrame(body, 40, 3, 0),
				serverFrame(body, 41, 4, 0), serverFrame(body, 43, 5, 0), serverFrame(body, 44, 6, 1))));

		PokerProtos.PokerResultPackage results = PokerProtos.PokerResultPackage.parseFrom(PokerNetUtils.getNetStream(in));
		assertEquals(1, results.getResultCount());
		PokerProtos.ResultMessage result = results.getResultList().get(0);
		assertEquals(ResultMSGType.RESULT_MSG_TYPE_ROOM_CHAT, result.getResultType());
		assertEquals("你好", PokerProtos.UserRoomChat.parseFrom(result.getData().toByteArray()).getMessage());
		PokerNetUtils.getNetStream(in);
		// the next client frame acknowledges the server's last recv seq, and its checksum counts it
		ByteBuffer ack = ByteBuffer.wrap(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_CONN_POLLING));
		assertEquals(4, ack.getShort(6));
		// The checksum is length + seq + ack, the same sum serverFrame builds.
		assertEquals((short) (ack.getInt(0) + ack.getShort(4) + 4), ack.getShort(8));

		try {
			PokerNetUtils.getNetStream(in);
			fail("a frame skipping seq 42 must be refused");
		} catch (SocketException expected) {
		}
		// The refused frame's header was read but not its body; skipping the body puts the stream
		// at frame 44.
		in.skipBytes(body.length);
		PokerNetUtils.clean();
		// After clean() the failure must be a plain IOException, not the SocketException of a gap,
		// so it is the spoiled checksum that refuses frame 44.
		try {
			PokerNetUtils.getNetStream(in);
			fail("a bad checksum must be refused");
		} catch (IOException expected) {
			assertEquals(IOException.class, expected.getClass());
		}
	}

	@Test
	public void aFrameArrivingInPiecesIsReadWholeAndTheSeqWrapsToZero() throws Exception {
		byte[] body = new byte[3000];
		Arrays.fill(body, (byte) 7);
		// 0xFFFF followed by 0: the 16-bit sequence wraps, and the second frame must still count
		// as the next one.
		byte[] wire = concat(serverFrame(body, 0xFFFF, 1, 0), serverFrame(body, 0, 2, 0));
		// TCP hands a large frame over in segments: here at most 1000 bytes a read
		DataInputStream in = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(wire)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each read returns at most 1000 bytes, so a 3000-byte body needs three reads and
				// getNetStream has to keep reading until it is whole.
				return super.read(b, off, Math.min(len, 1000));
			}
		});

		assertArrayEquals(body, PokerNetUtils.getNetStream(in));
		assertArrayEquals(body, PokerNetUtils.getNetStream(in));
	}

	private static byte[] serverFrame(byte[] body, int seq, int ack, int checksumError) {
		// Layout: int length, short seq, short ack, short checksum, body; a nonzero checksumError
		// spoils the checksum by that much.
		return ByteBuffer.allocate(10 + body.length).putInt(body.length).putShort((short) seq).putShort((short) ack)
				.putShort((short) (body.length + seq + ack + checksumError)).put(body).array();
	}

	private static byte[] concat(byte[]... parts) {
		ByteBuffer all = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
		Arrays.stream(parts).forEach(all::put);
		return all.array();
	}
}
