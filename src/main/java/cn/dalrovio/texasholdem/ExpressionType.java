package cn.dalrovio.texasholdem;

/**
 * Selects which expression item kind to display; only 0 and 1 are defined.
 */
public interface ExpressionType {
	/**use P Expression*/
	public static final int USE_DISPLAY_ITEM_TYPE_P_EXPRESSION = 0;
	/**use R Expression*/
	public static final int USE_DISPLAY_ITEM_TYPE_R_EXPRESSION = 1;
}
