/*
 * Supplies the local page and server URLs for one environment.
 */
package cn.dalrovio.common.config;

public interface IMarketConfig {
    String getLocalUrl();

    String getServerUrl();

    String getUserUrl();

    String getPayFaceUrl();

    String getItemFaceUrl();

}
