/*
 * Declares an abstract class with no members or behaviour.
 */
package cn.dalrovio.platform_800x480_cn;

public abstract class PlatformHttpUpload {
}
