/*
 * Fixed base URL with an explicit port and no property override.
 */
package cn.dalrovio.texasholdem;

public class ServiceDataNetTest implements ServiceConfig {
    @Override
    public String getUrl() {
        return "http://203.0.113.20:18156/";
    }
}
