/*
 * Implements IMarketConfig with fixed URLs on one private-network host. Each getter returns a
 * constant field, so every instance gives the same values, and the local page points into the
 * app's bundled asset folder.
 */
package cn.dalrovio.common.config;

public class LocalTestConfig implements IMarketConfig {

    public LocalTestConfig() {

    }

    private final String PAY_FACE_URL = "http://192.168.0.68/pay/face.php";
    private final String ITEM_FACE_URL = "http://192.168.0.68/item/face.php";
    private final String mServerUrl = "http://192.168.0.68/pay/page/";
    private final String mLocalUrl1 = "file:///android_asset/index.html";
    /**
     * This is the host root returned by getUserUrl. The pay and item URLs extend it with pay/ and
     * item/ paths.
     */
    private final String url_server = "http://192.168.0.68/";

    @Override
    public String getItemFaceUrl() {
        return ITEM_FACE_URL;
    }

    @Override
    public String getLocalUrl() {
        return mLocalUrl1;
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
