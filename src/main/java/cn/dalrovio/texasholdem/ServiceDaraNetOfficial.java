package cn.dalrovio.texasholdem;

public class ServiceDaraNetOfficial implements ServiceConfig {
    @Override
    public String getUrl() {
        return "http://203.0.113.10/";
    }
}
