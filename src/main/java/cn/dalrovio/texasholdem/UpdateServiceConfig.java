package cn.dalrovio.texasholdem;

/**
 * Where the "download the new version" page lives; opened in the browser by the update dialogs.
 */
public interface UpdateServiceConfig {
    public String getUrl();
}
