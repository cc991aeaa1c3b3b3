/*
 * Serves as the abstract base for server connections. It defines the numeric status codes kept in
 * netStatus and holds an optional ProtocolHandler. The handler receives stream or HTTP-response
 * data and network errors. After stream data has been handled, it is also given the keep-alive
 * time. Subclasses supply connect, connectUpdate, send and close.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * 网络接入点和服务器连接抽象类
 * 
 */
public abstract class PlatformNetConnect {
	public final static int CONNECT_NO_ACTION     = -1;   //没有网络
	public final static int CONNECT_WAIT          = 0;    //连接进行中
	public final static int CONNECT_UNKNOWN_HOST  = 1;    //没有找到服务器端
	public final static int CONNECT_REJECT        = 2;    //无法联通到服务器端
	public final static int CONNECT_TIMEOUT       = 3;    //服务器端超时
	public final static int CONNECT_IO_FAILE      = 4;    //IO错误
	public final static int CONNECT_UNKNOWN_ERROR = 5;    //未知错误
	public final static int CONNECT_OK            = 6;    //接收数据正常
	public final static int CONNECT_HOST_MISS	  = 7;
	public final static int CONNECT_FAILE 		  = 8;    //联接失败
	public final static int CONNECT_UNKNOWN_LOCAL = 9;

	public final static int CONNECT_SEND_ERROR	  = 10;


	/**
	 * Starts at -1, which is CONNECT_NO_ACTION, until a subclass sets a status.
	 */
	public  int netStatus=-1;
	
	DataOutputStream dos   = null;
	DataInputStream  dis   = null;
	ProtocolHandler handler;
	protected boolean alive;
	
	
	public int getNetState(){
		return netStatus;
	}
	public abstract void close() ;
	
	public void netExceptionHandle(int netstate){
		if(handler!=null)
			handler.netExceptionHandle(netstate);
	}
	
	/**
	 * In milliseconds, given to the handler after each stream receive; the default is 60000.
	 */
	int keepLiveTime=60000;
	public void  setKeepLiveTime(int i){
		keepLiveTime=i;
	} 
	
	/**
	 * With no handler the data is not read; if handler.receive throws, keepLive is skipped and the
	 * IOException is passed to the caller.
	 */
	protected void receive(DataInputStream dis) throws IOException {

		try {
			if(handler!=null)
				handler.receive(dis);
			
			if(handler!=null)
				handler.keepLive(keepLiveTime);
		} catch (IOException ex) {//数据处理错误,主要是回应服务器
			throw ex;
		}

	}
	/**
	 * Unlike the stream version, this does not call keepLive after handling the response.
	 */
	protected void receive(HttpResponse httpresp) throws IOException {
		
		try {
			if(handler!=null)
				handler.receive(httpresp);
			
			
		} catch (IOException ex) {//数据处理错误,主要是回应服务器
			throw ex;
		}
		
	}

	/**
	 * 连接服务器
	 */
	public abstract void connect();

	/**
	 * 连接服务器同步
	 */
	public abstract void connectUpdate();

	/**
	 * 发送数据,如有需要应该在协议层加入如果发送不成功重发的功能
	 * 
	 * @param msg
	 */
	public abstract void send(byte[] msg);

}
