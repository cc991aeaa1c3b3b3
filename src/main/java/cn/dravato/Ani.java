/*
 * Numeric identifiers, 0 to 2, for three named animation kinds.
 */
package cn.dravato;

public class Ani {
	public static final short flipCard = 0; //翻牌动画
	public static final short gunlun = 1; //吕布翻滚动画
	public static final short loading = 2; //吕布滚动loading图标
}
