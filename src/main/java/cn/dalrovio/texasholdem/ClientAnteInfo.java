/*
 * Holds the seat position, ante type and chip count for one seat, copied from protocol messages.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.texas.PokerProtos;

public class ClientAnteInfo {
	private int seat_pos;
	private int anteType;
	private int chips;

	public int getSeatPos() {
		return seat_pos;	
	}
	public int getAnteType() {
		return anteType;
	}
	public int getChips() {
		return chips;
	}

	public ClientAnteInfo(PokerProtos.AnteInfo ai) {
		seat_pos = ai.getSeatPos();
		anteType = ai.getAnteType();
		chips = ai.getChips();
	}
	
	/**
	 * Refills an existing instance the same way the constructor does.
	 */
	public void initClientAnteInfo(PokerProtos.AnteInfo ai) {
		seat_pos = ai.getSeatPos();
		anteType = ai.getAnteType();
		chips = ai.getChips();
	}
	
	/**
	 * Copies a betting action, so anteType then holds the action's type code.
	 */
	public void bettingAnteInfo(PokerProtos.BettingAction ba) {
		anteType = ba.getActionType();
		chips = ba.getChips();
		seat_pos = ba.getSeatPos();
	}
}
