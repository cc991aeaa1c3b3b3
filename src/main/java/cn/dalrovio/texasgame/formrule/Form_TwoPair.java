/*
 * Builds a two-pair form when the first two entries of the analyzer's sorted_counter each hold
 * exactly two cards. It takes both pairs, the higher first, and then scans the rank counters from
 * the ace down for a kicker. overwhelm compares the ranks in index_point in that order.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_TwoPair extends CardForm {
	public Form_TwoPair( CardAnalyzer analyzer){ 
		card_ids.clear();
		index_point.clear();
		int sorted_counter_num = analyzer.sorted_counter.size();
		// Fewer than two distinct ranks cannot hold two pairs.
		if (sorted_counter_num < 2) {
			throw new NotThisCardFormError ("Not TwoPair:" + " No two indexpoint ");
		}
		CardIndexPointCounter item = (CardIndexPointCounter)analyzer.sorted_counter.get( 0);
		if (item.count != 2) {
			throw new NotThisCardFormError ("Not TwoPair:" + "no Pair ");
		}
		CardIndexPointCounter item_two = (CardIndexPointCounter)analyzer.sorted_counter.get( 1);
		if (item_two.count != 2) {
			throw new NotThisCardFormError ("Not TwoPair:" + "error with unusual," + "this is must 2 cards ," + "but is not ");
		};
		for (int id= 0;id < item.ids.size();id++) {
			card_ids.add(  item.ids.get( id));
		};
		for (int id= 0;id < item_two.ids.size();id++) {
			card_ids.add(  item_two.ids.get( id));
		};
		index_point.add(  item.index_point);
		index_point.add(  item_two.index_point);
		// The kicker is optional, so index_point holds two or three entries. It is the highest card
		// left, found from the ace down; a third pair gives only one card.
		for (int i = 14; i > 0; i--) {
			CardIndexPointCounter item_three = (CardIndexPointCounter)analyzer.counter.get( i - 1);
			if (item_three.count >= 1 && item_three != item && item_three != item_two) {
				card_ids.add(  item_three.ids.get( 0));
				index_point.add(  item_three.index_point);
				break;
			}
		};
	}
	
	public int getFormId(){
		formCount = 4;
		formId = CardForm.FORMID_TwoPair;
		return CardForm.FORMID_TwoPair;
	}
	public int overwhelm (Form_TwoPair self, Form_TwoPair other){
		assert(formId == other.formId);
		// At most three entries are compared, and no more than the shorter list holds. A form with
		// no kicker therefore ties with one that has a kicker when both pairs match.
		for (int i= 0;i<3 && i < self.index_point.size() && i < other.index_point.size(); i++) {
			if (Utils.toInt  ((self.index_point.get( i))) > Utils.toInt( (other.index_point.get( i)))) {
				return 1;
			}
			if (Utils.toInt( (self.index_point.get( i))) < Utils.toInt( (other.index_point.get( i)))) {
				return -1;
			}
		}
		return 0;
	}
}
