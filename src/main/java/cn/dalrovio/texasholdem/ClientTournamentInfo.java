/*
 * Keeps tournament data in static fields shared by all instances; initTournament copies only
 * tournament_type from the message and leaves the others unset.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.texas.PokerProtos;

public class ClientTournamentInfo {
	public static int tournament_type;
	public static int start_time;
	public static int min_users;
	public static int max_users;
	public static int stage;
	public static int stage_start_time;
	public static int register_users;
	public static int active_users;
	public static ClientUser[] frozen_users;
	
	public static void initTournament(PokerProtos.TournamentInfo tinfo)
	{
		tournament_type = tinfo.getTournamentType();
	}
}
