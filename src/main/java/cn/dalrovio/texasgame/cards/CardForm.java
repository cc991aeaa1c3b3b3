/*
 * Holds hand-form ids 0 to 10, a name table loaded from a platform resource, and the shared fields
 * that subclasses fill; comparison reads index_point from the front.
 */
package cn.dalrovio.texasgame.cards;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.R;

import java.util.Vector;

/**
 * Base for hand forms. Each form keeps its own ranks and cards, filled by its constructor.
 */
public class CardForm {

	public static final int FORMID_Card_None = 0;
	public static final int FORMID_HighCard = 1;
	public static final int FORMID_Pair = 2;
	public static final int FORMID_TwoPair = 3;
	public static final int FORMID_Trips = 4;
	public static final int FORMID_Straight = 5;
	public static final int FORMID_Flush = 6;
	public static final int FORMID_FullHouse = 7;
	public static final int FORMID_Quads = 8;
	public static final int FORMID_StraightFlush = 9;
	public static final int FORMID_RoyalFlush = 10;

	public final static String[] Form_Name = Platform
			.getXMLArrayString(R.array.cardform);

	/**
	 * Stays -1 until a subclass's getFormId assigns it.
	 */
	public int formId = -1;
	public int count = 0;
	/**
	 * Integer ranks, most significant first.
	 */
	public Vector index_point = new Vector();
	public Vector card_ids = new Vector();
	public int formCount = 0;

	public int getFormId() {
		return formId;
	}

	public Vector getCardIds() {
		return card_ids;
	}

	public void drawCardForm(PlatformGraphics g, int x, int y, int anchor) {
		// Form_Name must hold an entry at every form id returned by getFormId.
		g.drawString(Form_Name[getFormId()], x, y, anchor);
	}

	public int overwhelm(CardForm other) {
		// Ranks in the order the form keeps them, and the first difference decides.
		for (int i = 0; i < index_point.size() && i < other.index_point.size(); i++) {
			// Example: [13, 5] against [13, 9] returns -1 at i = 1.
			int c = Integer.compare((Integer) index_point.get(i), (Integer) other.index_point.get(i));
			if (c != 0) {
				return c;
			}
		}
		// Reached when every compared rank is equal, including when one list is a prefix of the
		// other, e.g. [13, 5] against [13, 5, 2].
		return 0;
	}

	@Override
	public String toString() {
		return "CardForm is " + "\tformId:" + formId + ",count:" + count
				+ ", index_point:" + index_point + "; ids: " + card_ids;
	}

}
