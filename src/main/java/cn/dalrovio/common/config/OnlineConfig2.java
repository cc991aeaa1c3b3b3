/*
 * Implements IMarketConfig with URLs built from a host read once per instance from the
 * texas.server system property, falling back to a fixed default when it is unset.
 */
package cn.dalrovio.common.config;

public class OnlineConfig2 implements IMarketConfig {

    public OnlineConfig2() {

    }

    /**
     * This must stay above the derived fields, which concatenate it during initialization; a
     * forward reference would not compile. The value needs a trailing slash, because the paths are
     * appended without one.
     */
    private final String host = System.getProperty("texas.server", "http://203.0.113.10/");
    private final String PAY_FACE_URL = host + "userplatform/pay/face.php";
    private final String ITEM_FACE_URL = host + "userplatform/item/face.php";
    private final String mServerUrl = host + "userplatform/pay/page/";
    private final String mLocalUrl = "file:///android_asset/index.html";
    private final String url_server = host + "userplatform/";

    @Override
    public String getItemFaceUrl() {
        return ITEM_FACE_URL;
    }

    @Override
    public String getLocalUrl() {
        return mLocalUrl;
    }

    @Override
    public String getPayFaceUrl() {
        return PAY_FACE_URL;
    }

    @Override
    public String getServerUrl() {
        return mServerUrl;
    }

    @Override
    public String getUserUrl() {
        return url_server;
    }

}
