/*
 * Immutable card value: id, face point, suit color and comparison rank, plus drawing the card
 * image chosen by id.
 */
package cn.dalrovio.texasgame.cards;

import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.texasholdem.Main;

public class CardInfo {
	public static final int VALUE_INDEXPOINT_10 = 10;
	public static final int VALUE_INDEXPOINT_J = 11;
	public static final int VALUE_INDEXPOINT_Q = 12;
	public static final int VALUE_INDEXPOINT_K = 13;
	public static final int VALUE_INDEXPOINT_9 = 9;
	public static final int VALUE_INDEXPOINT_8 = 8;
	public static final int VALUE_INDEXPOINT_7 = 7;
	public static final int VALUE_INDEXPOINT_6 = 6;
	public static final int VALUE_INDEXPOINT_5 = 5;
	public static final int VALUE_INDEXPOINT_4 = 4;
	public static final int VALUE_INDEXPOINT_3 = 3;
	public static final int VALUE_INDEXPOINT_2 = 2;
	public static final int VALUE_INDEXPOINT_1 = 1;
	public static int VALUE_INDEXPOINT_MAX_NUM = 13;

	private int id;
	/**
	 * Face value 1 to 13 as produced by Deck.decode_CardId, with the ace as 1.
	 */
	private int point;
	/**
	 * Suit number 0 to 3, matching Deck's Spade, Heart, Club and Diamond values.
	 */
	private int color;
	/**
	 * Rank used for comparison; Deck.decode_CardId maps point 1 to 14 so the ace ranks highest.
	 */
	private int index_point;

	public int getCardId() {
		return id;
	}

	public int getColor() {
		return color;
	}

	public int getPoint() {
		return point;
	}

	public int getIndexPoint() {
		return index_point;
	}

	public CardInfo(int _id, int _point, int _color, int _index_point) {
		id = _id;
		point = _point;
		color = _color;
		index_point = _index_point;
	}

	public void drawCard(PlatformGraphics g, int x, int y, int anchor) {
		// Main.instance.cardsIMG must hold an image at every card id drawn.
		g.drawImage(Main.instance.cardsIMG[getCardId()], x, y, anchor);

	}

	@Override
	public String toString() {
		return "CardInfo id: " + id + "\t point:" + point + "\t color:" + color
				+ "\t index:" + index_point;
	}
}
