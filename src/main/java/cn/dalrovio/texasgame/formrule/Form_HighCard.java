/*
 * Builds a high-card hand from up to five sorted_counter entries, each of which must hold a single
 * card; index_point keeps their ranks in that order and overwhelm compares them front to back.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_HighCard extends CardForm {
	public Form_HighCard(CardAnalyzer analyzer) {
		card_ids.clear();
		index_point.clear();

		int sorted_counter_num = analyzer.sorted_counter.size();
		if (sorted_counter_num >= 1) {
			// Caps at five, so a seven-card analysis keeps the first five entries.
			if (sorted_counter_num > 5) {
				sorted_counter_num = 5;
			}
			for (int i = 0; i < sorted_counter_num; i++) {
				CardIndexPointCounter HighCard_WithOne = (CardIndexPointCounter) analyzer.sorted_counter
						.get(i);
				// Any entry with a pair or more means this is not a high-card hand, so
				// construction throws.
				if (HighCard_WithOne.count == 1) {
					card_ids.add(HighCard_WithOne.ids.get(0));
					index_point.add(new Integer(HighCard_WithOne.index_point));
				} else {
					throw new NotThisCardFormError(
							"HightCard error: if HighCard must everyone card have one ");
				}
			}
		} else {
			throw new NotThisCardFormError("Not HighCard: cards error");
		}
	}

	public int getFormId() {
		formCount = 1;
		return formId = CardForm.FORMID_HighCard;
	}

	public int overwhelm(Form_HighCard self, Form_HighCard other) {
		assert (self.formId == other.formId);

		// Compares only as many ranks as both lists hold; e.g. [14, 9] against [14, 9, 3] gives 0.
		int n = Math.min(self.index_point.size(), other.index_point.size());
		for (int i = 0; i < n; i++) {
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
