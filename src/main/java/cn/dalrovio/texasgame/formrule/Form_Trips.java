/*
 * Builds a three-of-a-kind form from the analyzer's sorted_counter, whose first entry must hold
 * exactly three cards. It adds one card from each of up to two following entries as kickers.
 * index_point always ends with three entries, the triple's rank then the kickers' ranks, padded
 * with 0, and overwhelm compares them in that order.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_Trips extends CardForm {
	public Form_Trips( CardAnalyzer analyzer){ 
		// from High Rank to Low Rank ,find has a three ;
		this.card_ids.clear();
		this.index_point.clear();
		// sorted_counter puts the largest count first, so the hand qualifies only if that count is
		// exactly 3.
		CardIndexPointCounter item = (CardIndexPointCounter)analyzer.sorted_counter.get( 0);
		if (!(item.count == 3)) {
			throw new NotThisCardFormError ("Not Trips:" + "no triple ");
		};
		for (int id= 0;id < item.ids.size();id++) {
			this.card_ids.add(  item.ids.get( id));
		};
		this.index_point.add(  item.index_point);
		int sorted_counter_num = analyzer.sorted_counter.size();
		if (sorted_counter_num > 1) {
			CardIndexPointCounter Trips_WithOne ;
			// Only two kickers count. E.g. 7,7,7,K,9,4,2 gives index_point [7,13,9].
			if (sorted_counter_num > 3) {
				sorted_counter_num = 3;
			};
			for (int i=1;i<sorted_counter_num; i++) {
				Trips_WithOne = (CardIndexPointCounter)analyzer.sorted_counter.get( i);
				// A second pair or triple among the kickers is refused here, because it means a
				// different form.
				if (Trips_WithOne.count > 1) {
					throw new NotThisCardFormError ("Trips error: " + "if Trips must one card have three , if have other card, must one");
				};
				this.card_ids.add(  Trips_WithOne.ids.get( 0));
				this.index_point.add(  Trips_WithOne.index_point);
			};
		};
		// With only one or two distinct ranks there are too few kickers, so zeros fill the list
		// and overwhelm can always read three entries.
		if (sorted_counter_num < 3) {
			for (int i=sorted_counter_num;i<3; i++) {
				this.index_point.add( 0);
			}
		};
	};
	public int getFormId(){
		this.formCount = 3;
		this.formId = CardForm.FORMID_Trips;
		return CardForm.FORMID_Trips;
	};
	/**
	 * Returns 1 or -1 at the first entry that differs, otherwise 0.
	 */
	public int overwhelm (Form_Trips self, Form_Trips other){
		assert(this.formId == other.formId);
		for (int i= 0;i < 3;i++) {
			if (Utils.toInt( (self.index_point.get( i))) > Utils.toInt( (other.index_point.get( i)))) {
				return 1;
			};
			if (Utils.toInt( (self.index_point.get( i))) < Utils.toInt( (other.index_point.get( i)))) {
				return -1;
			};
		};
		return 0;
	};
}
