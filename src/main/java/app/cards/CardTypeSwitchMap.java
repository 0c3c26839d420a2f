package app.cards;

import pl.edu.velvaro.mobilny.entities.cards.CardType;

// Maps CardType ordinals to the case numbers used by switches over CardType.
public final class CardTypeSwitchMap {

	/**
	 * Sized to every constant; unlisted types stay 0, meaning no case.
	 */
	public static final int[] cardTypeOrdinal =
		new int[CardType.values().length];

	static {
		cardTypeOrdinal[CardType.STUDENT.ordinal()] = 1;
		cardTypeOrdinal[CardType.PHD.ordinal()] = 2;
	}
}
