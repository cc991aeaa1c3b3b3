/*
 * Sends string URLs as HTTP GET requests or as POST requests with a UTF-8 form body, through one
 * shared Apache HttpClient. send queues each URL, and its first call starts one background worker
 * that polls the queue while alive holds. The worker passes each URL to msgSend, which runs the
 * request and reports the outcome only through netStatus, connecterror and retryStarTime. close
 * shuts the connection manager and clears alive, which ends the worker loop. Two helpers convert
 * between strings and little-endian two-byte character arrays.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 具体HTTP连接实现
 * 
 */
public class PlatformHTTPUserAction extends PlatformNetConnect {
	public final static int HTTP_GET=0;
	public final static int HTTP_POST=1;
	
	
    /**
     * Http连接超时
     */
    private final static int timeout = 60000;
    /**
     * http连接重试
     */
    private final static long retryTime   =  5000;
    boolean connecterror       = false;
    boolean connecting         = false;
    boolean connectfinish      = false;
    public int tryConnectTime     = 0;
    /**
     * Holds the System.currentTimeMillis() value taken when a request last failed with an
     * exception; a 200 reply does not reset it.
     */
    private long retryStarTime    = 0;
    /**
     * Decides the branch in msgSend: HTTP_GET sends the URL as it is, and HTTP_POST also sends
     * nameValuePairs as the body.
     */
    int model   =  HTTP_GET;
    
    public long tryConnectWaitTime=0;
    HttpGet httpGet;
    HttpPost httpPost;
    HttpResponse httpResponse=null;
    
    
    public int type;
    private String _httpUrl;
    byte[] sendData;
    
    
	@Override
	public void connect() {
		switch (netStatus) {

		case CONNECT_WAIT:
			break;
		case CONNECT_UNKNOWN_HOST:
		case CONNECT_TIMEOUT:
		case CONNECT_REJECT:
		case CONNECT_IO_FAILE:
		case CONNECT_UNKNOWN_ERROR:
			break;
		case CONNECT_OK:
			break;
		}
	}
	@Override
	public void connectUpdate() {
		switch (netStatus) {

		case CONNECT_WAIT:
			break;
		case CONNECT_UNKNOWN_HOST:
		case CONNECT_TIMEOUT:
		case CONNECT_REJECT:
		case CONNECT_IO_FAILE:
		case CONNECT_UNKNOWN_ERROR:
			break;
		case CONNECT_OK:
			break;
		}
	}
	
	
	@Override
	public void close() {
		
		httpclient.getConnectionManager().shutdown();
		httpclient=null;
		alive=false;
		
	}
	/**
	 * Pairs keep their order and are sent with every POST until cleanHttpParam empties the list; a
	 * repeated name is kept as a second pair.
	 */
	public void setHttpParam(String name, String v){
		Platform.log("key = "+name+" value = "+v);
		nameValuePairs.add(new BasicNameValuePair(name, v));
	}
	public void cleanHttpParam(){
	     if(nameValuePairs.size() != 0)
	        	nameValuePairs.clear();
	}
	@Override
	public void send(byte[] data) {
		
	}
	/**
	 * The request runs later on the worker thread, so the caller sees only CONNECT_WAIT here and
	 * must check getNetState for the result.
	 */
	public void send(String s) {
		netStatus=CONNECT_WAIT;
		if(sendThread==null)
			sendThread=new HTTPSendDataByOneThread();
    	try {
    		// ConcurrentLinkedQueue rejects null, so a null s throws NullPointerException, which
    		// the catch prints; nothing is queued and netStatus stays CONNECT_WAIT.
    		sendLine.offer(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	public void msgSend(String httpUrl){
		Platform.log("PlatformHTTPUserAction msgSend ");
		 try { 
		 switch(model){
		 case HTTP_GET:{
			
			 Platform.log("PlatformHTTPUserAction httpUrl = "+httpUrl);
			 httpGet=null;
			 httpGet= new HttpGet(httpUrl);
			 httpResponse = httpclient.execute(httpGet);
			 break;
		 }
		 case HTTP_POST:
			 	
			 	httpPost=new HttpPost(httpUrl);
		 		// Form-encodes the current pairs; for example, a=1 and b="x y" become a=1&b=x+y.
		 		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			   httpResponse =  httpclient.execute(httpPost);		 
			  break;
		 }
		 
		  
			   // Only status 200 counts as success; any other code, such as 404, leaves netStatus
			   // at the CONNECT_WAIT that send set.
			   if(httpResponse.getStatusLine().getStatusCode() == 200) {    //获取返回码
					netStatus= CONNECT_OK;
					connecterror = false;  //是否需要重连
					  Platform.log(" send ok ");
				} 
			   // Reading the body to its end releases the connection back to the manager, so later
			   // requests can reuse it.
			   if(httpResponse.getEntity() != null)
				   httpResponse.getEntity().consumeContent();

  	} catch (ClientProtocolException e) {
		// ClientProtocolException is a subclass of IOException, so it must be caught first; both
		// set CONNECT_IO_FAILE, and any other exception sets CONNECT_UNKNOWN_ERROR.
		e.printStackTrace();
		connecterror = true;   //是否需要重连
		retryStarTime = System.currentTimeMillis();
		netStatus = CONNECT_IO_FAILE;
	} catch (IOException e) {
		connecterror = true;   //是否需要重连
		retryStarTime = System.currentTimeMillis();
		netStatus = CONNECT_IO_FAILE;
	
	} catch (Exception e) {
		Platform.log(e.toString());
		connecterror = true;   //是否需要重连
		retryStarTime = System.currentTimeMillis();
		netStatus = CONNECT_UNKNOWN_ERROR;
	}
}
	
	  List<NameValuePair> nameValuePairs;
	 HttpClient httpclient;
	public PlatformHTTPUserAction() {
		// Both the connect timeout and the read timeout are 60000 ms, redirects are followed, and
		// at most 100 connections are open in total.
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket     = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClientParams.setRedirecting(httpParameters, true);
		/**
		 * POST参数
		 */
		nameValuePairs = new ArrayList<NameValuePair>();

		//最大连接数 
		ConnManagerParams.setMaxTotalConnections(httpParameters, 100); 

		//设置HTTP版本为1.1
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1); 
        
        //REG HTTP协议
        SchemeRegistry schemeRegistry =new SchemeRegistry();
        // Only the plain "http" scheme on port 80 is registered, so this client cannot execute
        // https URLs.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
        // The thread-safe manager lets the worker thread and other callers share this single
        // client.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters,schemeRegistry);
        httpclient =new DefaultHttpClient(cm, httpParameters);
        
        instance=this;
    	alive=true;
	}

	public void setType(int type) {
		
		this.type=type;
		
	}
	HTTPSendDataByOneThread sendThread;
	private ConcurrentLinkedQueue<String> sendLine=new ConcurrentLinkedQueue<String>();
	private int _timeout = timeout;
	/**
	 * Sends queued URLs one at a time on its own thread, so requests never overlap and finish in
	 * queue order.
	 */
	private class HTTPSendDataByOneThread implements Runnable{
		
		HTTPSendDataByOneThread(){
			// The thread starts as soon as the object is constructed, so creating this object is
			// enough to begin draining sendLine.
			new Thread(this).start();	
		}

		@Override
		public void run() {
			while(alive){
				// While Platform.backStageSleep is set, the worker naps in 10-second steps and
				// leaves queued URLs in place.
				if(Platform.backStageSleep){
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				if (!sendLine.isEmpty()) {
					{
						String _data=sendLine.poll();
						if(_data!=null)
							msgSend(_data);
					}
				}
				try {
					// Each pass handles at most one URL and then waits 30 ms, so the queue drains
					// at about one URL per 30 ms plus the request time.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}    	
	}
	private PlatformHTTPUserAction instance;
	
	
	/**
	 * Reads each byte pair as one UTF-16 unit, low byte first; for example, {0x41, 0x00} gives
	 * 'A'. len must be even and no more than b.length.
	 */
	public String byteArrayToString(byte[] b, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len;) {
			int cl = b[i++];
			// Undoes sign extension so each value is 0..255; for example, (byte)0xC8 reads as -56
			// and becomes 200.
			if (cl < 0) {
				cl += 256;
			}
			int ch = b[i++];
			if (ch < 0) {
				ch += 256;
			}
			char c = (char) ((ch << 8) + cl);
			sb.append(c);
		}
		return sb.toString();
	}

	public String byteArrayToString(byte[] b) {
		return byteArrayToString(b, b.length);
	}

	/**
	 * Reverses byteArrayToString: each char becomes a low byte then a high byte, so '中' (0x4E2D)
	 * gives 0x2D, 0x4E, and the array is twice s.length().
	 */
	public byte[] stringToByteArray(String s) {
		int len = s.length();
		byte[] bytes = new byte[len << 1];
		for (int i = 0, j = 0; i < len; i++) {
			char c = s.charAt(i);
			bytes[j++] = (byte) (c & 0xFF);
			bytes[j++] = (byte) (c >> 8);
		}
		return bytes;
	}
}
