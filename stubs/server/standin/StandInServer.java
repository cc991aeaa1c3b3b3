/*
 * Stand-in for the game's servers (not the real service), for local runs and tests only: one HTTP
 * port on 127.0.0.1 answers the lobby (texas/...), the account service (userplatform/...) and the
 * store (userplatform/item|pay/...), and a GameServer answers the TCP game protocol. Everything
 * lives in memory (State). Point the client at it with -Dtexas.server=baseUrl().
 *
 * HTTP is served with httpcore rather than the JDK's HttpServer: the lobby client accepts a reply
 * only with the header name "Content-Type" spelled exactly so, and the JDK server rewrites header
 * names to "Content-type".
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.util.EntityUtils;

public final class StandInServer {

	public final State state = new State();
	public final GameServer gameServer = new GameServer(state);
	private final Lobby lobby = new Lobby(state);
	private final Accounts accounts = new Accounts(state);
	private final Store store = new Store(state);
	private ServerSocket socket;
	/** the HTTP connections open now, which the network going off cuts */
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final HttpParams params = new BasicHttpParams();
	private final HttpService service;
	private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in http");
		t.setDaemon(true);
		return t;
	});

	private StandInServer() throws IOException {
		state.gamePort = gameServer.start();
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		HttpConnectionParams.setSoTimeout(params, 10000);
		BasicHttpProcessor processor = new BasicHttpProcessor();
		processor.addInterceptor(new ResponseDate());
		processor.addInterceptor(new ResponseContent());
		processor.addInterceptor(new ResponseConnControl());
		HttpRequestHandlerRegistry handlers = new HttpRequestHandlerRegistry();
		handlers.register("*", this::handle);
		service = new HttpService(processor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
		service.setParams(params);
		service.setHandlerResolver(handlers);
		listen();
	}

	private void listen() {
		ServerSocket socket = this.socket;
		threads.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket s = socket.accept();
					open.add(s);
					threads.execute(() -> serve(s));
				} catch (IOException e) {
					// closed by stop() or network(false)
				}
			}
		});
	}

	/** Starts the stand-in servers on free ports of 127.0.0.1. */
	public static StandInServer start() throws IOException {
		return new StandInServer();
	}

	/** The base URL to give the client as the texas.server property, e.g. "http://127.0.0.1:PORT/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		threads.shutdownNow();
		gameServer.stop();
	}

	/**
	 * The phone's network going off: HTTP and the game server answer no connection, and their open
	 * connections are cut; on again: they answer on the same ports.
	 */
	public void network(boolean on) throws IOException, InterruptedException {
		if (on) {
			socket = new ServerSocket(socket.getLocalPort(), 50, InetAddress.getByName("127.0.0.1"));
			listen();
		} else {
			socket.close();
			for (Socket s : open)
				s.close();
		}
		gameServer.network(on);
	}

	private void serve(Socket s) {
		DefaultHttpServerConnection connection = new DefaultHttpServerConnection();
		try {
			connection.bind(s, params);
			while (connection.isOpen())
				service.handleRequest(connection, new BasicHttpContext());
		} catch (IOException | HttpException e) {
			// the client closed the connection or went idle
		} finally {
			open.remove(s);
			try {
				connection.shutdown();
			} catch (IOException e) {
				// nothing left to close
			}
		}
	}

	/** Routes one request; the client's URLs may hold "//", which counts as "/". */
	private void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
		String uri = request.getRequestLine().getUri();
		int q = uri.indexOf('?');
		String path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/").replaceAll("^/|/$", "");
		Map<String, String> params = q < 0 ? new HashMap<String, String>() : parse(uri.substring(q + 1));
		// a request without a length has no body (httpcore 4.0 would wait for the end of the stream)
		boolean sized = request.containsHeader("Content-Length") || request.containsHeader("Transfer-Encoding");
		HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		byte[] body = entity == null || !sized ? new byte[0] : EntityUtils.toByteArray(entity);
		byte[] reply;
		String type = "application/json; charset=UTF-8";
		synchronized (state) {
			if (path.startsWith("texas/")) {
				params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
				reply = lobby.handle(path, params);
				type = "application/octet-stream";
			} else if (path.equals("userplatform") && params.containsKey("Action")) {
				reply = accounts.handle(params.get("Action"), new String(body, StandardCharsets.UTF_8));
			} else if (path.equals("userplatform/stat.php")) {
				reply = accounts.stat();
			} else if (path.equals("userplatform/item/face.php")) {
				reply = store.item(params);
			} else if (path.equals("userplatform/pay/face.php")) {
				reply = store.pay(params);
			} else if (path.startsWith("userplatform/pay/page")) {
				reply = store.page();
				type = "text/html; charset=UTF-8";
			} else {
				reply = null;
			}
		}
		if (reply == null) {
			response.setStatusCode(404);
			return;
		}
		ByteArrayEntity answer = new ByteArrayEntity(reply);
		answer.setContentType(type);
		response.setEntity(answer);
	}

	/** Form or query parameters; the store's query strings come unencoded, so a bad escape stays as sent. */
	private static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0)
				map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}
}
