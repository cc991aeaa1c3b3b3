package cn.dalrovio.texasgame;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.texasgame.cards.CardForm;
import cn.dalrovio.texasgame.cards.Deck;
import cn.dalrovio.texasgame.rulemanager.CardAnalyzer;
import cn.dalrovio.texasgame.rulemanager.GeneralTexas;

/** The evaluator that names a player's best hand and ranks hands at showdown. */
@RunWith(RobolectricTestRunner.class)
public class HandEvaluatorTest {
	private static final int S = 0, H = 1, C = 2, D = 3;
	private final Deck deck = Deck.getInstance();

	@Before
	public void startGame() {
		// CardForm reads its hand names from the app's resources.
		Robolectric.buildActivity(PlatformMIDlet.class).create();
	}

	private int card(int point, int suit) {
		return deck.encode_CardId(point, suit);
	}

	private CardForm best(int... ids) {
		CardAnalyzer analyzer = new CardAnalyzer();
		for (int id : ids)
			analyzer.add_CardId(id);
		return GeneralTexas.getInstance().get_CardForm(analyzer);
	}

	private List<Object> ids(int... ids) {
		List<Object> l = new ArrayList<Object>();
		for (int id : ids)
			l.add(id);
		return l;
	}

	@Test
	public void namesTheBestFiveOfSeven() {
		CardForm wheel = best(card(1, S), card(2, H), card(3, C), card(4, D), card(5, S), card(13, H), card(9, C));
		assertEquals(CardForm.FORMID_Straight, wheel.getFormId());
		assertEquals(ids(card(5, S), card(4, D), card(3, C), card(2, H), card(1, S)), new ArrayList<Object>(wheel.getCardIds()));
		assertEquals("顺子", CardForm.Form_Name[wheel.getFormId()]);

		// three of a kind and a pair beat the flush held in the same seven cards
		CardForm full = best(card(9, H), card(9, S), card(9, D), card(4, H), card(4, C), card(2, H), card(12, H));
		assertEquals(CardForm.FORMID_FullHouse, full.getFormId());

		CardForm royal = best(card(10, S), card(11, S), card(12, S), card(13, S), card(1, S), card(2, D), card(3, D));
		assertEquals(CardForm.FORMID_RoyalFlush, royal.getFormId());

		CardForm twoPair = best(card(7, H), card(7, S), card(3, D), card(3, H), card(1, C), card(10, D), card(12, S));
		assertEquals(CardForm.FORMID_TwoPair, twoPair.getFormId());
	}

	@Test
	public void saysWhichHandWins() {
		GeneralTexas rules = GeneralTexas.getInstance();
		CardForm flush = best(card(2, C), card(6, C), card(9, C), card(11, C), card(13, C), card(3, H), card(4, D));
		CardForm straight = best(card(5, H), card(6, S), card(7, D), card(8, C), card(9, H), card(2, S), card(13, D));
		assertEquals(1, rules.overwhelm(flush, straight));
		assertEquals(-1, rules.overwhelm(straight, flush));

		CardForm sameStraight = best(card(5, S), card(6, H), card(7, C), card(8, D), card(9, S), card(2, D), card(13, C));
		assertEquals(0, rules.overwhelm(straight, sameStraight));

		// Hands of one kind: the ranks decide in order, down to the kicker, and equal ranks tie.
		CardForm acesKing = best(card(1, D), card(13, C), card(1, H), card(9, D), card(7, C), card(4, S), card(2, H));
		CardForm acesQueen = best(card(1, C), card(12, D), card(1, H), card(9, D), card(7, C), card(4, S), card(2, H));
		CardForm acesKingToo = best(card(1, S), card(13, H), card(1, H), card(9, D), card(7, C), card(4, S), card(2, H));
		assertEquals(1, rules.overwhelm(acesKing, acesQueen));
		assertEquals(-1, rules.overwhelm(acesQueen, acesKing));
		assertEquals(0, rules.overwhelm(acesKing, acesKingToo));

		// Three pairs: the kicker is the highest card left, the jack over the ten, not the third pair.
		CardForm jack = best(card(11, D), card(2, S), card(9, C), card(9, S), card(5, S), card(2, H), card(5, H));
		CardForm ten = best(card(6, H), card(10, C), card(9, C), card(9, S), card(5, S), card(2, H), card(5, H));
		assertEquals(1, rules.overwhelm(jack, ten));
		assertEquals(card(11, D), jack.getCardIds().get(4));
	}
}
