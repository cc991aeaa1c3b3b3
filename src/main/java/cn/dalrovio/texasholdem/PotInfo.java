/*
 * One pot: its index, chip total, round bets and splits.
 */
package cn.dalrovio.texasholdem;

import java.util.Vector;

public class PotInfo
{
	int pot_idx;
	int chips;
	Vector<PotRoundBettingInfo> bettings;
	Vector<PotSplitInfo> splits;
	
}
