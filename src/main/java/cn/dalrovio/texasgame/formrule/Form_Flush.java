/*
 * Builds a flush from a CardAnalyzer: it picks the first suit with at least five cards, then walks
 * ranks from high to low taking one card of that suit per rank until five are found, else throws
 * NotThisCardFormError. The ranks are stored highest first, so overwhelm compares them position by
 * position.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.cards.CardInfo;
import cn.dalrovio.texasgame.cards.Deck;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_Flush extends CardForm {
	public Form_Flush(CardAnalyzer analyzer) {
		card_ids.clear();
		index_point.clear();
		int Flush_Suit = -1;
		int i, Num;
		for (i = 0; i < 4; i++) {
			if (analyzer.Suits[i] >= 5) {
				Flush_Suit = i;
				break;
			}
		}
		if (Flush_Suit >= 0) {
			Num = 0;
			// Reads analyzer.counter at i - 1 for each i from 14 down to 1.
			for (i = 14; i > 0; i--) {
				CardIndexPointCounter item = ((CardIndexPointCounter) analyzer.counter
						.get(i - 1));
				if (item.count >= 1) {
					for (int id = 0; id < item.ids.size(); id++) {
						CardInfo info = Deck.getInstance().getCardIdInfo(
								Utils.toInt(item.ids.get(id)));
						if (info.getColor() == Flush_Suit) {
							card_ids.add(item.ids.get(id));
							index_point.add(new Integer(item.index_point));
							Num++;
							// One card per rank is enough, since a suit holds each rank once.
							break;
						}
					}
				}
				if (Num >= 5) {
					break;
				}
			}
			if (Num < 5) {
				throw new NotThisCardFormError(
						"Not Flush:everyone suit not enough");
			}

		} else {
			throw new NotThisCardFormError(
					"Not Flush:everyone suit not enough");
		}
	}

	public int getFormId() {
		// Also sets formCount and formId.
		formCount = 5;
		return formId = CardForm.FORMID_Flush;
	}

	public int overwhelm(Form_Flush self, Form_Flush other) {
		assert (self.formId == other.formId);

		// Example: [14, 12, 9, 7, 3] against [14, 12, 9, 6, 5] returns 1 at i = 3.
		for (int i = 0; i < 5; i++) {
			if ((Utils.toInt(self.index_point.get(i))) > (Utils.toInt(other.index_point
					.get(i)))) {
				return 1;
			}
			if ((Utils.toInt(self.index_point.get(i))) < (Utils.toInt(other.index_point
					.get(i)))) {
				return -1;
			}

		}

		return 0;
	}
}
