package cn.dalrovio.texasholdem;

/**
 * User constant values.
 */
public class Const
{
    /**
     * Shared by every class that reads Const.scale; changing it changes all of them.
     */
    public static final int scale = 2;
}
