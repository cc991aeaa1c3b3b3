/*
 * Turns a chip amount into a list of chip-image indices and draws that list as small stacks.
 * manageChips breaks the amount greedily, from the largest denomination down, into one index per
 * chip. drawGameChips draws each index's image from Main.instance.chipsIMG, with MAX_CHIPS_HEAP
 * chips to a stack.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.platform_800x480_cn.PlatformGraphics;

import java.util.Vector;

public class ChipsManager {

	static final int MAX_CHIPS_HEAP = 4;
	static final int cicleW = 10;
	static final int cicleH = 7;
	/**
	 * Ascending denominations, where each position matches a VALUE_*_CHIPS index. The last entry
	 * needs a long literal because it exceeds the int range.
	 */
	static final long chipsValue[] = { 1, 5, 10, 25, 100, 250, 500, 1000, 2000,
			5000, 10000, 25000, 100000, 500000, 1000000, 2500000, 10000000,
			25000000, 50000000, 100000000, 200000000, 500000000, 1000000000,
			2500000000l };

	public final int VALUE_1_CHIPS = 0;
	public final int VALUE_5_CHIPS = 1;
	public final int VALUE_10_CHIPS = 2;
	public final int VALUE_25_CHIPS = 3;
	public final int VALUE_100_CHIPS = 4;
	public final int VALUE_250_CHIPS = 5;
	public final int VALUE_500_CHIPS = 6;
	public final int VALUE_1K_CHIPS = 7;
	public final int VALUE_2K_CHIPS = 8;
	public final int VALUE_5K_CHIPS = 9;
	public final int VALUE_10K_CHIPS = 10;
	public final int VALUE_25K_CHIPS = 11;
	public final int VALUE_100K_CHIPS = 12;
	public final int VALUE_500K_CHIPS = 13;
	public final int VALUE_1M_CHIPS = 14;
	public final int VALUE_2_5M_CHIPS = 15;
	public final int VALUE_10M_CHIPS = 16;
	public final int VALUE_25M_CHIPS = 17;
	public final int VALUE_50M_CHIPS = 18;
	public final int VALUE_100M_CHIPS = 19;
	public final int VALUE_200M_CHIPS = 20;
	public final int VALUE_500M_CHIPS = 21;
	public final int VALUE_1G_CHIPS = 22;
	public final int VALUE_2_5G_CHIPS = 23;

	public final int CHIPS_NUM = 24;

	public static void drawGameChips(PlatformGraphics g, Vector<Integer> c,
			int x, int y) {
		if (c == null || c.size() == 0) {
			return;
		}
		// chips are stacked in heaps of MAX_CHIPS_HEAP, heaps laid out side by side
		for (int i = 0; i < c.size(); i++) {
			// Each heap of four rises 5 pixels per chip and shifts 1 pixel right, and heaps sit 24
			// pixels apart. Example: with 6 chips, x is shifted left by 12, so chip 5 (heap 1,
			// level 1) lands at x+13, y-5.
			g.drawImage(Main.instance.chipsIMG[(c.get(i).intValue())], x - c.size() / MAX_CHIPS_HEAP * 12 + i / MAX_CHIPS_HEAP
					* 24 + i % MAX_CHIPS_HEAP, y - i % MAX_CHIPS_HEAP
					* 5, 33);
		}
	}

	public static Vector<Integer> manageChips(long chips) {
		int i = 0;
		if (chips > 0) {
			Vector<Integer> c = new Vector<Integer>();
			Vector<Integer> arraged_c = new Vector<Integer>();

			// c collects one count per denomination, largest first, and each step leaves only the
			// remainder for the smaller denominations.
			for (i = chipsValue.length - 1; i >= 0; i--) {
				c.add(new Integer((int) (chips / chipsValue[i])));
				chips = chips % chipsValue[i];
			}
			for (i = 0; i < c.size(); i++) {
				if (c.get(i).intValue() != 0) {
					for (int j = 0; j < c.get(i).intValue(); j++) {
						// Converts a position in c back to a chipsValue index. Example: 130 gives
						// one each of 100, 25 and 5, which is [4, 3, 1].
						arraged_c.add(new Integer(c.size() - i - 1));
					}
				}
			}
			return arraged_c;
		}

		// A zero or negative amount yields null, which drawGameChips treats as nothing to draw.
		return null;
	}
}
