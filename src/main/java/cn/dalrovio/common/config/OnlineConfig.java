/*
 * Implements IMarketConfig with constant URLs under the userplatform path of one online host. The
 * getters only return final fields, so every instance yields identical values.
 */
package cn.dalrovio.common.config;

public class OnlineConfig implements IMarketConfig {

    public OnlineConfig() {

    }

    private final String PAY_FACE_URL = "http://service-one.example/userplatform/pay/face.php";
    private final String ITEM_FACE_URL = "http://service-one.example/userplatform/item/face.php";
    private final String mServerUrl = "http://service-one.example/userplatform/pay/page/";
    /**
     * The local page is the same bundled asset in every IMarketConfig implementation shown; only
     * the server URLs differ between them.
     */
    private final String mLocalUrl = "file:///android_asset/index.html";
    private final String url_server = "http://service-one.example/userplatform/";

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
