/*
 * Sends requests over HTTP on one background thread and exposes the result through a status the
 * caller polls. send queues a byte array holding a URL and starts the worker on first use. The
 * worker takes queued items in order and runs msgSend on each. msgSend decodes the URL and issues
 * a GET, or a POST carrying the form pairs added by setHttpParam, then records the response and
 * netStatus. connectUpdate, called by the owner, passes a successful response to receive, and
 * close shuts the connection manager and stops the worker loop.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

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

public class PlatformHTTP extends PlatformNetConnect {

    /**
     * Created by the first send; its constructor starts the worker thread.
     */
    HTTPSendDataByOneThread sendThread;

    HttpGet httpGet;
    HttpPost httpPost;

    boolean connecterror = false;
    boolean connecting = false;
    boolean connectfinish = false;

    public int tryConnectTime = 0;

    public final static int HTTP_GET = 0;
    public final static int HTTP_POST = 1;
    public int type;
    private final static long retryTime = 5 * 1000;
    private final static int timeout = 60000;
    private long retryStarTime = 0;
    /**
     * Chooses GET or POST in msgSend; it starts as POST.
     */
    int model = HTTP_POST;

    public long tryConnectWaitTime = 0;

    /**
     * Latest response, written by the worker thread and read by connectUpdate.
     */
    HttpResponse httpResponse = null;

    Lock lock = new ReentrantLock();
    /**
     * FIFO of encoded URLs waiting for the worker. It is a concurrent queue because send and the
     * worker run on different threads.
     */
    private ConcurrentLinkedQueue<byte []  > sendLine = new ConcurrentLinkedQueue< byte []  >();


    /**
     * Builds one client shared by all requests: 60 s connect and read timeouts, redirects
     * followed, up to 100 pooled connections, HTTP/1.1. Only the http scheme on port 80 is
     * registered, and the thread-safe manager lets the worker reuse connections.
     */
    public PlatformHTTP(ProtocolHandler handler) {
        this.handler = handler;
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpClientParams.setRedirecting(params, true);

        nameValuePairs = new ArrayList<NameValuePair>();
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);


        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        httpclient = new DefaultHttpClient(cm, params);
        instance = this;
        alive = true;

    }

    @Override
    public void connect() {
    }

    @Override
    public void connectUpdate() {
        // Only a CONNECT_OK status hands the stored response to receive; other states leave it
        // untouched.
        switch (netStatus) {
            case CONNECT_OK:
                try {
                    receive( httpResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                    Platform.log(" connectUpdate "+e.toString());
                }
                break;
        }
    }

    List<NameValuePair> nameValuePairs;
    HttpClient httpclient;
private int _timeout = 60000;
    /**
     * Appends a form pair for the next POST, and a key added twice is sent twice. The lock is
     * needed because msgSend reads the list on the worker thread.
     */
    public void setHttpParam(String key,String value){
        Platform.log("key = "+key + " value = "+value);
        synchronized (nameValuePairs) {
            nameValuePairs.add( new BasicNameValuePair( key,value));
        }
    }

    public void cleanHttpParam(){
        synchronized (nameValuePairs) {
            if(nameValuePairs.size()!=0){
                nameValuePairs.clear();
            }
        }
    }

    @Override
    public void send(byte []  data) {
        // Status goes to waiting before the item is queued, so a poll sees the pending request.
        netStatus = CONNECT_WAIT;
        if (sendThread == null) {
            sendThread = new HTTPSendDataByOneThread();
        }
        try {
            // offer throws NullPointerException for null data, and this catch only prints it.
            sendLine.offer( data );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
private PlatformHTTP instance;
    byte []  sendData;
    /**
     * Runs on the worker thread. A 200 reply sets CONNECT_OK and keeps the response for
     * connectUpdate. Any other code drains the body so its pooled connection is released, drops
     * the entity and throws into the IOException branch, giving CONNECT_IO_FAILE; exceptions
     * outside I/O give CONNECT_UNKNOWN_ERROR.
     */
    public void msgSend(byte []  data) {
        Platform.log(" msgSend ");
        String httpUrl = byteArrayToString( data );
        try{
            switch (model){
                case HTTP_GET:
                    Platform.log("httpUrl = "+httpUrl);

                    httpGet = null;

                    httpGet = new HttpGet(httpUrl);
                    httpResponse = httpclient.execute(httpGet);

                    break;

                case HTTP_POST:
                    httpPost = new HttpPost(httpUrl);
                    synchronized (nameValuePairs) {
                        // The pairs are encoded as UTF-8 form data under the lock, so setHttpParam
                        // cannot change them during encoding.
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    }
                    httpResponse = httpclient.execute(httpPost);
                    break;
            }
            if( httpResponse.getStatusLine().getStatusCode() == 200 ) {
                netStatus = CONNECT_OK;
                connecterror = false;
                Platform.log(" send ok ");
            } else {
                if( httpResponse.getEntity() != null ) {
                    httpResponse.getEntity().consumeContent();
                }
                httpResponse.setEntity( null );
                throw new IOException();
            }
        } catch(ClientProtocolException e) {
            e.printStackTrace();
            connecterror = true;
            retryStarTime = System.currentTimeMillis();
            netStatus = CONNECT_IO_FAILE;
        } catch(IOException e) {
            connecterror = true;
            retryStarTime = System.currentTimeMillis();
            netStatus = CONNECT_IO_FAILE;
        } catch (Exception e){
            Platform.log(e.toString());
            connecterror = true;
            retryStarTime = System.currentTimeMillis();
            netStatus = CONNECT_UNKNOWN_ERROR;
        }
    }

    @Override
    public void close() {
        // Shutting the manager closes pooled connections, and alive false ends the worker loop
        // after its current pass.
        httpclient.getConnectionManager().shutdown();
        httpclient = null;
        alive = false;
    }

    private class HTTPSendDataByOneThread implements Runnable {
        HTTPSendDataByOneThread() {
            new Thread( this ).start();
        }

        @Override
        public void run() {
            // While the app is in the background, the queue is left alone in 10 s steps. Otherwise
            // one item is sent at a time, with a 30 ms pause after each.
            while(alive) {
                // While in the background, only sleep and skip sending
                if( Platform.backStageSleep) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if( !sendLine.isEmpty() ) {
                    byte[] _data = sendLine.poll();
                    if( _data != null ) {
                        msgSend( _data);
                    }
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String _httpUrl;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Decodes two bytes per char, low byte first (UTF-16 little-endian), so {0x41, 0x00} gives
     * 'A'. length must be even; an odd length reads the byte at index length.
     */
    public String byteArrayToString(byte bs[], int length) {
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        while(i < length) {
            int highIndex = i + 1;
            int lowByte = bs[i];
            // Java bytes are signed; adding 256 turns -1 into 255.
            if(lowByte < 0) {
                lowByte = 256 + lowByte;
            }
            int nextIndex = highIndex + 1;
            int highByte = bs[highIndex];
            if(highByte < 0) {
                highByte = 256 + highByte;
            }
            char c = (char)((highByte << 8) + lowByte);
            stringbuffer.append(c);
            i = nextIndex;
        }

        return stringbuffer.toString();
    }

    public String byteArrayToString(byte bs[]) {
        return byteArrayToString(bs, bs.length);
    }

    /**
     * Inverse of byteArrayToString: each char becomes its low byte and then its high byte, so "A"
     * becomes {0x41, 0x00}.
     */
    public byte[] stringToByteArray(String str) {
        int strLength = str.length();
        int hexLength = strLength << 1;
        byte[] btHexStrings = new byte[hexLength];
        int flag = 0;
        for(int i = 0; i < strLength; i++){
            char c = str.charAt( i );
            btHexStrings[ flag++ ] = (byte) (c & 0xFF);
            btHexStrings[ flag++ ] = (byte) (c >> 8);
        }
        return btHexStrings;
    }

}
