/*
 * Fixed base URL on a private local network address.
 */
package cn.dalrovio.texasholdem;

public class ServiceDataLocalTest implements ServiceConfig {
    @Override
    public String getUrl() {
        return "http://192.168.2.225/";
    }
}
