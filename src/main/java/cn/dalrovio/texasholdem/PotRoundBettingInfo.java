/*
 * Chips one seat position put in during one round.
 */
package cn.dalrovio.texasholdem;

public class PotRoundBettingInfo
{
	int round_id;
	int seat_pos;
	int chips;
	
}
