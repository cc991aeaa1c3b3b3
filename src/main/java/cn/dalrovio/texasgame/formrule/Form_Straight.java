/*
 * Finds the highest run of five consecutive ranks in analyzer.counter, storing its top rank in
 * index_point and one card id per rank in card_ids; overwhelm compares top ranks only.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_Straight extends CardForm {

	public Form_Straight(CardAnalyzer analyzer) {
		index_point.clear();
		card_ids.clear();
		int pos = 14;
		int Num = 0;

		// Scan downward from the ace for five consecutive points
		while (pos > 4) {
			for (Num = 0; Num < 5; Num++) {
				CardIndexPointCounter item = (CardIndexPointCounter) analyzer.counter
						.get(pos - 1 - Num);
				if (item.count <= 0) {
					break;
				}
			}
			if (Num >= 5) {
				break;
			} else {
				// Jumps past the empty rank: with 14, 13 and 12 present but 11 missing, Num is 3
				// and pos moves to 10.
				pos -= Num + 1;
			}
		}
		if (Num >= 5) {
			index_point.add(new Integer(pos));
			// Reads counter positions pos - 1 down to pos - 5, taking the first id at each.
			for (int x = pos - 1; x > pos - 5 - 1; x--) {
				CardIndexPointCounter Straight_Card = (CardIndexPointCounter) analyzer.counter
						.get(x);
				card_ids.add(Straight_Card.ids.get(0));
			}

		} else {
			throw new NotThisCardFormError("Not Straight:no Straight ");
		}
	}

	public int getFormId() {
		formCount = 5;
		return formId = CardForm.FORMID_Straight;
	}

	public int overwhelm(Form_Straight self, Form_Straight other) {
		assert (self.formId == other.formId);

		return (Utils.toInt(self.index_point.get(0)) > Utils
				.toInt(other.index_point.get(0))) ? 1 : ((Utils
				.toInt(self.index_point.get(0)) < Utils
				.toInt(other.index_point.get(0))) ? -1 : 0);
	}
}
