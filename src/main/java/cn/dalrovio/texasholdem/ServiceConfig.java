/*
 * Supplies the base server URL that the client connects to.
 */
package cn.dalrovio.texasholdem;

public interface ServiceConfig {
    public String getUrl();
}
