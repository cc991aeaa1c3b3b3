/*
 * Builds four of a kind: the first sorted_counter entry must hold at least four cards, then the
 * highest other rank found in analyzer.counter becomes the kicker. index_point holds the quad rank
 * and the kicker rank, padded to two, and overwhelm compares them in that order.
 */
package cn.dalrovio.texasgame.formrule;

import cn.dalrovio.texasgame.Utils;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.CardIndexPointCounter;
import cn.dalrovio.texasgame.rulemanager.NotThisCardFormError;

public class Form_Quads extends CardForm {
	public Form_Quads(CardAnalyzer analyzer) {
		card_ids.clear();
		index_point.clear();
		CardIndexPointCounter item = (CardIndexPointCounter) analyzer.sorted_counter
				.get(0);
		if (item.count >= 4) {
			for (int id = 0; id < item.ids.size(); id++) {
				card_ids.add(item.ids.get(id));
			}
			index_point.add(new Integer(item.index_point));
			// Kicker: the highest remaining card
			for (int i = 14; i > 0; i--) {
				CardIndexPointCounter i_item = (CardIndexPointCounter) analyzer.counter
						.get(i - 1);
				// Skips the quad rank by comparing with index_point[0]; only the first id of the
				// kicker rank is taken.
				if ((i_item.count >= 1)
						&& (i_item.index_point != Utils.toInt(index_point
								.get(0)))) {
					card_ids.add(i_item.ids.get(0));
					index_point.add(new Integer(i_item.index_point));
					break;
				}
			}
			int index_point_num = index_point.size();
			// With no other card, e.g. only four cards analysed, the kicker slot becomes 0.
			for (int i = index_point_num; i < 2; i++) {
				index_point.add(new Integer(0));
			}
		} else {
			throw new NotThisCardFormError(
					"Not Quads:everyone card not enough four ");
		}
	}

	public int getFormId() {
		formCount = 4;
		return formId = CardForm.FORMID_Quads;
	}

	public int overwhelm(Form_Quads self, Form_Quads other) {
		assert (self.formId == other.formId);

		// Example: [9, 13] against [9, 12] returns 1 at i = 1.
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
