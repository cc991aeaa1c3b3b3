/*
 * Unchecked error carrying a message about a card id.
 */
package cn.dalrovio.texasgame.cards;

public class CardIdError extends Error {

	public CardIdError(String message) {
		super(message);
	}

}
