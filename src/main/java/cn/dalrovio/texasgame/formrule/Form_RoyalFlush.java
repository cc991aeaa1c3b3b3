/*
 * Builds a royal flush: it picks the first suit with at least five cards, then requires one card
 * of that suit at each of ranks 14 down to 10, throwing NotThisCardFormError otherwise.
 * index_point holds only 14, and overwhelm treats every royal flush as equal.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_RoyalFlush extends CardForm {
	public Form_RoyalFlush(CardAnalyzer analyzer) {
		card_ids.clear();
		index_point.clear();
		int RoyalFlush_Suit = -1;
		int i, Num;
		for (i = 0; i < 4; i++) {
			if (analyzer.Suits[i] >= 5) {
				RoyalFlush_Suit = i;
				break;
			}
		}
		if (RoyalFlush_Suit >= 0) {
			Num = 0;
			// Reads analyzer.counter at i - 1 for i from 14 to 10; a rank with no cards at all
			// stops the check at once.
			for (i = 14; i > 9; i--) {
				CardIndexPointCounter item = (CardIndexPointCounter) analyzer.counter
						.get(i - 1);
				if (item.count >= 1) {
					for (int id = 0; id < item.ids.size(); id++) {
						CardInfo info = Deck.getInstance().getCardIdInfo(
								Utils.toInt(item.ids.get(id)));
						if (info.getColor() == RoyalFlush_Suit) {
							card_ids.add(item.ids.get(id));
							Num++;
							break;
						}
					}
				} else {
					throw new NotThisCardFormError(
							"Not RoyalFlush: one breach in maxCards , so no RoyalFlush");
				}
			}
			// Num stays below 5 when some rank in the range is present only in other suits.
			if (Num >= 5) {
				index_point.add(new Integer(14));
			} else {
				throw new NotThisCardFormError(
						"Not RoyalFlush: one card with suit not in cards");
			}
		} else {
			throw new NotThisCardFormError(
					"Not RoyalFlush:everyone suit not enough");
		}
	}

	public int getFormId() {
		formCount = 5;
		return formId = CardForm.FORMID_RoyalFlush;
	}

	public int overwhelm(Form_RoyalFlush self, Form_RoyalFlush other) {
		assert (self.formId == other.formId);
		return 0;
	}
}
