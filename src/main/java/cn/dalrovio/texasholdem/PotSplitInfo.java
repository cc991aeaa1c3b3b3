/*
 * Seat position and chip count for one pot split.
 */
package cn.dalrovio.texasholdem;

public class PotSplitInfo
{
	int seat_pos;
	int chips;
	
}
