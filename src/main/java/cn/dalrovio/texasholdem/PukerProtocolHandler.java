/*
 * Decodes the poker server's replies and routes each one into game state or a UI message. The
 * replies arrive over two transports: a TCP stream through `receive(DataInputStream)` and HTTP
 * lobby replies through `receive(HttpResponse)`. The stream path unwraps a `PokerResultPackage` in
 * `getNetData`. Each `ResultMessage` inside it goes, in order, to a small parse-and-forward method
 * that updates `Main.instance`. `keepLive` runs a polling and watchdog loop, and the teardown
 * methods close the shared `PokerNetUtils.tcp` connection. The HTTP path switches on the type of
 * the last request made through `PokerNetUtils.http` to pick which protobuf to parse. Teardown
 * sets `exception`, which stops further stream decoding until a new handler is built.
 */
package cn.dalrovio.texasholdem;

import android.os.Message;

import cn.dalrovio.platform_800x480_cn.NetPackage;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformNetConnect;
import cn.dalrovio.platform_800x480_cn.ProtocolHandler;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class PukerProtocolHandler implements ProtocolHandler {

	/**
	 * Chooses the stream format: when true, `receive` reads a raw 8-byte header and body instead
	 * of a protobuf package from `PokerNetUtils.getNetStream`.
	 */
	boolean baijieTest = false;

	/**
	 * Time in ms of the last keep-alive poll. Zero turns polling off, and `keepLive` only moves it
	 * forward once it is already non-zero.
	 */
	long connOkstartTime = 0;

	long waitSericeTime = 0;

	/**
	 * Watchdog timestamp: when non-zero and more than 20000 ms old, `keepLive` reconnects. Each
	 * request response resets it to 0.
	 */
	long sendTime = 0;

	/**
	 * Watchdog timestamp: any non-zero value earlier than now makes `keepLive` reconnect. Each
	 * request response resets it to 0.
	 */
	long oldestRecvTime = 0;

	/**
	 * Set by every teardown method so that `receive` stops parsing protobuf data from a stream
	 * that is being or has been closed.
	 */
	boolean exception = false;

	public PukerProtocolHandler() {
		exception = false;
	}

	@Override
	public void receive(DataInputStream dis) throws IOException {
		try {
			if (dis == null) {
				Platform.log("dis == null");
				return;
			}

			// `available()` only tests for buffered bytes: a zero result means no data yet, not
			// end of stream.
			if (dis.available() != 0) {

				Platform.log("dis != null");
				if (baijieTest) {

					// big-endian header: package type followed by package size
					int packageType = (dis.readByte() << 24) + ((dis.readByte() & 0xFF) << 16) + ((dis.readByte() & 0xFF) << 8) + (dis.readByte() & 0xFF);
					Platform.log(" receive 2 a =" + packageType);

					int packageSize;

					packageSize = (dis.readByte() << 24) + ((dis.readByte() & 0xFF) << 16) + ((dis.readByte() & 0xFF) << 8)
							+ (dis.readByte() & 0xFF);

					switch (packageType) {
					case 0: // KeepLive
						break;
					case 1:
						// The size must fit in the bytes already buffered. A negative size or a
						// short read ends in `IOException`, which the catch below turns into
						// `shutDownConnect`.
						if (packageSize < 0 || packageSize > dis.available()) {
							throw new IOException("invalid package size " + packageSize);
						}
						byte[] data = new byte[packageSize];
						dis.read(data);
						Platform.log(" receive 3 ");
						// Wraps the body as net package type 1 and hands it to the model
						// registered as "room".
						ModelManager.getModelByName("room").getNetData(NetPackage.getNetPackage(1, data));
						break;
					default:
						break;
					}

				} else {
					// Once a teardown has set `exception`, buffered data is left unread.
					if (!exception) {
						byte[] msg;
						msg = PokerNetUtils.getNetStream(dis);
						if (msg != null) {
							getNetData(msg);
						}
					}
				}
			}
		} catch (SocketException e) {
			Platform.log2("SocketException = " + e.toString());
			missDatConnect();
		} catch (InvalidProtocolBufferException e) {
			Platform.log2("ProtBufEx = " + e.toString());
			shutDownConnect("ProtBufEx");
		} catch (IOException e) {
			Platform.log2("IOE = " + e.toString());
			shutDownConnect("CRC");
		} catch (Exception e) {
			e.printStackTrace();
			Platform.log2("EX = " + e.toString());
			shutDownConnect(e.toString());
		}
	}

	/**
	 * Handles the server's reply to a client command. It syncs the clock offset, clears both
	 * watchdog timestamps and then acts on the return code. Most failure codes become a single
	 * empty UI message.
	 */
	public void requestResponse(byte[] result) throws InvalidProtocolBufferException {
		PokerProtos.RequestResponse rr;
		rr = PokerProtos.RequestResponse.parseFrom(result);

		int serviceTime = rr.getTimestamp();
		// Offset in ms between server and local clocks. With a server timestamp of 100 s and a
		// local time of 99,500 ms, the offset is 100,000 − 99,500 = 500.
		TimeInfo.offectTime = (serviceTime * 1000) - (int) System.currentTimeMillis();

		Platform.log("rr.getRetcode() = " + rr.getRetcode());

		if (Main.instance.debug_time) {
			Main.instance.netTime = System.currentTimeMillis() - Main.instance.netNowTime;
		}
		// Any response proves the link is alive, so both watchdog timers checked in `keepLive` are
		// disarmed here.
		sendTime = 0;
		oldestRecvTime = 0;
		switch (rr.getRetcode()) {
		case PokerCMDRetCode.OK:
			time = 0;
			break;
		case PokerCMDRetCode.HAS_BEEN_KICK:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NOT_ALLOW_SIT_BY_KICK);
			break;
		case PokerCMDRetCode.USER_TOO_MUCH_CHAT:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CHEAT_TOO_MUCH);
			break;

		case PokerCMDRetCode.ERROR_USE_ITEM_NOT_ALLOWED:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CANNOT_USE_ITEM);
			break;

		case PokerCMDRetCode.ERROR_USE_ITEM_NO_ENOUGH_CHIPS:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CANNOT_USE_ITEM_NO_CHIPS);
			break;

		case PokerCMDRetCode.ERROR_KICK_OFF_USER_AGAIN:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CANNOT_USE_KICK_OFF_USER_AGAIN);
			break;

		case PokerCMDRetCode.NO_ROOM_IN_SERVER:
			Main.instance.s_gameState = Main.ST_REGETFITROOM;
			break;

		case PokerCMDRetCode.ERROR_SESSION_KEY: // session 过期
			Main.instance.reLogin();
			break;

		case PokerCMDRetCode.OTHER_CLEINT_LOGGING: // 有其他人登陆
			Platform.aam.throwAlertMessage(12, "OTHER CLEINT LOGGING");
			break;

		case PokerCMDRetCode.LOGGED_IN_OTHER_ROOM: // 自动换房间
			// Drops the current room connection before switching rooms. The new room id comes from
			// the text message, and a non-numeric value throws `NumberFormatException`, which
			// `receive` turns into `shutDownConnect`.
			if (PokerNetUtils.tcp != null) {
				PokerNetUtils.tcp.close();
				PokerNetUtils.tcp = null;
			}
			int roomid = Integer.valueOf(rr.getRetmsg());
			Main.instance.reConnNewRoom(roomid);
			break;

		case PokerCMDRetCode.UNKNOWN_SYS_ERROR:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.UNKNOWN_SYS_ERROR);
			break;

		case PokerCMDRetCode.NOT_LOGGEDIN_USER:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NOT_LOGGEDIN_USER);
			break;

		case PokerCMDRetCode.ROOM_FULL_USER_ONLINE:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ROOM_FULL_USER_ONLINE);
			break;

		case PokerCMDRetCode.ROOM_IS_CLOSING:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ROOM_IS_CLOSING);
			break;

		case PokerCMDRetCode.ROOM_BANKROLL_LIMIT:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ROOM_BANKROLL_LIMIT);
			break;

		case PokerCMDRetCode.ROOM_LEVEL_LIMIT:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ROOM_LEVEL_LIMIT);
			break;

		case PokerCMDRetCode.SERVER_IN_SHUTDOWN:
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.SERVER_IN_SHUTDOWN);
			break;

		case PokerCMDRetCode.SEAT_NOT_EMPTY:
			// Rebuilds the rejected buy-in from the original request echoed in the response. It
			// keeps the table and stack, resends the buy-in with seat position −1 and turns off
			// auto-start.
			PokerProtos.UserBuyin ub;
			ub = PokerProtos.UserBuyin.parseFrom(rr.getRequest().getCmdData().toByteArray());
			PokerProtos.UserBuyin.Builder ub2 = PokerProtos.UserBuyin.newBuilder();
			ub2.setTableId(ub.getTableId());
			ub2.setSeatPos(-1);
			ub2.setStack(ub.getStack());
			Main.instance.autoStartGame = false;
			byte[] data = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_BUYIN, ub2.build().toByteArray());
			PokerNetUtils.tcp.send(data);
			break;
		case PokerCMDRetCode.ERROR_BUYIN_STACK:
			Main.instance.autoStartGame = false;
			// The message is expected as "min-max", and the part before the first '-' is the
			// minimum stack: "2000-40000" gives 2000. Without a '-', `indexOf` returns −1 and
			// `substring` throws. `receive` catches that and shuts the connection down.
			String back = rr.getRetmsg();
			Platform.log("back = "+back);
			int num = back.indexOf("-");
			long minStack = Long.parseLong(back.substring(0, num));
			
			Main.instance.table.systemAutoBuyIn(minStack);
			break;
		default:
			break;
		}
	}

	/**
	 * The handlers from here to `showDown` each parse one result body into its protobuf and pass
	 * it to the matching table, room or hand object. A malformed body throws
	 * `InvalidProtocolBufferException`, which `receive` turns into `shutDownConnect("ProtBufEx")`.
	 */
	public void initSceen(byte[] data) throws InvalidProtocolBufferException {
		Platform.log(" initSceen ");
		PokerProtos.ResultInitScene ris = PokerProtos.ResultInitScene.parseFrom(data);
		Main.instance.initBegin(ris);

	}

	public void enterRoom(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultUserEnterRoom ruer = PokerProtos.ResultUserEnterRoom.parseFrom(data);
		Main.instance.room.updateLoggedinUsers(ruer);
	}

	public void userBuyIn(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultUserBuyin rub = PokerProtos.ResultUserBuyin.parseFrom(data);
		Main.instance.table.userBuyIn(rub);
	}

	public void userStayus(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultUserStatus rus = PokerProtos.ResultUserStatus.parseFrom(data);
		Main.instance.table.hand.userStayusUpdate(rus);
	}

	public void btttingAction(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.BettingAction ba = PokerProtos.BettingAction.parseFrom(data);
		Main.instance.table.hand.bettingRound(ba);
	}

	/**
	 * Chat is passed to the UI thread as the message object rather than applied here.
	 */
	public void roomChat(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.UserRoomChat urc = PokerProtos.UserRoomChat.parseFrom(data);
		Message msg = new Message();
		msg.what = TexasHandleMessage.ADD_GAME_DIALOG;
		msg.obj = urc;
		Platform.androidUIhander.sendMessage(msg);
	}

	public void startingHand(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultStartingHand rsh = PokerProtos.ResultStartingHand.parseFrom(data);
		Main.instance.table.hand.startingHand(rsh);
	}

	public void roundEnd(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultRoundEnd rre = PokerProtos.ResultRoundEnd.parseFrom(data);
		Main.instance.table.hand.roundEnd(rre);
	}

	public void roundNext(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultRoundNext rrn = PokerProtos.ResultRoundNext.parseFrom(data);
		Main.instance.table.hand.roundNext(rrn);
	}

	public void showDown(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.ResultShowdown rsd = PokerProtos.ResultShowdown.parseFrom(data);
		Main.instance.table.hand.showDown(rsd);
	}

	/**
	 * Base drawable ids indexed by the item's use type. The display item id is added as an offset
	 * to pick the animation. A use type other than 0 or 1 throws an index exception, which
	 * `receive` catches.
	 */
	int[] gifID = { R.drawable.express_action_0000, R.drawable.express_action_1000 };

	/**
	 * Plays the item animation on the seat whose user id matches, then deducts the item's chip
	 * cost from that player. If the player is the local user, the deduction is mirrored into
	 * `hall_Myself`. The chip step is skipped when the cost is 0.
	 */
	public void expression(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.UseDisplayItem udi = PokerProtos.UseDisplayItem.parseFrom(data);
		// Only the first seat with a matching user id gets the animation. Empty seats are skipped.
		for (int i = 0; i < Main.instance.room.getSeat_num(); i++) {
			if (Main.instance.table.seat[i] != null) {
				if (Main.instance.table.seat[i].getUid() == udi.getUid()) {
					int type = udi.getUseType();
					TexasHandleMessage.gameExpress.startGif(i, gifID[type] + udi.getDisplayItemId(), udi.getChips());
					break;
				}
			}
		}

		if (udi.getChips() != 0) {
			for (int i = 0; i < Main.instance.room.playerUsers.size(); i++) {
				if (Main.instance.room.playerUsers.get(i).getUid() == udi.getUid()) {
					long bankroll = Main.instance.room.playerUsers.get(i).getBankroll() - udi.getChips();
					Main.instance.room.playerUsers.get(i).setBankroll(bankroll);
					if (Main.instance.room.playerUsers.get(i).getUid() == Main.instance.hall_Myself.getUid())
						Main.instance.hall_Myself.setBankroll(bankroll);
					break;
				}
			}
		}

	}

	public void kickoff(byte[] data) throws InvalidProtocolBufferException {
		PokerProtos.UseKickOffItem ukoi = PokerProtos.UseKickOffItem.parseFrom(data);
		// my kick went through: one item of package card 303 has been used
		if (ukoi.getFromUid() == Main.instance.uid_mySelf)
			Main.instance.thall.packagecard.get(303).num--;
		// The UI shows the kick from the parsed message, which goes to the handler as the message
		// object.
		Message msg = new Message();
		msg.what = TexasHandleMessage.SHOW_KICKOFF;
		msg.obj = ukoi;
		Platform.androidUIhander.sendMessage(msg);
	}

	/**
	 * The server closing this connection: the client first sends a reply built by `getPackage(4)`,
	 * then acts on the shutdown code.
	 */
	public void connShutDown(byte[] data) throws InvalidProtocolBufferException {
		Platform.log(" you out ! connShutDown ");
		PokerNetUtils.tcp.send(PokerNetUtils.getPackage(4));

		PokerProtos.ResultConnShutdown rcs;
		rcs = PokerProtos.ResultConnShutdown.parseFrom(data);
		switch (rcs.getCode()) {
		case ConnShutdownCode.CONN_SHUTDOWN_UNKOWN:
			Platform.aam.throwAlertMessage(AlertMessageType.CONN_SHUTDOWN_UNKOWN, "网络连接错误");
			break;

		case ConnShutdownCode.CONN_SHUTDOWN_OTHER_LOGIN:
			// The socket is closed and cleared before the UI is told, so no later poll or send
			// uses it.
			if (PokerNetUtils.tcp != null) {
				PokerNetUtils.tcp.close();
				PokerNetUtils.tcp = null;
			}
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.SAMEUSERENTER);
			break;

		case ConnShutdownCode.CONN_SHUTDOWN_ROOM_CLOSE:
			if (PokerNetUtils.tcp != null) {
				PokerNetUtils.tcp.close();
				PokerNetUtils.tcp = null;
			}
			Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.ROOM_IS_CLOSING);
			break;

		default:
			break;
		}
	}

	/**
	 * Unwraps one stream package and dispatches every contained result, in the order received, to
	 * its handler. An exception from any handler stops the remaining results and propagates to
	 * `receive`.
	 */
	public void getNetData(byte[] msg) throws InvalidProtocolBufferException {
		PokerProtos.PokerResultPackage prp;

		prp = PokerProtos.PokerResultPackage.parseFrom(msg);

		Platform.log("result.size = " + prp.getResultCount());

		byte[] data;
		// `pos` counts results only for the log line.
		int pos = 0;
		// When timing debug is on, the time spent processing the whole package is stored on
		// `Main.instance`.
		if (Main.instance.debug_time) {
			Main.instance.packageProcessNowTime = System.currentTimeMillis();
		}
		for (PokerProtos.ResultMessage result : prp.getResultList()) {

			data = result.getData().toByteArray();

			Platform.log(" pos = " + pos + " result.getResultType() = " + result.getResultType());
			switch (result.getResultType()) {
			case ResultMSGType.RESULT_MSG_TYPE_REQUEST_RESPONSE:
				Platform.log("REQUEST_RESPONSE");
				requestResponse(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_INIT_SCENE:

				Platform.log("INIT_SCENE");
				initSceen(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_USER_ENTER_ROOM:
				Platform.log("USER_ENTER_ROOM");
				enterRoom(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_USER_BUYIN:
				Platform.log("USER_BUYIN");
				userBuyIn(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_USER_STATUS:
				Platform.log("USER_STATUS");
				userStayus(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_BETTING_ACTION:
				Platform.log("BETTING_ACTION");
				btttingAction(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_ROOM_CHAT:
				Platform.log("ROOM_CHAT");
				roomChat(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_STARTING_HAND:
				Platform.log("STARTING_HAND");
				startingHand(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_ROUND_NEXT:
				Platform.log("ROUND_NEXT");
				roundNext(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_ROUND_END:
				Platform.log("ROUND_END");
				roundEnd(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_SHOWDOWN:
				Platform.log("SHOWDOWN");
				showDown(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_USE_DISPLAY_ITEM:
				expression(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_USE_KICK_OFF_ITEM:
				Platform.log("KICK OFF");
				kickoff(data);
				break;

			case ResultMSGType.RESULT_MSG_TYPE_CONN_SHUTDOWN:
				Platform.log("CONN_SHUTDOWN");
				connShutDown(data);
				break;

			default:
				break;
			}
			pos++;
		}

		if (Main.instance.debug_time) {
			Main.instance.packageProcessTime = System.currentTimeMillis() - Main.instance.packageProcessNowTime;
		}

	}

	/**
	 * Shared teardown: it stops stream decoding, closes and clears the shared TCP connection, and
	 * posts `GAMENETFILAE` to the UI. `reConnect` and `missDatConnect` below perform the same
	 * steps. The reason argument is not read.
	 */
	public void shutDownConnect(String resaon) {
		exception = true;
		try {

			// Any failure while closing is printed and ignored, so the UI message is still sent.
			if (PokerNetUtils.tcp != null) {
				PokerNetUtils.tcp.close();
				PokerNetUtils.tcp = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GAMENETFILAE);
	}

	public void reConnect() {
		exception = true;
		try {

			if (PokerNetUtils.tcp != null) {
				PokerNetUtils.tcp.close();
				PokerNetUtils.tcp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GAMENETFILAE);
	}

	public void missDatConnect() {
		exception = true;
		try {
			if (PokerNetUtils.tcp != null) {
				PokerNetUtils.tcp.close();
				PokerNetUtils.tcp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GAMENETFILAE);
	}

	@Override
	public void keepLive(int waitTime) throws IOException {

		long secondTime = System.currentTimeMillis();
		switch (Main.instance.s_gameState) {
		case Main.ST_RUN:
			// With `waitTime` 5000, `connOkstartTime` 1000 and a current time of 6500, the gap is
			// 5500 > 5000, so a poll is sent and `connOkstartTime` becomes 6500. A zero start time
			// never polls.
			if ((secondTime - connOkstartTime) > waitTime && connOkstartTime != 0) {
				connOkstartTime = secondTime;
				try {
					byte[] data;
					if (PokerNetUtils.tcp != null) {
						data = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_CONN_POLLING);
						PokerNetUtils.tcp.send(data);
					}
				} catch (Exception e) {
					Platform.log("keepLive e " + e.toString());
				}
			}

			// With `sendTime` 10000 and a current time of 30001, the gap is 20001 > 20000, which
			// forces a reconnect. `requestResponse` clearing `sendTime` to 0 prevents this.
			if (((secondTime - sendTime) > 20000) && (sendTime != 0)) {
				reConnect();
			} else if (((secondTime - oldestRecvTime) > 0) && (oldestRecvTime != 0)) {
				reConnect();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void netExceptionHandle(int type) {
		Platform.log("netExceptionHandle e ");
		switch (type) {
		case PlatformNetConnect.CONNECT_SEND_ERROR:
			reConnect();
			time = 0;
			break;

		default:
			break;
		}
	}

	@Override
	public void receive(HttpResponse httpResponse) throws IOException {
		Header[] header;
		header = httpResponse.getAllHeaders();
		mimetypeIndex = -1;

		for (int i = 0; i < header.length; i++) {
			if (header[i].getName().equals("Content-Type")) {
				mimetypeIndex = i;
				break;
			}
		}

		if (mimetypeIndex < 0) {
			return;
		}

		// A body that fails protobuf parsing throws `InvalidProtocolBufferException` out of this
		// method. Only `ParseException` is caught below.
		if (header[mimetypeIndex].getValue().equals("application/octet-stream")) {
	
			HttpEntity entity = httpResponse.getEntity();
			
			try {
				if (entity != null && entity.isStreaming()) {

					// Any streamed reply clears both HTTP timeout counters, because the server is
					// still answering.
					Main.instance.HTTPTimeOut = 0; // 连接了，对方还能发送，说明，网络还是活着的。
					if (Main.instance.thall != null)
						Main.instance.thall.HTTPTimeOut =0;

					PokerProtos.HTTPOperationResponseInfo hori;
					// The reply type is not in the response, so it is taken from the type of the
					// last request made through the shared `PokerNetUtils.http`.
					switch (((PlatformHTTP) PokerNetUtils.http).type) {

					case 2:
						PokerProtos.LobbyLoginResult llr;
						llr = PokerProtos.LobbyLoginResult.parseFrom(EntityUtils.toByteArray(entity));
						requestResponseExCount = 0;
						Platform.log2("ST_INIT_HALL error = " + llr.getRetcode());

						switch (llr.getRetcode()) {

						case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
							// Login result: the session is stored only once, while `getUser` is
							// false, and only when both user and session info are present. A
							// duplicate OK reply changes nothing.
							if (llr.hasLoggedinUser() && llr.hasSessionInfo() && !Main.instance.getUser) {
								Main.instance.sessionkey = llr.getSessionInfo().getSessionkey();
								Main.instance.hall_Myself = ClientUser.getUser(llr.getLoggedinUser());
								Main.instance.hall_Myself.setRoom_id(llr.getSessionInfo().getRoomId());
								Main.instance.uid_mySelf = Main.instance.hall_Myself.getUid();
								Main.instance.ts = llr.getSessionInfo().getTs();
								Main.instance.secretkey = llr.getSessionInfo().getSecretkey();
								Main.instance.session_sig = llr.getSessionInfo().getSessionSig();

								Main.instance.rooms_config_version = llr.getRoomsConfigVersion();

								Main.instance.thall.needBroadcast = true;
								Platform.log("  llr.1  = " + ((llr.getClientVersion() >> 8) & 0xFF));
								Platform.log("  llr.2  = " + ((llr.getClientVersion()) & 0xFF));
								// Third-party logins save through `OtherPlatformTexasDataSave` and
								// normal logins through `TexasDataSave`. In both, a REGISTER login
								// is saved with 0 instead of `loginType`.
								if (Main.instance.otherLogin) {// 三方登录
									switch (Main.instance.loginType) {
									case Main.LOGINED:
									case Main.REGISTER:
										if (Main.instance.loginType == Main.REGISTER && Main.instance.action_test) {
											PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5, 3));
										}
										Main.instance.userType = 1;
										OtherPlatformTexasDataSave.autoLastLoginedName = Main.instance.otherLoginUser.username;
										OtherPlatformTexasDataSave.saveTexasData(Main.instance.otherLoginUser.uid, 0, false, Main.instance.hall_Myself.getLast_bb(), Main.instance.tablenum);
										break;
									case Main.GUEST:
										Main.instance.userType = 0;
										OtherPlatformTexasDataSave.saveTexasData(Main.instance.otherLoginUser.uid, Main.instance.loginType, false, Main.instance.hall_Myself.getLast_bb(), Main.instance.tablenum);
										break;
									default:
										break;
									}
								} else {// 普通登录
									if (Main.instance.loginType == Main.REGISTER) {
										TexasDataSave.saveTexasData(Main.instance.uid_mySelf, 0, Main.instance.userName, Main.instance.passWord, false, Main.instance.hall_Myself.getLast_bb(), Main.instance.tablenum);
									} else {
										TexasDataSave.saveTexasData(Main.instance.uid_mySelf, Main.instance.loginType, Main.instance.userName, Main.instance.passWord, false, Main.instance.hall_Myself.getLast_bb(), Main.instance.tablenum);
									}
								}
								Main.instance.thall.broadcast.init(llr);
								PlatformUserFaceSave.getFace();
								// Moves the state machine on to fetching the lobby config. Setting
								// `getUser` guards the block above against repeats.
								Main.instance.s_gameState = Main.ST_INIT_HALL_GET_CONFIG;
								Platform.log("getLevel name = " + Main.instance.hall_Myself.getLevel());
								Main.instance.getUser = true;
								Platform.log2(" init ok ");
							}
							break;

						// For these codes the user is sent back to the login screen. When
						// `action_test` is set, a failure action is also reported.
						case PokerHTTPType.HTTP_RESULT_RETCODE_UNKNOWN_ERR:
						case PokerHTTPType.HTTP_RESULT_RETCODE_ERR_PARAM:
						case PokerHTTPType.HTTP_RESULT_RETCODE_USER_NOT_FOUND:
							Main.instance.gotoLogin();
							if (Main.instance.action_test)
								PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5, 2));
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NOUSER);
							break;

						case PokerHTTPType.HTTP_RESULT_RETCODE_NO_AUTHRIZED:
							Main.instance.gotoLogin();
							if (Main.instance.action_test)
								PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5, 2));
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.PASSWORDERROR);
							break;

						// An existing user on registration returns to the registration screen, not
						// to login.
						case PokerHTTPType.HTTP_RESULT_RETCODE_USER_EXIST:
							Main.instance.gotoRegedit();
							if (Main.instance.action_test)
								PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5, 2));
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.REGEDITUSER);
							break;

						case PokerHTTPType.HTTP_RESULT_RETCODE_SESSION_EXPIRED: // 标志过期 重新登录
							Main.instance.reLogin();
							if (Main.instance.action_test)
								PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlLogion(5, 2));
							break;

						default:
							break;
						}
						break;

					case 3:
						PokerProtos.LobbyConfigInfo lci;
						// Lobby config reply. The `getConfig` flag applies only the first OK
						// config. `testHall` chooses which hall object receives the rooms.
						lci = PokerProtos.LobbyConfigInfo.parseFrom(EntityUtils.toByteArray(entity));
						Platform.log(" HALL_GET_CONFIG getConfigTime = " + (System.currentTimeMillis() - Main.getConfigTime));
						requestResponseExCount = 0;
						if (lci != null) {
							switch (lci.getRetcode()) {
							case PokerHTTPType.HTTP_RESULT_RETCODE_SESSION_EXPIRED: // 标志过期 重新登录
								Platform.log(" HTTP_RESULT_RETCODE_SESSION_EXPIRED ");
								Main.instance.reLogin();
								break;
							case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
								if (!Main.instance.getConfig) {
									Main.instance.getConfig = true;
									Main.instance.getConfigStarTime = 0;
									if (Main.instance.testHall) {
										Main.instance.hall.initRooms(lci);
									} else {
										Main.instance.thall.initRooms(lci);
									}
								}
								break;
							case PokerHTTPType.HTTP_RESULT_RETCODE_UNKNOWN_ERR:
							case PokerHTTPType.HTTP_RESULT_RETCODE_ERR_PARAM:
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;
							default:
								break;
							}
						}
						break;

					case 4:
						PokerProtos.LobbyRunInfo lri2;
						// Room status reply, with the same once-only guard through `getStatus` and
						// the same `testHall` choice as the config reply.
						lri2 = PokerProtos.LobbyRunInfo.parseFrom(EntityUtils.toByteArray(entity));
						requestResponseExCount = 0;

						if (lri2 != null) {
							switch (lri2.getRetcode()) {
							case PokerHTTPType.HTTP_RESULT_RETCODE_SESSION_EXPIRED: // 标志过期 重新登录
								Platform.log(" HTTP_RESULT_RETCODE_SESSION_EXPIRED ");
								Main.instance.reLogin();
								break;
							case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
								if (!Main.instance.getStatus) {
									Main.instance.getStatus = true;
									if (Main.instance.testHall) {
										Main.instance.hall.updateRoomsStatus(lri2);
									} else {
										Main.instance.thall.updateRoomsStatus(lri2);
									}
								}
								break;
							case PokerHTTPType.HTTP_RESULT_RETCODE_UNKNOWN_ERR:
							case PokerHTTPType.HTTP_RESULT_RETCODE_ERR_PARAM:
								Platform.log("ST_INIT_HALL_GET_STATUS error  ");
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;
							default:
								break;
							}
						}

						break;

					case 12:
						PokerProtos.LobbyRunInfo lri;
						// Lobby refresh reply: it goes to `hall` only, with no `testHall` check,
						// and `getRefresh` guards against repeats.
						lri = PokerProtos.LobbyRunInfo.parseFrom(EntityUtils.toByteArray(entity));
						requestResponseExCount = 0;

						if (lri != null) {
							switch (lri.getRetcode()) {
							case PokerHTTPType.HTTP_RESULT_RETCODE_SESSION_EXPIRED: // 标志过期
								Main.instance.reLogin();
								break;
							case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
								if (!Main.instance.getRefresh) {
									Platform.log(" get Refresh data ");
									Main.instance.getRefresh = true;
									Main.instance.hall.refresh(lri);
								}
								break;
							case PokerHTTPType.HTTP_RESULT_RETCODE_UNKNOWN_ERR:
							case PokerHTTPType.HTTP_RESULT_RETCODE_ERR_PARAM:
								Platform.log("ST_UPDATE_HALL error  ");
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;
							default:
								break;
							}
						}
						break;

					case 18:
						PokerProtos.HTTPOperationResponseInfo hori2;
						// Feedback submission: any return code other than OK counts as a failure.
						hori2 = PokerProtos.HTTPOperationResponseInfo.parseFrom(EntityUtils.toByteArray(entity));
						requestResponseExCount = 0;
						Platform.log(" feedback  httpo2 = " + hori2.getRetcode());
						switch (hori2.getRetcode()) {
						case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.FEEDBACKOK);
							break;

						default:
							Platform.log(" feedback error = " + hori2.getRetcode());
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.FEEDBACKEERROR);
							break;
						}
						break;

					case 21:


						PokerProtos.ReliefCardInfo rr;
						// Relief card reply: the hall returns to the main normal view whatever the
						// outcome. On OK it logs in again, so the client reloads its state from
						// the server.
						rr = PokerProtos.ReliefCardInfo.parseFrom(EntityUtils.toByteArray(entity));

						if (rr.getRetcode() == PokerHTTPType.HTTP_RESULT_RETCODE_OK) {
							Main.instance.thall.type = TexasHall.TYPE_MAIN;
							Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
							Main.instance.thall.type_main_drawOver = false;
							Main.instance.reLogin();
						} else {
							Main.instance.thall.type = TexasHall.TYPE_MAIN;
							Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
							Main.instance.thall.type_main_drawOver = false;
							switch (rr.getRetcode()) {
							case PokerHTTPType.HTTP_RESULT_RETCODE_UNKNOWN_ERR:
							case PokerHTTPType.HTTP_RESULT_RETCODE_ERR_PARAM:
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;

							case PokerHTTPType.HTTP_RESULT_RETCODE_SESSION_EXPIRED: // 标志过期 重新登录
								Platform.log(" HTTP_RESULT_RETCODE_SESSION_EXPIRED ");
								Main.instance.reLogin();
								break;

							default:
								break;
							}
						}


						break;


					case 30:
						// The content field is a decimal string added to the local bankroll: "500"
						// on a bankroll of 1000 gives 1500. Non-numeric content throws
						// `NumberFormatException`.
						hori = PokerProtos.HTTPOperationResponseInfo.parseFrom(EntityUtils.toByteArray(entity));
						switch (hori.getRetcode()) {
						case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
							Main.instance.addBankRoll = hori.getContent();
							Platform.myLog2("addBankRoll = "+Main.instance.addBankRoll);
							Main.instance.hall_Myself.setBankroll( Main.instance.hall_Myself.getBankroll() + Integer.parseInt(Main.instance.addBankRoll));
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.FINISH_GUIDE);
							break;

						default:
							break;
						}
						break;

					case 27:
						PokerProtos.UseReliefItemInfo uri;
						// Relief limits and counters are copied into the hall before the return
						// code is checked, so they update even on failure.
						uri = PokerProtos.UseReliefItemInfo.parseFrom(EntityUtils.toByteArray(entity));
						Main.instance.thall.relief_use_count_max = uri.getUseCountMax();
						Main.instance.thall.relief_bankroll_max = uri.getBankrollMax();
						Main.instance.thall.relief_bankroll = uri.getBankroll();
						Main.instance.thall.relief_bonus_chips_return = uri.getBonusChipsReturn();
						Main.instance.thall.relief_used_count = uri.getUsedCount();
						switch (uri.getRetcode()) {
						case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
							Platform.log3(" life card ok ");
							Main.instance.thall.autoSendingSystemLife = false;
							Main.instance.thall.autoSendingHelpLifeCard = false;
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.TYPE_GETRELIFE);
							break;
						// With no relief left, the shop or package prompt is shown if more chips
						// are on offer. Otherwise an automatic system relief request is armed when
						// the bankroll is below 100 and auto top-up is enabled.
						case PokerHTTPType.HTTP_RESULT_RETCODE_RELIEF_COUNT_MAX:
						case PokerHTTPType.HTTP_RESULT_RETCODE_NO_RELIEF_ITEM:
							Main.instance.thall.autoSendingHelpLifeCard = false;
							if (Main.instance.thall.getMoreChipsNum > 0) {
								Platform.log3(" package ok ");
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.TYPE_GETCHIPS_SHOP_AND_PACKAGE);
							} else {
								Platform.log3(" no ");
								if (Main.instance.hall_Myself.getBankroll() < 100 && Main.instance.thall.needAutoGetMoreChips) {
									Main.instance.thall.autoSendingSystemLife = true;
									Main.instance.thall.getChipsTime = 0;
								}
							}

							break;
						default:
							break;
						}
						break;

					case 28:
						PokerProtos.UseReliefItemInfo urii;
						// Using package card 304: the local count drops only on OK. Both outcomes
						// disable chip collection and return the hall to the main normal view.
						urii = PokerProtos.UseReliefItemInfo.parseFrom(EntityUtils.toByteArray(entity));

						if (urii.getRetcode() == PokerHTTPType.HTTP_RESULT_RETCODE_OK) {
							// one item of package card 304 has been used
							Main.instance.thall.packagecard.get(304).num--;
							Main.instance.thall.setCanGetchips(false);
							Main.instance.thall.type = TexasHall.TYPE_MAIN;
							Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
							Main.instance.thall.type_main_drawOver = false;
							Main.instance.reLogin();
						} else {
							Main.instance.thall.setCanGetchips(false);
							Main.instance.thall.type = TexasHall.TYPE_MAIN;
							Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
							Main.instance.thall.type_main_drawOver = false;
							switch (urii.getRetcode()) {
							case PokerHTTPType.HTTP_RESULT_RETCODE_UNKNOWN_ERR:
							case PokerHTTPType.HTTP_RESULT_RETCODE_ERR_PARAM:
								Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NETERROR);
								break;

							case PokerHTTPType.HTTP_RESULT_RETCODE_SESSION_EXPIRED:
								Platform.log(" HTTP_RESULT_RETCODE_SESSION_EXPIRED ");
								Main.instance.reLogin();
								break;

							default:
								break;
							}
						}
						break;

					case 23:

						PokerProtos.ReliefCardInfo rci2;
						// Bonus and relief figures are copied into the hall before branching.
						// Return codes 0 and 9 choose a UI message id according to the `oa.free`
						// and `oa.freeSmsPay` flags. Other codes only store the figures.
						rci2 = PokerProtos.ReliefCardInfo.parseFrom(EntityUtils.toByteArray(entity));

						Main.instance.thall.retcode = rci2.getRetcode();
						Main.instance.thall.bonus_count_max = rci2.getBonusCountMax();
						Main.instance.thall.bankroll_max = rci2.getBankrollMax();
						Main.instance.thall.bankroll = rci2.getBankroll();
						Main.instance.thall.bonus_chips_daily = rci2.getBonusChipsDaily();
						Main.instance.thall.bonus_chips_return = rci2.getBonusChipsReturn();
						Main.instance.thall.bonus_count = rci2.getBonusCount();

						switch (rci2.getRetcode()) {
						case 0:
							Main.instance.thall.autoSendingSystemLife = false;
							if (Main.instance.oa.free) {
								Platform.androidUIhander.sendEmptyMessage(72);
							} else if (Main.instance.oa.freeSmsPay) {
								Platform.androidUIhander.sendEmptyMessage(72);
							} else {
								Platform.androidUIhander.sendEmptyMessage(52);
							}
							break;
						case 9:
							Main.instance.thall.autoSendingSystemLife = false;
							if (Main.instance.oa.free) {
								Platform.androidUIhander.sendEmptyMessage(74);
							} else if (Main.instance.oa.freeSmsPay) {
								Platform.androidUIhander.sendEmptyMessage(72);
							} else {
								Platform.androidUIhander.sendEmptyMessage(54);
							}
							break;
						default:
							break;
						}
						break;

					case 15:
						PokerProtos.HTTPOperationResponseInfo hori3;
						hori3 = PokerProtos.HTTPOperationResponseInfo.parseFrom(EntityUtils.toByteArray(entity));
						requestResponseExCount = 0;
						switch (hori3.getRetcode()) {
						case PokerHTTPType.HTTP_RESULT_RETCODE_OK:
							try {
								// The local name takes the nickname held in the hall. A failure
								// there is printed, and the success message is still posted.
								Main.instance.hall_Myself.setName(Main.instance.thall.nickName);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NICKNAMECHANGEOK);
							break;

						default:
							Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.NICKNAMECHANGEERROR);
							break;
						}
						break;

					default:
						break;
					}
				}
			} catch (ParseException e) {
				requestResponseExCount++;
				Main.retrytime = requestResponseExCount * 2;
				Platform.log(" a = " + e.toString());
			}

		} else if (header[mimetypeIndex].getValue().equals("text/plain")) {
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				try {
					if (entity.isStreaming()) {

						String text;
						text = EntityUtils.toString(entity);
						Platform.log(" a = " + text);

					}
				} catch (ParseException e) {
					Platform.log(" a = " + e.toString());
				}
			}
		}

	}

	/**
	 * Reset to 0 on an OK request response and after a send error, and not read in this class.
	 */
	int time = 0;
	/**
	 * Index of the Content-Type header in the current response, or −1 when there is none. It is
	 * reset at the start of every HTTP receive.
	 */
	int mimetypeIndex = -1;
	/**
	 * Consecutive HTTP parse failures, used to scale `Main.retrytime`.
	 */
	int requestResponseExCount = 0;

}
