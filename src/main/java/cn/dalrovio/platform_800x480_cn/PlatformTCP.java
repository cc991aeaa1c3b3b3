/*
 * Runs one TCP client connection for a caller that polls it. connect starts a background thread
 * that opens either a blocking Socket or a non-blocking SocketChannel and stores the result in
 * netStatus. connectUpdate, called over and over, reads through receive while connected, or times
 * retries after a failure. send queues byte arrays that one background thread drains through
 * msgSend. netStatus, alive, connecterror and the retry timers are shared between the caller and
 * these threads.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlatformTCP extends PlatformNetConnect
{
	public static final int MODEL_SOCKET = 0;
	public static final int MODEL_SOCKETCHANNEL = 1;
	/**
	 * reycount is reset to 1 on each successful connect and grows by 2 per retry, but retryTime
	 * reads it only once when the class loads, so the retry delay stays 1000 ms.
	 */
	private static int reycount = 1;
	private static  final long retryTime = reycount * 1000;
	private static int BLOCK = 4096;
	/**
	 * These 4096-byte buffers are static, so all instances share them; sendbuffer.put throws
	 * BufferOverflowException for any packet longer than 4096 bytes.
	 */
	private static ByteBuffer sendbuffer = ByteBuffer.allocate(BLOCK);
	private static ByteBuffer receivebuffer = ByteBuffer.allocate(BLOCK);

	private InetSocketAddress address;
	private String _host;
	private int _port;
	private int _timeout;

	public long tryConnectWaitTime=0;
	boolean connecterror=false;
	boolean connecting=false;
	boolean connectfinish=false;
	/**
	 * Count of automatic retries; connectUpdate gives up with CONNECT_FAILE once it reaches 3.
	 */
	public int tryConnectTime=0;

	private int model=MODEL_SOCKET;
	private long retryStarTime = 0;
	/**
	 * Set once a channel connect succeeds, so that the connect thread's finally block keeps the
	 * selector and channel open.
	 */
	private boolean done=false;
	private Socket _socket;
	private PlatformTCP instance;
	Lock lock		 = new ReentrantLock();
	boolean locksend = false;
	private Vector<byte[]> sendLine = null;   //发送队列
	private Selector selector;  		//选择器
	private SelectionKey key;
	SocketChannel channel;
	TCPSendDataByOneThread sendThread;

	public PlatformTCP(String host, int port, int timeout, ProtocolHandler handler)
	{
		super();
		address = new InetSocketAddress(host, port);
		this._host=host;
		this._port=port;
		this._timeout=timeout;
		netStatus = CONNECT_NO_ACTION;
		connecterror=false;
		done=false;
		this.handler=handler;
		instance=this;
		sendLine = new Vector<>();
	}

	@Override
	public void connect()
	{
		// Any status other than CONNECT_OK, including a wait already in progress, starts a fresh
		// connect thread.
		switch (netStatus)
		{
			case CONNECT_OK:
				break;

			default:
				new TCPConnectProgressThread(_timeout);
				break;
		}
	}

	private class TCPConnectProgressThread implements Runnable
	{
		int _timeout;

		TCPConnectProgressThread(int timeout)
		{
			this._timeout=timeout;
			new Thread(this).start();
		}

		@Override
		public void run()
		{
			// Callers see CONNECT_WAIT for the whole attempt; the real outcome is held in
			// tmpnetStatus and written to netStatus only after the finally block.
			netStatus = CONNECT_WAIT;
			int tmpnetStatus=netStatus;

			try
			{
				switch (model)
				{
					case MODEL_SOCKET:
						_socket = new Socket();
						_socket.setSoTimeout(_timeout);
						_socket.setKeepAlive(true);		//开启保持活动状态的套接字
						_socket.setTcpNoDelay(true);	//禁止缓冲区，即禁用nagle算法
						_socket.connect(address, _timeout);
						dis = new DataInputStream(_socket.getInputStream());
						dos = new DataOutputStream(_socket.getOutputStream());
						Platform.log("init dis"+dis);
						break;
					case MODEL_SOCKETCHANNEL:
						selector = Selector.open();
						channel= SocketChannel.open();
						channel.configureBlocking(false);
						key = channel.register(selector, SelectionKey.OP_CONNECT,this);
						// A selectNow that finds no ready key is raised as a
						// SocketTimeoutException, so the attempt ends as CONNECT_TIMEOUT.
						if (!key.isConnectable())
						{
							int nkeys = key.selector().selectNow();
							if(nkeys == 0) throw new SocketTimeoutException();
						}
						// A connect that does not complete at once gets a single finishConnect
						// check, and if it is still unfinished the attempt counts as a rejection.
						if (!channel.connect(address))
						{
							if (!channel.finishConnect())
							{
								throw new ConnectException();
							}
						}
						done=true;
						channel.socket().setTcpNoDelay(true);
						channel.socket().setKeepAlive(true);
						key.interestOps(0);
						key.interestOps(SelectionKey.OP_READ);
						break;
				}

				// Success resets the retry state and sets alive, which the sender thread loops on.
				connecterror=false;
				reycount=1;
				tmpnetStatus=CONNECT_OK;
				alive=true;
			} catch (UnknownHostException e)
			{
				connecterror=true;
				tmpnetStatus=CONNECT_UNKNOWN_HOST;
				retryStarTime= System.currentTimeMillis();
				alive=false;
			} catch (ConnectException e)
			{
				connecterror=true;
				retryStarTime= System.currentTimeMillis();
				tmpnetStatus=CONNECT_REJECT;
				alive=false;
			} catch(SocketException e)
			{
				connecterror=true;
				retryStarTime= System.currentTimeMillis();
				tmpnetStatus=9;
				alive=false;
			}catch (ConnectionPendingException e)
			{
				connecterror=true;
				retryStarTime= System.currentTimeMillis();
				tmpnetStatus=3;    //连接建立中
				alive=false;
			}catch (SocketTimeoutException e)
			{
				connecterror=true;
				retryStarTime= System.currentTimeMillis();
				tmpnetStatus=CONNECT_TIMEOUT;    //连接超时
				alive=false;
			}catch (IOException e)
			{
				connecterror=true;
				retryStarTime= System.currentTimeMillis();
				tmpnetStatus=CONNECT_IO_FAILE;
				alive=false;
			} catch (Exception e)
			{
				Platform.log(e.toString());
				connecterror=true;
				retryStarTime= System.currentTimeMillis();
				tmpnetStatus=CONNECT_UNKNOWN_ERROR;
				alive=false;
			}finally{
				// After a failed channel attempt the selector and channel are closed and cleared;
				// a socket attempt leaves _socket as it was created.
				switch (model)
				{
					case MODEL_SOCKET:

						break;
					case MODEL_SOCKETCHANNEL:
						try
						{
							if((!done)&&(selector!=null))
							{
								selector.close();
								selector = null;
							}
							if(!done)
							{
								channel.close();
								channel=null;
							}
						} catch (IOException e)
						{

						}
						break;
					default:
						break;
				}

			}
			netStatus = tmpnetStatus;
		}
	}

	@Override
	public void connectUpdate()
	{

		switch (netStatus)
		{
			case CONNECT_OK:
				// Reading is driven by the caller: each call while connected makes one
				// receive(dis) call, and an IOException is only logged, so netStatus stays
				// CONNECT_OK.
				switch (model)
				{
					case MODEL_SOCKET:
						try
						{
							receive(dis);
						} catch (IOException e)
						{
							Platform.log(" connectUpdate "+ e.toString());
						}
						break;
					case MODEL_SOCKETCHANNEL:
						break;
					default:
						break;
				}

				break;
			case CONNECT_NO_ACTION:
			case CONNECT_FAILE:
				break;
			// Failure states and CONNECT_WAIT land here. Example: a failed attempt sets
			// connecterror; after more than 1000 ms tryConnectTime goes from 0 to 1 and then from
			// 1 to 2, with a retry each time, and going from 2 to 3 sets CONNECT_FAILE. While a
			// retry is running, connecterror is false, so the wait time stays 0.
			default:
				//对网络中断情况的处理
				if (connecterror)
				{
					tryConnectWaitTime= System.currentTimeMillis()-retryStarTime;
					Platform.log(" tryConnectWaitTime = "+tryConnectWaitTime);
				}
				if (tryConnectWaitTime > retryTime)
				{
					connecterror=false;
					retryStarTime= System.currentTimeMillis();
					tryConnectWaitTime=0;
					tryConnectTime++;
					if(tryConnectTime<3)
					{
						reycount+=2;
						new TCPConnectProgressThread(_timeout);
					}
					else
					{
						netStatus=CONNECT_FAILE;
					}
				}
				break;

		}
	}

	public void keeplive()
	{

	}

	@Override
	public synchronized void send(final byte[] data)
	{
		// Data passed while the status is not CONNECT_OK is dropped, not queued.
		switch (netStatus)
		{
			case CONNECT_OK:
				try
				{
					lock.lock();
					sendLine.addElement(data);
					lock.unlock();
					if (sendThread == null)
					{
						// One sender thread serves the whole queue; it exits once alive turns
						// false and clears this field.
						sendThread = new TCPSendDataByOneThread();
					}
				}catch(Exception e)
				{
					// Any failure clears the pending packets and reports CONNECT_SEND_ERROR
					// through netExceptionHandle.
					alive=false;
					sendLine.removeAllElements();
					instance.netExceptionHandle(CONNECT_SEND_ERROR);
				}
			    break;
			default:
				break;
		}
	}

	@Override
	public void close()
	{
		switch(model)
		{
			case MODEL_SOCKET:
				// Only an open MODEL_SOCKET connection is torn down, and clearing alive lets the
				// sender thread end. If a close call throws, the later fields are left set.
				switch (netStatus)
				{
					case CONNECT_OK:
						netStatus=CONNECT_NO_ACTION;
						try
						{
							dos.close();
							dis.close();
							_socket.close();
							dos=null;
							dis=null;
							handler=null;
							_socket=null;
							alive=false;
						} catch (IOException e)
						{
							Platform.log("e = "+e);
						}
						break;
				}
				break;
			case MODEL_SOCKETCHANNEL:

				break;
			default:
				break;
		}
	}

	private class TCPSendDataByOneThread  implements Runnable
	{
		TCPSendDataByOneThread()
		{
			new Thread(this).start();
		}

		@Override
		public synchronized void run()
		{
			while (alive)
			{
				// While this flag is set, the queue is left untouched and the thread wakes every
				// 10 seconds to check again.
				if (Platform.backStageSleep)
				{
					try
					{
						Thread.sleep(10000);
						continue;
					} catch (InterruptedException e)
					{
						e.printStackTrace();
						continue;
					}
				}

				if(!sendLine.isEmpty())
				{
					try
					{
						lock.lock();
						byte[] _data;
						// one queued packet per pass
						Iterator<byte[]> iterator = sendLine.iterator();
						if (iterator.hasNext())
						{
							_data = iterator.next();
							iterator.remove();
							if (_data != null)
							{
								msgSend(_data);
							}
						}
					}catch(Exception e)
					{
						// A send error ends the loop, drops the queued packets and reports
						// CONNECT_SEND_ERROR.
						alive=false;
						sendLine.removeAllElements();
						instance.netExceptionHandle(CONNECT_SEND_ERROR);
					}finally
					{
						lock.unlock();
					}
				}
			}
			// Gone: the next send on a new connection starts another sender.
			sendThread = null;
		}
	}

	/**
	 * Sends a single packet on its own new thread, bypassing the queue, and reports any failure as
	 * CONNECT_SEND_ERROR.
	 */
	private class TCPSendDataProgressThread implements Runnable
	{
		byte[] _data;
		TCPSendDataProgressThread(byte[] data)
		{
			this._data=data;
			new Thread(this).start();
		}

		@Override
		public void run()
		{
			try
			{
				msgSend(_data);
			} catch (Exception e)
			{
				instance.netExceptionHandle(CONNECT_SEND_ERROR);
			}
		}
	}


	/**
	 * Writes one packet on the calling thread; exceptions go to the caller, and both callers
	 * report them as CONNECT_SEND_ERROR.
	 */
	private void msgSend(byte[] _data) throws Exception
	{
		switch (model)
		{
			case MODEL_SOCKET:
				dos.write(_data);
				dos.flush();
				break;
			case MODEL_SOCKETCHANNEL:
				// Interest switches to OP_WRITE, the packet is copied into the shared sendbuffer
				// and passed to one write call, and then interest goes back to OP_READ.
				key.interestOps(SelectionKey.OP_WRITE);
				((Buffer) sendbuffer).clear();
				sendbuffer.put(_data);
				((Buffer) sendbuffer).flip();
				channel.write(sendbuffer);
				key.interestOps(0);
				key.interestOps(SelectionKey.OP_READ);
				break;
		}
	}

}
