package cn.dalrovio.texasholdem;

/**
 * The official download page, on the same host as ServiceDaraNetOfficial (texas.server when set).
 */
public class UpdateServiceOfficial implements UpdateServiceConfig {
    @Override
    public String getUrl() {
        return System.getProperty("texas.server", "http://203.0.113.10/") + "download/";
    }
}
