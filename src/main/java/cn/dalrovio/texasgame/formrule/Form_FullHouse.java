/*
 * Builds a full house: the first sorted_counter entry must hold exactly three cards and the second
 * at least two, else NotThisCardFormError is thrown. index_point holds the triple's rank then the
 * pair's rank, and overwhelm compares them in that order.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_FullHouse extends CardForm {
	public Form_FullHouse(CardAnalyzer analyzer) {
		index_point.clear();
		card_ids.clear();
		// Only the first entry is tried as the triple.
		CardIndexPointCounter item = ((CardIndexPointCounter) analyzer.sorted_counter
				.get(0));
		if (item.count == 3) {
			index_point.add(new Integer(item.index_point));
			CardIndexPointCounter item_next = (CardIndexPointCounter) analyzer.sorted_counter
					.get(1);
			// A second triple also passes; only its first two ids are kept.
			if (item_next.count >= 2) {
				for (int id = 0; id < item.ids.size(); id++) {
					card_ids.add(item.ids.get(id));
				}
				card_ids.add(item_next.ids.get(0));
				card_ids.add(item_next.ids.get(1));
				index_point.add(new Integer(item_next.index_point));
			} else {
				throw new NotThisCardFormError("Not FullHouse: no double");
			}
		} else {
			throw new NotThisCardFormError("Not FullHouse: no triple ");
		}
	}

	public int getFormId() {
		formCount = 5;
		return formId = CardForm.FORMID_FullHouse;
	}

	public int overwhelm(Form_FullHouse self, Form_FullHouse other) {
		assert (self.formId == other.formId);

		// Example: [10, 4] against [10, 13] returns -1 at i = 1.
		for (int i = 0; i < 2; i++) {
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
