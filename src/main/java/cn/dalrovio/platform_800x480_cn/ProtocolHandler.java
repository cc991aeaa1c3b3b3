/*
 * Callbacks a connection uses to hand incoming stream or HTTP data to protocol code and to report
 * network errors.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;

public interface ProtocolHandler {
    void receive(DataInputStream dis) throws IOException;
    void receive(HttpResponse resp) throws IOException;
    void keepLive(int idle) throws IOException ;
    void netExceptionHandle(int stutes);

}
