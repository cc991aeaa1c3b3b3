/*
 * Frames outgoing PokerRequest protobufs behind a 10-byte header and checks the header of each
 * incoming frame, with 16-bit send and receive sequence numbers shared through static fields. Call
 * clean() when a connection restarts so the first received frame sets the expected server sequence
 * again. initUidAndRoomId must run before the short getPackage overloads, which fill uid and room
 * from it. It also holds MD5 hex helpers used for session keys and phone signatures.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformHTTPUserAction;
import cn.dalrovio.platform_800x480_cn.PlatformNetConnect;
import cn.dalrovio.texas.PokerProtos;

import com.google.protobuf.ByteString;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;

public class PokerNetUtils
{
	public static PlatformNetConnect tcp;
	public static PlatformNetConnect http;
	public static PlatformHTTPUserAction http_action;
	private static String request_id;
	private static int room_id;
	private static int uid;
	private static HashMap sendTime = new HashMap();
	
	/**
	 * Sequence number for the next outgoing frame; it wraps from 65535 to 0.
	 */
	private static int send_seq_myself = 0;
	/**
	 * Stays 0 until a frame has been accepted, so the first frame seeds the expected server
	 * sequence instead of being checked.
	 */
	private static int resiveCount = 0;
	
	/**
	 * The recv_seq from the last accepted frame, echoed in every outgoing header.
	 */
	private static int recv_seq_myself = 0;
	/**
	 * Server send_seq expected on the next frame.
	 */
	private static int recv_seq_severf_in_local = 0;
	/**
	 * Header layout: 4-byte big-endian length, 2-byte send_seq, 2-byte recv_seq, then a 2-byte
	 * checksum equal to the low 16 bits of their sum. It throws IOException for a length above
	 * 100000 or a bad checksum, and SocketException for an out-of-order sequence.
	 */
	public static byte[] getNetStream(DataInputStream dis) throws Exception
	{
		int msg_len = (dis.readByte()<<24) + ((dis.readByte()&0xff)<<16) + ((dis.readByte()&0xff)<<8) + (dis.readByte()&0xff);
		Platform.log(" msg_len = " + msg_len);
		if(msg_len > 100000)
		{
			throw new IOException();
		}
		byte[] msg = new byte[msg_len];
		
		int send_seq = ((dis.readByte()&0xff)<<8) + (dis.readByte()&0xff);
		int recv_seq = ((dis.readByte()&0xff)<<8) + (dis.readByte()&0xff);
		short checksum = (short) (((dis.readByte()&0xff)<<8) + (dis.readByte()&0xff));
		
		// Example: length 300, send_seq 5 and recv_seq 2 give checksum 307 (0x0133).
		short crc = (short)( (msg_len + send_seq + recv_seq)&0xFFFF );
		if(crc != checksum)
		{
			throw new IOException();
		}
		if(resiveCount == 0)
		{
			// The first frame sets the expectation to send_seq + 1 mod 65536, so 65535 leads to 0.
			recv_seq_severf_in_local = (send_seq+1) & 0xFFFF;
		}
		else
		{
			// A mismatch throws without advancing the expectation.
			if(recv_seq_severf_in_local != send_seq)
			{
				throw new SocketException();
			}
			recv_seq_severf_in_local ++ ;
			recv_seq_severf_in_local = recv_seq_severf_in_local & 0xFFFF;
		}
		// Sequence state is updated before the body is read, so a failed readFully still leaves it
		// advanced.
		recv_seq_myself = recv_seq;
		resiveCount = 1;
		dis.readFully(msg);
		return msg;
	}
	
	public static void clean()
	{
		send_seq_myself = 0;
		recv_seq_myself = 0;
		recv_seq_severf_in_local = 0;
		resiveCount = 0;
	}

	public static void initUidAndRoomId(int _uid, int _room_id)
	{
		uid     = _uid;
		room_id = _room_id;
	}

	
	/**
	 * A random int is turned into a decimal string and hashed, giving a 32-character lowercase hex
	 * string.
	 */
	public static String getSessionkey()
	{
		SecureRandom re = new SecureRandom();
		return getMD5(String.valueOf(re.nextInt()).getBytes());
	}
	
	/**
	 * Each digest byte becomes two lowercase hex chars, high nibble first; for example byte 0xA3
	 * gives "a3". If MD5 throws, the stack trace is printed and null is returned.
	 */
	public static String getMD5(byte[] source)
	{
		String s = null;
		char hexDigits[] = {
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
				'c', 'd', 'e', 'f' };
		try
		{
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++)
			{
				byte byte0 = tmp[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}
	
	public static  byte[] getPackage(int cmd_type,byte[] cm_data)
	{
		return getPackage(uid,room_id,cmd_type,cm_data);
	}
	public static byte[] getPackage(int cmd_type)
	{
		return getPackage(uid,room_id,cmd_type,null);
	}
	/**
	 * Synchronized so that each sequence increment is paired with the header that carries it. The
	 * request id is Main.instance.imei, and the timestamp is in seconds and is also stored in
	 * TimeInfo.sendTime.
	 */
	public static synchronized byte[] getPackage(int uid,int room_id,int cmd_type,byte[] cm_data)
	{
		PokerProtos.PokerRequest.Builder pokerRequest = PokerProtos.PokerRequest.newBuilder();
		pokerRequest.setRequestId(Main.instance.imei);
		TimeInfo.sendTime = (int)(System.currentTimeMillis()/1000);
		pokerRequest.setTimestamp(TimeInfo.sendTime);
		
		pokerRequest.setUid(uid);
		pokerRequest.setRoomId(room_id);
		pokerRequest.setCmdType(cmd_type);
		
		if(cm_data != null)
		{
			ByteString bs;
			bs = ByteString.copyFrom(cm_data);
			pokerRequest.setCmdData(bs);
		}
		byte[] pokerRequestData = pokerRequest.build().toByteArray();
		
		// The 10 extra bytes are the header, in the same layout getNetStream reads.
		byte[] tcpData = new byte[pokerRequestData.length + 10];
//header: size,send_seq,recv_seq,crc16
//msg_len  = 32bit
//send_seq = 16bit
//recv_seq = 16bit
//crc 		=  16bit

		tcpData[0] = (byte)((pokerRequestData.length>>24) & 0xFF);
		tcpData[1] = (byte)((pokerRequestData.length>>16) & 0xFF);
		tcpData[2] = (byte)((pokerRequestData.length>>8) & 0xFF);
		tcpData[3] = (byte)((pokerRequestData.length& 0xFF));
		
		Platform.log("  send_seq = " + PokerNetUtils.send_seq_myself);
		Platform.log(" send recv_seq = "+PokerNetUtils.recv_seq_myself);
		tcpData[4] = (byte)((PokerNetUtils.send_seq_myself>>8) & 0xFF);
		tcpData[5] = (byte)((PokerNetUtils.send_seq_myself) & 0xFF);
		tcpData[6] = (byte)((PokerNetUtils.recv_seq_myself>>8) & 0xFF);
		tcpData[7] = (byte)((PokerNetUtils.recv_seq_myself) & 0xFF);
		// The checksum rule matches getNetStream: length + send_seq + recv_seq, truncated to 16
		// bits.
		short checksum = (short) ( (pokerRequestData.length + PokerNetUtils.send_seq_myself + PokerNetUtils.recv_seq_myself)&0xFFFF );
		tcpData[8] = (byte)( (checksum>>8) & 0xFF);
		tcpData[9] = (byte)( (checksum) & 0xFF);
		
		if(Main.instance.debug_time)
		{
			Main.instance.netNowTime = System.currentTimeMillis();
		}
		System.arraycopy(pokerRequestData, 0, tcpData,10, pokerRequestData.length);
		
		PokerNetUtils.send_seq_myself ++;
		PokerNetUtils.send_seq_myself &= 0xFFFF;
		
		Main.instance.pph.connOkstartTime = System.currentTimeMillis();
		Main.instance.pph.sendTime = System.currentTimeMillis();
		// oldestRecvTime is set to 20000 ms after the send time only while it is still 0.
		if(Main.instance.pph.oldestRecvTime == 0)
		{
			Main.instance.pph.oldestRecvTime = Main.instance.pph.sendTime + 20000L;
		}
		return tcpData;
	}
	/**
	 * Two bytes per char, low byte first ('\b' is 8). For example 'A' (0x0041) becomes 0x41, 0x00.
	 */
	public static byte[] stringToByteArray(String s)
	{
		int i = s.length();
		byte[] b = new byte[i << 1];
		int j = 0;
		for (int k = 0; k < i; k++)
		{
			char c = s.charAt(k);
			b[(j++)] = ((byte) (c & 0xFF));
			b[(j++)] = ((byte) (c >> '\b'));
		}
		return b;
	}
	public static String getGuestName()
	{
		return Platform.getUUID();
	}
	
	/**
	 * The four strings are concatenated in argument order and hashed with getMD5, so the result is
	 * null if MD5 fails.
	 */
	public static String getPhoneSig(String random_id,String version_code,String phone_id,String version_key)
	{
		String guestname = random_id + version_code+phone_id+version_key;
		String md5 = PokerNetUtils.getMD5(guestname.getBytes());
		Platform.log(" guestname = "+guestname);
		Platform.log(" md5 = "+md5);
		return md5;
	}
}
