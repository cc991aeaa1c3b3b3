/*
 * Frames and unframes messages with an 8-byte big-endian header: a 4-byte type, then a 4-byte body
 * length.
 */
package cn.dalrovio.platform_800x480_cn;

//网络数据打包解包操作库类
public class NetPackage {

	private static int type;
	private static byte[] messageBody;

	private NetPackage() {
		
	}

	/**
	 * For type 0x0102 and a 3-byte body the result is 00 00 01 02 00 00 00 03 followed by the
	 * body.
	 */
	public static byte[] getNetPackage(int type,byte[]compressbuf){
		int blen = compressbuf.length;
		byte[] sendData=new byte[blen+8];
		sendData[0]=(byte)((type>>24)&0xFF);
		sendData[1]=(byte)((type>>16)&0xFF);
		sendData[2]=(byte)((type>>8)&0xFF);
		sendData[3]=(byte)((type)&0xFF);
		sendData[4]=(byte)((blen>>24)&0xFF);
		sendData[5]=(byte)((blen>>16)&0xFF);
		sendData[6]=(byte)((blen>>8)&0xFF);
		sendData[7]=(byte)((blen)&0xFF);
		System.arraycopy(compressbuf, 0, sendData, 8, blen);
		return sendData;
	}
	
	//包解包
	public static byte[] getData(byte[]recvData){
		int blen = ((recvData[4]<<24)+((recvData[5]&0xFF)<<16)+((recvData[6]&0xFF)<<8)+((recvData[7]&0xFF)));
		if (blen < 0 || blen > recvData.length - 8) {
			blen = 0;
		}
		messageBody = new byte[blen];
		System.arraycopy(recvData, 8, messageBody, 0, blen);
		return messageBody;
	}
	
	//返回包的数据类型
	public static int getType(byte[]recvData){
	    int type = (recvData[0]<<24)+((recvData[1]&0xFF)<<16)+((recvData[2]&0xFF)<<8)+(recvData[3]&0xFF);
		return type;
	}
}
