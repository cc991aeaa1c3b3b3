/*
 * Orders rank counters for CardAnalyzer.sort_counter.
 */
package cn.dalrovio.texasgame.rulemanager;

import cn.dalrovio.texasgame.cards.Deck;

import java.util.Comparator;

public class MyCompare implements Comparator
{
	public int compare(Object o1, Object o2){
	
		// On equal counts, each rank is read from the Deck info of the counter's first id rather
		// than from index_point. Every counter being sorted holds at least one card. E.g. a pair
		// of kings sorts before a pair of nines.
		CardIndexPointCounter e1 = (CardIndexPointCounter)o1;
		CardIndexPointCounter e2 = (CardIndexPointCounter)o2;

		// more cards first, then higher rank first
		return (e1.count < e2.count)
			  	? 1
				: (e1.count > e2.count)
			  	? -1
				: Deck.getInstance().getCardIdInfo( ((Integer) e2.ids.get( 0)).intValue()).getIndexPoint() - Deck.getInstance()
				.getCardIdInfo( ((Integer) e1.ids.get( 0)).intValue()).getIndexPoint();
	};
}
