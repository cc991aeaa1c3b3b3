/*
 * Base URL taken from the texas.server system property, with a fixed fallback.
 */
package cn.dalrovio.texasholdem;

public class ServiceDaraNetOfficial implements ServiceConfig {
    @Override
    public String getUrl() {
        return System.getProperty("texas.server", "http://203.0.113.10/");
    }
}
