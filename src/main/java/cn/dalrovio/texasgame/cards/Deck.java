/*
 * Maps card ids 3 to 54 to CardInfo objects and back, and keeps one shared table of decoded cards.
 */
package cn.dalrovio.texasgame.cards;

public class Deck {
	private static Deck _DeckInstance;
	public static int CARD_DECK_BASE = 55;
	public static int Spade = 0;
	public static int Heart = 1;
	public static int Club = 2;
	public static int Diamond = 3;
	public CardInfo[] dict = new CardInfo[CARD_DECK_BASE];

	public int encode_CardId(int point, int suit) {
		int id = 0;
		if ((point > 0) && (point <= 13) && (suit >= 0) && (suit <= 3)) {
			// Example: point 1, suit 0 gives 3; point 13, suit 3 gives 54. Out-of-range input
			// returns 0.
			id = (point - 1) * 4 + 3 + suit;
		}
		return id;
	}

	// Ids 3..54 map to 13 points x 4 suits; an ace (point 1) ranks as 14
	public static CardInfo decode_CardId(int id) {
		final int orig_id = id;
		int index_point = 0;
		if ((id >= 3) && (id <= 54)) {
			id -= 3;
			// Id 54 becomes 51, giving point 13 and color 3.
			int point = id / 4 + 1;
			int color = id % 4;
			if ((point >= 2) && (point <= 13)) {
				index_point = point;
			} else if (point == 1) {
				index_point = point + 13;
			}
			return new CardInfo(orig_id, point, color, index_point);
		} else {
			return null;
		}
	}

	public Deck() {
		init();
	}

	private void init() {
		// Ids 1 and 2 decode to null and slot 0 is never set.
		for (int i = 1; i < 55; i++) {
			dict[i] = decode_CardId(i);
		}
	}

	public static Deck getInstance() {
		// Built on the first call and shared afterwards.
		if (_DeckInstance == null) {
			_DeckInstance = new Deck();
		}
		return _DeckInstance;
	}

	public CardInfo getCardIdInfo(int id) {
		return (id - 1 < dict.length) ? dict[id] : null;
	}

}
