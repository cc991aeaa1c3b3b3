/*
 * Picks the strongest form that a CardAnalyzer's hand makes, and compares forms. get_CardForm
 * tries forms from strongest down, building each with its Form_ constructor and treating a thrown
 * Error as "not this form". A flush found early is held back until quads and full house are ruled
 * out, and overwhelm orders forms by formId first.
 */
package cn.dalrovio.texasgame.rulemanager;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.formrule.Form_Flush;
import cn.dalrovio.texasgame.formrule.Form_FullHouse;
import cn.dalrovio.texasgame.formrule.Form_HighCard;
import cn.dalrovio.texasgame.formrule.Form_Pair;
import cn.dalrovio.texasgame.formrule.Form_Quads;
import cn.dalrovio.texasgame.formrule.Form_RoyalFlush;
import cn.dalrovio.texasgame.formrule.Form_Straight;
import cn.dalrovio.texasgame.formrule.Form_StraightFlush;
import cn.dalrovio.texasgame.formrule.Form_Trips;
import cn.dalrovio.texasgame.formrule.Form_TwoPair;

import java.util.Vector;

public class GeneralTexas {
	private static GeneralTexas  _GeneralTexasInstance;
	/**
	 * Creates one shared instance on first use.
	 */
	public static GeneralTexas getInstance(){
		if (_GeneralTexasInstance == null) {
			_GeneralTexasInstance = new GeneralTexas ();
		}
		return _GeneralTexasInstance;
	};
	public CardForm get_CardForm (  CardAnalyzer analyzer){
		int Suit_max_num = this.maxInt( analyzer.Suits);
		CardForm Flush_form = null;
		// Flush-type forms are tried only when there are at least five distinct ranks and some
		// suit holds five or more cards.
		if (analyzer.sorted_counter_len >= 5 && Suit_max_num >= 5) {
			CardForm StraightFlush_form = null;
			try {
				StraightFlush_form = new Form_StraightFlush( analyzer);
			}
			catch (Error err) {}
			// The straight flush's top rank, where 14 means ace-high.
			if ((StraightFlush_form != null) && (Utils.toInt (StraightFlush_form.index_point.get( 0)) == 14)) {
				try {
					CardForm RoyalFlush_form = new Form_RoyalFlush( analyzer);
					return RoyalFlush_form;
				}
				catch (Error err) {}
			} else if (StraightFlush_form != null) {
				return StraightFlush_form;
			} else {
				// With no straight flush, the flush is kept for later, because quads and full
				// house still beat it.
				try {
					Flush_form = new Form_Flush( analyzer);
				}
				catch (Error err) {}
			}
		}
		
		// Needs at least one card, since Vector.get(0) on an empty sorted_counter throws.
		CardIndexPointCounter item = (CardIndexPointCounter)analyzer.sorted_counter.get( 0);
		// Four of a kind ends the search. If Form_Quads refuses, null is returned.
		if (item.count >= 4) {
			try {
				CardForm form = new Form_Quads( analyzer);
				return form;
			}
			catch (Error err) {}
			return null;
		} else if (item.count == 3 && analyzer.sorted_counter_len >= 2) {
			CardIndexPointCounter item_next = (CardIndexPointCounter)analyzer.sorted_counter.get( 1);
			if (item_next.count >= 2) {
				try {
					CardForm form = new Form_FullHouse( analyzer);
					return form;
				}
				catch (Error err) {}
			}
		};
		
		if (Flush_form != null) {
			return Flush_form;
		}
		// A straight needs five distinct ranks.
		if (analyzer.sorted_counter_len >= 5) {
			try {
				CardForm Straight_form = new Form_Straight( analyzer);
				return Straight_form;
			}
			catch (Error err) {}
		}
		if (item.count == 3) {
			try {
				CardForm form = new Form_Trips( analyzer);
				return form;
			}
			catch (Error err) {}
		} else if (item.count == 2) {
			if (analyzer.sorted_counter_len >= 2) {
				CardIndexPointCounter item_next = (CardIndexPointCounter)analyzer.sorted_counter.get( 1);
				if (item_next.count == 2) {
					try {
						CardForm form = new Form_TwoPair( analyzer);
						return form;
					}
					catch (Error err) {
						return null;
					}
				}
			}
			// Here the second entry holds a single card, or there is no second entry.
			CardForm Pair_Form = new Form_Pair( analyzer);
			return Pair_Form;
		} else {
			// Every rank holds exactly one card here.
			CardForm HighCard_Form = new Form_HighCard( analyzer);
			return HighCard_Form;
		}
		// Reached only when Form_Trips throws.
		return null;
	}
	public Vector hasCardIds( CardAnalyzer analyzer){
		return analyzer.cards;
	}
	/**
	 * A higher formId wins. Equal ids compare the two forms' ranks in order.
	 */
	public int overwhelm (CardForm form_a, CardForm form_b){
		// getFormId also stores formId and formCount on each form. The Form_ classes' overwhelm
		// methods assert on formId, so reading it here first sets that field.
		int form_id_a = form_a.getFormId();
		int form_id_b = form_b.getFormId();
		return (form_id_a < form_id_b) ? -1 : ((form_id_a > form_id_b) ? 1 : form_a.overwhelm( form_b));
	}
	/**
	 * Returns the largest entry. Suits always has four entries, so a[0] exists.
	 */
	private int maxInt( int[] a){
		int b = a[0];
		for(int i=0;i<a.length;i++) {
			if(a[i] > b) {
				b = a[i];
			}
		}
		return b;
	};
}
