/*
 * Builds a one-pair hand: the first sorted_counter entry must hold exactly two cards, the next up
 * to three entries must be single cards, and index_point ends as four ranks, pair first, that
 * overwhelm compares in order.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_Pair extends CardForm {

	public Form_Pair(CardAnalyzer analyzer) {
		card_ids.clear();
		index_point.clear();

		CardIndexPointCounter item = (CardIndexPointCounter) analyzer.sorted_counter
				.get(0);
		if (item.count == 2) {
			for (int id = 0; id < item.ids.size(); id++) {
				card_ids.add(item.ids.get(id));
			}
			index_point.add(new Integer(item.index_point));
		} else {
			throw new NotThisCardFormError("Not Pair: no Pair");
		}

		int sorted_counter_num = analyzer.sorted_counter.size();
		if (sorted_counter_num > 1) {
			// Entry 0 is the pair, so a cap of 4 leaves at most three kickers.
			if (sorted_counter_num > 4) {
				sorted_counter_num = 4;
			}
			for (int i = 1; i < sorted_counter_num; i++) {
				CardIndexPointCounter Pair_WithOne = (CardIndexPointCounter) analyzer.sorted_counter
						.get(i);
				// An entry with two or more cards here, such as a second pair, throws.
				if (Pair_WithOne.count <= 1) {
					card_ids.add(Pair_WithOne.ids.get(0));
					index_point.add(new Integer(Pair_WithOne.index_point));
				} else {
					throw new NotThisCardFormError(
							"Pair error: if Pair must one card have two , if have other card, must one");
				}
			}
		}
		// Pad with zeros so that four index points can always be compared
		for (int i = sorted_counter_num; i < 4; i++) {
			// With a cap of 4 the list already has four ranks and nothing is added; with a single
			// entry three zeros are added.
			index_point.add(new Integer(0));
		}
	}

	public int getFormId() {
		formCount = 2;
		return formId = CardForm.FORMID_Pair;
	}

	public int overwhelm(Form_Pair self, Form_Pair other) {
		assert (self.formId == other.formId);

		// Example: a bare pair of eights gives [8, 0, 0, 0], which loses to [8, 13, 0, 0] at i =
		// 1.
		for (int i = 0; i < 4; i++) {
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
