/*
 * Opens GET connections with a two-second connect timeout and reconnects when the server answers
 * 408. It also reads a response stream fully into a string decoded as GBK.
 */
package cn.dalrovio.store.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class HttpUtil {

	/**
	 * Counts getConnection attempts since the last init(); it is static, so the retry budget is
	 * shared by all callers.
	 */
	private static int connNum = 0;

	public static void init() {
		connNum = 0;
	}

	public static HttpURLConnection getConnection(URL url) throws IOException {
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(2000);

			conn.setDoOutput(true);// 使用 URL 连接进行输出
			conn.setDoInput(true);// 使用 URL 连接进行输入
			conn.setUseCaches(false);// 忽略缓存
			conn.setRequestMethod("GET");// 设置URL请求方法

			conn.setRequestProperty("Content-Type", "*/*");

			int code = conn.getResponseCode();
			// 请求超时(408)时重试, 最多重试3次
			connNum++;
			// Each attempt increments connNum first, so after init() three 408 answers are retried
			// and the fourth 408 connection is returned as is.
			if (code == 408 && connNum <= 3) {
				conn.disconnect();
				conn = getConnection(url);
			}
		} catch (IOException e) {
			throw e;
		}

		return conn;
	}

	public static String getContent(BufferedInputStream bis) throws IOException {
		StringBuffer sb = new StringBuffer();
		try {
			ByteArrayBuffer baf = new ByteArrayBuffer(bis.available());
			while (true) {
				int data = bis.read();
				if (data == -1)
					break;
				baf.append((byte) data);
			}
			sb.append(EncodingUtils.getString(baf.toByteArray(), "gbk"));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
