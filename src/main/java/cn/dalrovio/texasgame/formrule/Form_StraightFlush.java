/*
 * Builds a straight flush from a CardAnalyzer, or throws NotThisCardFormError when the hand has
 * none. It picks a suit holding at least five cards and walks the rank counters down from the ace
 * to find five successive ranks that each hold a card of that suit. The top rank goes into
 * index_point and those five cards into card_ids, and overwhelm ranks two straight flushes by that
 * top rank alone.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_StraightFlush extends CardForm {
	public Form_StraightFlush( CardAnalyzer analyzer){ 
		card_ids.clear();
		index_point.clear();
		int StraightFulsh_Suit = -1;
		// When more than one suit holds five or more cards, the last one in suit order is kept,
		// because the loop does not break.
		for (int i= 0;i < 4;i++) {
			if (analyzer.Suits[i] >= 5) {
				StraightFulsh_Suit = i;
			}
		};
		if (!(StraightFulsh_Suit >= 0)) {
			throw new NotThisCardFormError ("Not Flush:" + "everyone suit not enough");
		};
		// pos is the top rank of the window being tested, and counter slot pos-1-Num holds rank
		// pos-Num. At pos 5 the window reaches slot 0, the shared ace, so ace-to-five counts as a
		// run with top rank 5.
		int pos  = 14;
		int Num = 0;
		// walk down from the ace looking for five successive ranks that all hold a card of the suit
		while ((pos > 4)) {
			CardIndexPointCounter item ;
			for (Num= 0;Num < 5;Num++) {
				item= (CardIndexPointCounter)analyzer.counter.get( pos - 1 - Num);
				int itemId_InSuit = -1;
				for (int id= 0;id < item.ids.size();id++) {
					CardInfo info = Deck.getInstance().getCardIdInfo( Utils.toInt (item.ids.get( id)));
					if (info.getColor() == StraightFulsh_Suit) {
						itemId_InSuit = id;
						break;
					}
				}
				if (!((item.count >= 1) && (itemId_InSuit != -1))) {
					break;
				}
			};
			if (!(Num < 5)) {
				break;
			}
			// Jump past the rank that broke the run, since no window containing it can succeed.
			// E.g. if the suit holds only 9 to 5, pos 14 down to 10 each fail at Num 0, and pos 9
			// finds all five.
			pos -= Num+ 1;
		};
		// If the while loop ends because pos fell to 4 or below, Num is still under 5.
		if (!(Num >= 5)) {
			throw new NotThisCardFormError ("Not StraightFlush:" + "everyone suit card not successive 5");
		};
		this.index_point.add(  pos);
		// Slots pos-1 down to pos-5 are the five ranks of the run.
		for (int x=pos - 1;x>(pos - 5)-1; x--) {
			CardIndexPointCounter Straight_Card = (CardIndexPointCounter)analyzer.counter.get( x);
			// A lone card in the slot must be the suited card the search found. With more cards,
			// only those of the suit are taken.
			if (Straight_Card.count == 1) {
				this.card_ids.add(  Straight_Card.ids.get( 0));
			} else {
				for (int id= 0;id < Straight_Card.ids.size();id++) {
					CardInfo info = Deck.getInstance().getCardIdInfo( Utils.toInt (Straight_Card.ids.get( id)));
					if (info.getColor() == StraightFulsh_Suit) {
						this.card_ids.add(  Straight_Card.ids.get( id));
					}
				}
			}
		} ;
	} ;
	public int getFormId(){
		  this.formCount = 5;
		  this.formId = CardForm.FORMID_StraightFlush;
		return CardForm.FORMID_StraightFlush;
	};
	/**
	 * Returns 1, -1 or 0 as self's top rank is higher, lower or equal. The ace-to-five run has top
	 * rank 5, so it loses to every other straight flush.
	 */
	public int overwhelm ( Form_StraightFlush self,  Form_StraightFlush other){
		assert(this.formId == other.formId);
		return (Utils.toInt  ((self.index_point.get( 0))) > Utils.toInt( (other.index_point.get( 0)))) ? 1 : ((Utils.toInt( (self.index_point.get( 0))) < Utils.toInt( (other.index_point.get( 0)))) ? -1 : 0);
	};
}
