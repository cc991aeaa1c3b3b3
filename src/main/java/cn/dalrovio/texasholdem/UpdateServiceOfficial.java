package cn.dalrovio.texasholdem;

/**
 * The official download page, on the same host as ServiceDaraNetOfficial.
 */
public class UpdateServiceOfficial implements UpdateServiceConfig {
    @Override
    public String getUrl() {
        return new ServiceDaraNetOfficial().getUrl() + "download/";
    }
}
