/*
 * Runs the poker lobby as a state machine that advances one step per update() call. INIT builds
 * four scroll panels and the tab images. LOAD_CONFIG, LOAD_STATUS and LOAD_SERVICE then copy room
 * configs, room run states and game servers out of protobuf messages, CREATEROOM turns the run
 * states into selectable lines, and RUN scrolls the panels and re-requests room counts on a timer.
 * Each loading step handles one slice per call and shares the lastLoadIndex/hasLoadCnt cursor,
 * which is reset to the start when a step finishes. initRooms and updateRoomsStatus must supply
 * their messages before the matching steps can progress, and refresh feeds later run messages into
 * the RUN loop.
 */
package cn.dalrovio.texasholdem;

import cn.dalrovio.hall.Properties;
import cn.dalrovio.hall.ScrollPanel;
import cn.dalrovio.hall.SelectLine;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;

import java.lang.reflect.Array;
import java.util.HashMap;

public class ClientHall {
	/**
	 * Every room config keyed by room id, whatever its type; panel building and refresh look a run
	 * state's config up here.
	 */
	private HashMap<Object,RoomConfig> room_all=new HashMap<Object, RoomConfig>();
	/**
	 * Lines already placed in a panel, keyed by room id, one map per tab; a hit during refresh
	 * means only the count column is updated instead of adding a line.
	 */
	private HashMap<Object,SelectLine> room_level0=new HashMap<Object, SelectLine>();
	private HashMap<Object,SelectLine> room_level1=new HashMap<Object, SelectLine>();
	private HashMap<Object,SelectLine> room_level2=new HashMap<Object, SelectLine>();
	private HashMap<Object,SelectLine> room_tournaments=new HashMap<Object, SelectLine>();
	/**
	 * Configs of major type 1 only; the same objects are also in room_all.
	 */
	private HashMap<Object,RoomConfig> room_tournament=new HashMap<Object, RoomConfig>();
	/**
	 * Keys stay dense 0..size-1 because loadRoomsStatue uses its loop index and refresh appends at
	 * size(), so get(size()-1) reads back the entry just added.
	 */
	private HashMap<Object,RoomStatus> roomStatus=new HashMap<Object, RoomStatus>();
	private int roomStatueCnt;
	/**
	 * Items handled by the load step in progress; reaching that step's total sets its finished
	 * flag.
	 */
	private int hasLoadCnt;
	private int roomCnt;
	/**
	 * Number of server groups in the run message, set only by updateRoomsStatus.
	 */
	private int serivceCnt;
	/**
	 * Game servers keyed by srv_id, looked up when a room is entered.
	 */
	private HashMap<Object,GameServer> serivce=new HashMap<Object, ClientHall.GameServer>();
	PlatformImage hall;
	PlatformImage[][] panelImage;
	public static final int INIT=0;
	public static final int LOAD_CONFIG=1;
	public static final int LOAD_STATUS=2;
	public static final int LOAD_SERVICE=3; 
	public static final int CREATEROOM=4;
	public static final int RUN=5;
	public static final int REFRESH=6;
	public static final int RELEASE=7;
	public int status;
	ScrollPanel sp_0;
	ScrollPanel sp_1;
	ScrollPanel sp_2;
	ScrollPanel tournament;
	PokerProtos.LobbyConfigInfo lcf;
	PokerProtos.LobbyRunInfo lri;
	/**
	 * Each load is split into about this many calls: perLoadCnt = ceil(total/callCnt), e.g. 23
	 * rooms gives (23+9)/10 = 3 per call, finishing on the eighth call.
	 */
	private int callCnt=10;
	/**
	 * Index handled last; the next call resumes one past it, and -1 means start from the
	 * beginning.
	 */
	private int lastLoadIndex=-1;
	boolean loadRoomConfigfinished=false;
	boolean loadServicefinished=false;
	boolean loadRoomStatuefinished=false;
	boolean createRoomfinished=false;
	boolean refreshRoomStatuefinished=false;

	public int scrollPanelType=0;
	/**
	 * Set by refresh() and cleared when its slice loop finishes; while set, pointer input is
	 * ignored and draw shows an overlay.
	 */
	boolean refuse=false;
	boolean refreshStatue=false;
	/**
	 * LOAD_CONFIG makes no progress until this has stored a config message.
	 */
	public void initRooms(PokerProtos.LobbyConfigInfo lcf)
	{
		this.lcf=lcf;
		roomCnt=lcf.getRoomsCount();
	}

	/**
	 * Arms refreshRoomsStatue with a new run message; clearing the finished flag lets the RUN loop
	 * process it over the following frames.
	 */
	public void refresh(PokerProtos.LobbyRunInfo lri)
	{
		refreshStatue=true;
		this.refreshRoomStatuefinished=false;
		this.lri=lri;
		roomStatueCnt=lri.getRoomsCount();
		Platform.log("get refresh data");
		refuse=true;
	}
	/**
	 * Called every RUN frame: always scrolls the active panel, then applies one slice of a pending
	 * refresh message.
	 */
	public void refreshRoomsStatue() {


		switch(scrollPanelType)
		{
		case 0:
			sp_0.update();
			break;
		case 1:
			sp_1.update();
			break;
		case 2:
			sp_2.update();
			break;
		}


		// After a refresh completes lri stays set, so the finished flag is what stops it being
		// processed again.
		if(refreshRoomStatuefinished||lri==null)
			return;


		int curLoadCnt=0;

		int perLoadCnt=(roomStatueCnt + callCnt-1) / callCnt;
		for(int i=lastLoadIndex+1; i<roomStatueCnt; i++)
		{
			lastLoadIndex=i;
			int room_id=lri.getRooms(i).getRoomId();
			int loggedin_users_count=lri.getRooms(i).getLoggedinUsersCount();
			// The run state's room id picks the config, and the config's major and minor type pick
			// the tab.
			RoomConfig rf=room_all.get(room_id);
			Platform.log(" rf.minor_type = "+rf.minor_type);
			switch (rf.major_type) {
			case 0:
				switch (rf.minor_type) {
				case 0:

					if(room_level0.get(rf.room_id)!=null)
					{
						// Property 3 is the user-count column, the fourth one added by
						// getSPProperties, so a known room only has that text replaced.
						sp_0.content.elementAt(room_level0.get(rf.room_id).index).properties.elementAt(3).value=loggedin_users_count+"";
					}else
					{


						// An unknown room is appended at key size(); its line index is read from
						// the panel before addProperties so it names the slot the new line gets.
						addRoomsStatus(roomStatus.size(),lri.getRooms(i));
						roomStatus.get(roomStatus.size()-1).index=sp_0.getCurrectIndex();

						SelectLine s0=getSPProperties(roomStatus.get(roomStatus.size()-1).index, roomStatus.get(roomStatus.size()-1),rf);

						sp_0.addProperties(s0);						
						room_level0.put(rf.room_id, s0);
					}

					break;
				case 1:
					if(room_level1.get(rf.room_id)!=null)
					{
						sp_1.content.elementAt(room_level1.get(room_id).index).properties.elementAt(3).value=loggedin_users_count+"";

					}else
					{

						addRoomsStatus(roomStatus.size(),lri.getRooms(i));
						roomStatus.get(roomStatus.size()-1).index=sp_1.getCurrectIndex();

						SelectLine s1=getSPProperties(roomStatus.get(roomStatus.size()-1).index, roomStatus.get(roomStatus.size()-1),rf);

						sp_1.addProperties(s1);						
						room_level1.put(rf.room_id, s1);						
					}
					break;
				case 2:
					if(room_level2.get(rf.room_id)!=null)
					{
						sp_2.content.elementAt(room_level2.get(room_id).index).properties.elementAt(3).value=loggedin_users_count+"";
					}else
					{

						addRoomsStatus(roomStatus.size(),lri.getRooms(i));
						roomStatus.get(roomStatus.size()-1).index=sp_2.getCurrectIndex();

						SelectLine s2=getSPProperties(roomStatus.get(roomStatus.size()-1).index, roomStatus.get(roomStatus.size()-1),rf);

						sp_2.addProperties(s2);						
						room_level2.put(rf.room_id, s2);						
					}
					break;
				}
				break;
			case 1://比赛
				if(room_tournaments.get(rf.room_id)!=null)
				{
					tournament.content.elementAt(room_tournaments.get(rf.room_id).index).properties.elementAt(3).value=loggedin_users_count+"";

				}else
				{

					addRoomsStatus(roomStatus.size(),lri.getRooms(i));
					roomStatus.get(roomStatus.size()-1).index=tournament.getCurrectIndex();

					SelectLine stournament=getSPProperties(roomStatus.get(roomStatus.size()-1).index, roomStatus.get(roomStatus.size()-1),rf);
					tournament.addProperties(stournament);
					room_tournaments.put(rf.room_id, stournament);

				}
				break;
			}
			curLoadCnt++;
			hasLoadCnt++;		
			// The total is checked before the slice limit, so the last slice ends with the
			// finished flag set.
			if(hasLoadCnt>=roomStatueCnt)
			{
				refreshRoomStatuefinished=true;
				break;
			}
			if(curLoadCnt>=perLoadCnt)
				break;
		}
		if(refreshRoomStatuefinished)
		{
			Platform.log("   refresh Room Statue over " );

			// Rewinding the shared cursor lets the next load or refresh start at index 0.
			lastLoadIndex=-1;
			hasLoadCnt=0;


			refuse=false;
		}
		return;
	}

	/**
	 * LOAD_STATUS and LOAD_SERVICE wait on this; unlike refresh it sets the server count and
	 * leaves the refresh flags alone.
	 */
	public void updateRoomsStatus(PokerProtos.LobbyRunInfo lri) {
		this.lri=lri;
		roomStatueCnt=lri.getRoomsCount();		
		serivceCnt=lri.getServersCount();

	}
	public void keyPressed(int keySymbol) {
		switch(status)
		{
		case RUN:

			break;
		}

	}
	public void keyReleased(int keySymbol) {
		switch(status)
		{

		}
	}
	long lastUpdateTime=0;
	/**
	 * Each call performs at most one state's work, so loading spreads across frames and the UI
	 * keeps drawing.
	 */
	public void update() {
		switch (status) {
		case INIT:   
			sp_0=new ScrollPanel("hall","/scrollImage.png");
			sp_0.setWidth(447);
			sp_0.setHeight(187);


			sp_1=new ScrollPanel("hall","/scrollImage.png");
			sp_1.setWidth(447);
			sp_1.setHeight(187);

			sp_2=new ScrollPanel("hall","/scrollImage.png");
			sp_2.setWidth(447);
			sp_2.setHeight(187);

			tournament=new ScrollPanel("hall","/scrollImage.png");
			tournament.setWidth(447);
			tournament.setHeight(187);

			hall=Platform.createImage("/hall.png");

			int[] dims={3,2};
			// A 3x2 array: each tab row holds the active image in [0] and the inactive one in [1].
			panelImage=(PlatformImage[][])Array.newInstance(PlatformImage.class, dims);
			for (int i = 0; i < panelImage.length; i++) {
				panelImage[i][0]=Platform.createImage("/panel.png");        		
				panelImage[i][1]=Platform.createImage("/panelback.png");
			}

			status=LOAD_CONFIG;			
			break;


		case LOAD_CONFIG://讀取房間配置訊息

			// Each loader returns true only on the call after it finishes, so every step costs one
			// extra frame.
			if(loadRoomsData())
				status=LOAD_STATUS;
			break;
		case LOAD_STATUS://讀取房間狀態訊息

			if(loadRoomsStatue())
				status=LOAD_SERVICE;			
			break;
		case LOAD_SERVICE:
			if(loadSerivce())
				status=CREATEROOM;
			break;

		case CREATEROOM://創建房間

			if(createRoomPanel())
			{
				Main.instance.s_gameState=Main.ST_HALL_RUN;
				// Stamping the time here makes the first status request in RUN go out three
				// minutes after entering the lobby.
				lastUpdateTime=System.currentTimeMillis();
				status=RUN;
			}
			break;

		case RUN://進入大堂循環,
			if(!Main.instance.getRefresh)
			{	//每三分鐘刷新一次房間人數	
				long now=System.currentTimeMillis();				
				if(now-lastUpdateTime>180000&&lastUpdateTime!=0)
				{
					lastUpdateTime=now;
					Platform.log(" refres hall "  );
					
					// The request carries the session key, timestamp and signature from Main;
					// nothing is sent while Main's getRefresh is set.
					String url= Main.instance.gameService.getUrl()+"texas/status?sessionkey="+Main.instance.sessionkey+"&ts="+Main.instance.ts+"&session_sig="+Main.instance.session_sig;

					((PlatformHTTP)PokerNetUtils.http).setType(12);
					PokerNetUtils.http.send(Main.instance.stringToByteArray (url));
				}

			}

			// Runs on every RUN frame even with no refresh pending, because it also updates the
			// active panel.
			refreshRoomsStatue();
			break;
		case REFRESH:

			break;



		}

	}


	/**
	 * Builds one line with four columns (ID, name, blinds as "sb/bb", user count), e.g. sb 5 and
	 * bb 10 show "5/10"; each property name ends in the room id, keeping names distinct per room.
	 */
	private SelectLine getSPProperties(int index,RoomStatus rs,RoomConfig rf){
		Platform.log(" rs.room_id = "+rs.room_id);
		Platform.log(" name = "+rf.name);
		SelectLine s1=new SelectLine(rf.name);
		s1.index=index;
		s1.id=rs.room_id;

		Platform.log(" rs.room_id = "+rs.room_id);
		Properties p1=new Properties("ID"+rf.room_id);
		p1.setWidth(40);
		p1.setHeight(20);
		p1.setValue(rf.room_id+"");
		s1.addProperties(p1);

		Properties p2=new Properties("name"+rf.room_id);
		p2.setWidth(80);
		p2.setHeight(20);
		p2.setValue(rf.name);
		s1.addProperties(p2);

		Properties p3=new Properties("bb"+rf.room_id);
		p3.setWidth(75);
		p3.setHeight(20);
		p3.setValue(rf.sb+"/"+rf.bb);
		s1.addProperties(p3);

		Properties p4=new Properties("humnum"+rf.room_id);
		p4.setWidth(65);
		p4.setHeight(20);
		p4.setValue(rs.loggedin_users_count+"");
		s1.addProperties(p4);
		return s1;
	}

	/**
	 *创建游戏房间ScrollPanel 
	 */
	public boolean createRoomPanel()
	{

		if(createRoomfinished)
			return true;

		int curLoadCnt=0;
		int perLoadCnt=(roomStatus.size() + callCnt-1) / callCnt;

		try {

			for(int i=lastLoadIndex+1; i<roomStatus.size(); i++)
			{
				lastLoadIndex=i;
				RoomConfig rf=room_all.get(roomStatus.get(i).room_id);
				Platform.log(" ***********  ");

				// A run state whose room has no config throws on this access; the exception is
				// caught below and ends this call's slice.
				if(roomStatus.get(i).room_id==rf.room_id)
				{
					switch (rf.major_type)
					{
					case 0:
						switch (rf.minor_type)
						{
						case 0:			
							roomStatus.get(i).index=sp_0.getCurrectIndex();
							SelectLine s0=getSPProperties(roomStatus.get(i).index, roomStatus.get(i), rf);
							sp_0.addProperties(s0);						
							room_level0.put(rf.room_id, s0);
							break;
						case 1:
							roomStatus.get(i).index=sp_1.getCurrectIndex();
							SelectLine s1=getSPProperties(roomStatus.get(i).index, roomStatus.get(i), rf);
							sp_1.addProperties(s1);
							Platform.log(" add room_level1 =  "+rf.room_id);
							room_level1.put(rf.room_id, s1);
							break;
						case 2:						
							roomStatus.get(i).index=sp_2.getCurrectIndex();
							SelectLine s2=getSPProperties(roomStatus.get(i).index, roomStatus.get(i), rf);
							sp_2.addProperties(s2);
							Platform.log(" add room_level2 =  "+rf.room_id);
							room_level2.put(rf.room_id, s2);
							break;
						}
						break;
					case 1:		
						roomStatus.get(i).index=tournament.getCurrectIndex();
						SelectLine stournament=getSPProperties(roomStatus.get(i).index, roomStatus.get(i),rf);
						tournament.addProperties(stournament);
						room_tournaments.put(rf.room_id, stournament);				
						break;
					}
				}

				curLoadCnt++;
				hasLoadCnt++;		
				if(hasLoadCnt>=roomStatus.size())
				{
					createRoomfinished=true;
					break;
				}
				if(curLoadCnt>=perLoadCnt)
					break;
			}
		} catch (Exception e) {
			Platform.log("e= "+e.toString());
		}
		if(createRoomfinished)
		{
			Platform.log(" createRoom finish over " );

			lastLoadIndex=-1;
			hasLoadCnt=0;


			// All four panels share one spot, 230 left of and 99 above the display center; on an
			// 800x480 display that is (170, 141).
			sp_0.setLocation(Platform.getDisplayWidth()/2-230, Platform.getDisplayHeight()/2-99);
			sp_1.setLocation(Platform.getDisplayWidth()/2-230, Platform.getDisplayHeight()/2-99);
			sp_2.setLocation(Platform.getDisplayWidth()/2-230, Platform.getDisplayHeight()/2-99);
			tournament.setLocation(Platform.getDisplayWidth()/2-230, Platform.getDisplayHeight()/2-99);
		}


		// False even on the finishing call, so CREATEROOM moves to RUN one frame later.
		return false;
	}

	/**
	 * Draws the hall at the display center, three tabs along its top edge with the selected one in
	 * panel.png, then only the active tab's panel, and the overlay text while a refresh runs.
	 */
	public void draw(PlatformGraphics g) {
		g.drawImage(hall, Platform.getDisplayWidth() >> 1, Platform.getDisplayHeight() >> 1, 3);

		for (int i = 0; i < 3; i++) {
			if(scrollPanelType==i)
				g.drawImage(panelImage[i][0], Platform.getDisplayWidth() /2-hall.getWidth()/2+panelImage[i][0].getWidth()*i, Platform.getDisplayHeight() /2-hall.getHeight()/2, 36);
			else
				g.drawImage(panelImage[i][1], Platform.getDisplayWidth() /2-hall.getWidth()/2+panelImage[i][0].getWidth()*i, Platform.getDisplayHeight() /2-hall.getHeight()/2, 36);

		}

		switch(scrollPanelType)
		{
		case 0:
			sp_0.draw(g);
			break;
		case 1:
			sp_1.draw(g);
			break;
		case 2:
			sp_2.draw(g);
			break;
		}


		if(refuse)
		{		
			g.setColor(0xffffff);
			g.drawString("refruse", Platform.getDisplayWidth() >> 1 , Platform.getDisplayHeight() >> 1, 17);
		}

	}
	int nowIndex=-1;//刚按下的时候
	int lastIndex=-1;//松手的时候
	/**
	 * Drags reach only the active panel, and only in RUN with no refresh running.
	 */
	public void pointerDragged(int x, int y) {
		if(!refuse){
			switch(status)
			{
			case RUN:
				switch (scrollPanelType) 
				{
				case 0:
					sp_0.pointerDragged(x, y);
					break;
				case 1:
					sp_1.pointerDragged(x, y);
					break;
				case 2:
					sp_2.pointerDragged(x, y);
					break;
				}

				break;
			}}
	}
	/**
	 * A press first checks the tabs, then the active panel; pressing the same line that the
	 * previous release recorded enters that room.
	 */
	public void pointerPressed(int x, int y) {
		if(refuse)
			return;

		for (int i = 0; i < 3; i++) {
			// The hit rectangle spans one tab height up to the hall's top edge, matching where
			// draw places the tabs.
			if(Utils.inRect(x, y, Platform.getDisplayWidth() /2-hall.getWidth()/2+panelImage[i][0].getWidth()*i, (Platform.getDisplayHeight() /2-hall.getHeight()/2-panelImage[i][0].getHeight()),
					panelImage[i][0].getWidth(),panelImage[i][0].getHeight()))
			{
				// Returning here keeps the press from reaching the panel, so nowIndex keeps its
				// earlier value.
				scrollPanelType=i;
				return;
			}
		}

		switch(status)
		{
		case RUN:
			switch (scrollPanelType) 
			{
			case 0:
				nowIndex=sp_0.pointerPressed(x, y);
				break;
			case 1:
				nowIndex=sp_1.pointerPressed(x, y);
				break;
			case 2:
				nowIndex=sp_2.pointerPressed(x, y);
				break;
			}

			break;
		}

		// Needs press, release, then press on the same line: pointerReleased copied the first
		// press into lastIndex; -1 on either side means no line.
		if(nowIndex==lastIndex&&lastIndex!=-1&&nowIndex!=-1)
		{			
			int room_id=-1;

			switch (scrollPanelType) 
			{
			case 0:
				room_id=sp_0.content.elementAt(nowIndex).id;
				break;
			case 1:
				room_id=sp_1.content.elementAt(nowIndex).id;
				 break;
			case 2:
				room_id=sp_2.content.elementAt(nowIndex).id;
				 break;
			}
			
			// Chain from room id to its run state, then to that state's srv_id, then to the game
			// server whose ip and port Main connects with.
			GameServer gs=serivce.get(findRoomStatus(room_id).srv_id);
			

			Main.instance.serviceIP=gs.ip;
			Main.instance.port=gs.port;
			Main.instance.room_id=room_id;					 
			Main.instance.s_gameState=Main.ST_INIT_INGAME;
			

			// Clearing both indexes means the next entry again needs two fresh presses.
			nowIndex=-1;
			lastIndex=-1;

		}

	}
	public void pointerReleased(int x, int y) {
		if(!refuse){
			switch(status)
			{
			case RUN:
				switch (scrollPanelType) 
				{
				case 0:
					sp_0.pointerReleased(x, y);

					break;
				case 1:
					sp_1.pointerReleased(x, y);
					break;
				case 2:
					sp_2.pointerReleased(x, y);
					break;
				}
				// Records the line from the preceding press so the next press can be matched
				// against it.
				lastIndex=nowIndex;					

				break;
			}}
	}
	/**
	 * Copies server groups in slices from the run message; on finishing it drops lri, so after a
	 * release LOAD_STATUS waits for a new updateRoomsStatus.
	 */
	public boolean loadSerivce()
	{
		if(loadServicefinished)
			return true;
		if(lri ==null)
			return false;
		int curLoadCnt=0;



		int perLoadCnt=(serivceCnt + callCnt-1) / callCnt;
		for(int i=lastLoadIndex+1; i<serivceCnt; i++)
		{
			lastLoadIndex=i;
			addSerivce(lri.getServers(i));

			curLoadCnt++;
			hasLoadCnt++;		
			if(hasLoadCnt>=serivceCnt)
			{
				loadServicefinished=true;
				break;
			}
			if(curLoadCnt>=perLoadCnt)
				break;
		}
		if(loadServicefinished)
		{
			Platform.log(" load serivce finish over " );

			lastLoadIndex=-1;
			hasLoadCnt=0;
			lri=null;						
		}
		return false;
	}
	/**
	 * Flattens each game server of one group into serivce; a repeated srv_id replaces the earlier
	 * entry.
	 */
	public void addSerivce(PokerProtos.LobbyServerInfo lsi )
	{

		for (int i = 0; i < lsi.getGameServersCount(); i++) {
			GameServer gs=new GameServer();                
			gs.srv_id=lsi.getGameServers(i).getSrvId();
			gs.srv_type=lsi.getGameServers(i).getSrvType();
			gs.ip=lsi.getGameServers(i).getIp();
			gs.port=lsi.getGameServers(i).getPort();
			gs.maxusers=lsi.getGameServers(i).getMaxusers();
			gs.ucount=lsi.getGameServers(i).getUcount();
			gs.status=lsi.getGameServers(i).getStatus();

			serivce.put(gs.srv_id, gs);
		}


	}
	private class GameServer{       


		int srv_id;
		int srv_type;
		String ip;
		int port;
		int maxusers;
		int ucount;
		int status;
		int zoneid;		

	}

	/**
	 * Stores run states under their loop index, giving roomStatus dense keys; lri is kept
	 * afterwards because loadSerivce reads it next.
	 */
	public boolean loadRoomsStatue()
	{
		if(loadRoomStatuefinished)
			return true;
		if(lri ==null)
			return false;
		int curLoadCnt=0;



		int perLoadCnt=(roomStatueCnt + callCnt-1) / callCnt;
		for(int i=lastLoadIndex+1; i<roomStatueCnt; i++)
		{
			lastLoadIndex=i;
			addRoomsStatus(i,lri.getRooms(i));

			curLoadCnt++;
			hasLoadCnt++;		
			if(hasLoadCnt>=roomStatueCnt)
			{
				loadRoomStatuefinished=true;
				break;
			}
			if(curLoadCnt>=perLoadCnt)
				break;
		}
		if(loadRoomStatuefinished)
		{
			Platform.log(" load status finish over " );

			lastLoadIndex=-1;
			hasLoadCnt=0;

		}
		return false;
	}

	/**
	 * Linear scan over the run states; returns the first match in map order, or null when the id
	 * is absent.
	 */
	private RoomStatus findRoomStatus(int room_id)
	{
		for (RoomStatus rs : roomStatus.values()) {
			if (rs.room_id==room_id)
				return rs;
		}
		return null;
	}

	/**
	 * Copies one room's run fields; tournament info is attached only when the message has it, and
	 * an existing entry at key i is replaced.
	 */
	public void addRoomsStatus(int i,PokerProtos.RoomRunSyncInfo rrsi)
	{

		RoomStatus rs=new RoomStatus();
		rs.room_id=rrsi.getRoomId();
		rs.srv_id=rrsi.getSrvId();
		rs.status=rrsi.getStatus();
		rs.loggedin_users_count=rrsi.getLoggedinUsersCount();

		if (rrsi.hasTournamentInfo()) 
		{
			rs.tournament_info=new HallTournamentInfo(rrsi.getTournamentInfo());
		}

		roomStatus.put(i,rs);
		Platform.log(" roomStatus size = "+roomStatus.size());

	}
	/**
	 * Copies room configs in slices and drops lcf once all are stored.
	 */
	public boolean loadRoomsData()
	{
		if(loadRoomConfigfinished)
			return true;
		if(lcf ==null)
			return false;
		int curLoadCnt=0;



		// With zero rooms perLoadCnt is 0 and the loop never runs, so the finished flag stays
		// false and LOAD_CONFIG keeps returning false.
		int perLoadCnt=(roomCnt + callCnt-1) / callCnt;
		for(int i=lastLoadIndex+1; i<roomCnt; i++)
		{
			lastLoadIndex=i;
			addRooms(lcf.getRooms(i));

			curLoadCnt++;
			hasLoadCnt++;		
			if(hasLoadCnt>=roomCnt)
			{
				loadRoomConfigfinished=true;
				break;
			}
			if(curLoadCnt>=perLoadCnt)
				break;
		}
		if(loadRoomConfigfinished)
		{
			Platform.log(" load config finish over " );

			lastLoadIndex=-1;
			hasLoadCnt=0;
			lcf=null;						
		}

		return false;



	}

	/**
	 * Every config ends up in room_all, since all minor types fall to the default branch; major
	 * type 1 is also filed in room_tournament, and a repeated id replaces the earlier config.
	 */
	public void addRooms(PokerProtos.RoomConfig rc)
	{        	
		RoomConfig rf=new RoomConfig();
		rf.room_id=rc.getRoomId();		
		rf.name=rc.getName();
		rf.seat_num=rc.getSeatNum();
		rf.major_type=rc.getMajorType();
		rf.minor_type=rc.getMinorType();
		rf.speed=rc.getSpeed();
		rf.min_level=rc.getMinLevel();
		rf.max_level=rc.getMaxLevel();
		rf.vip=rc.getVip();
		rf.sb=rc.getSb();
		rf.bb=rc.getBb();
		rf.min_buyin=rc.getMinBuyin();
		rf.max_buyin=rc.getMaxBuyin ();
		rf.rake=rc.getRake();
		rf.tournament_fee=rc.getTournamentFee();
		rf.host_fee=rc.getHostFee();
		rf.zone_id=rc.getZoneId();

		Platform.log(" load room id =" +rf.room_id+"major_type = "+rf.major_type+" minor_type = "+rf.minor_type);

		switch (rf.major_type) {
		case 0:
			switch (rf.minor_type) {
			default:
				room_all.put(rf.room_id, rf);
				break;
			}
			break;
		case 1:
			room_tournament.put(rf.room_id, rf);
			room_all.put(rf.room_id, rf);
			break;

		default:
			room_all.put(rf.room_id, rf);
			break;
		}
	}
	/**
	 * Besides the run-state reset, empties the line lookups and servers; room_all and
	 * loadRoomConfigfinished are kept, so the next pass skips config loading.
	 */
	public void releaseAll()
	{        	
		releaseRunSyncInfo();

		room_level0.clear();
		room_level1.clear();
		room_level2.clear();
		room_tournaments.clear();
		room_tournament.clear();
		serivce.clear();
	}
	/**
	 * Empties the panels and run states and rewinds to LOAD_STATUS with the later step flags
	 * cleared, so status, servers and panels are rebuilt from the next run message.
	 */
	public void releaseRunSyncInfo()
	{
		sp_0.clean();
		sp_1.clean();
		sp_2.clean();
		tournament.clean();
		roomStatus.clear();      
		status=LOAD_STATUS;
		loadServicefinished=false;
		loadRoomStatuefinished=false;   
		createRoomfinished=false;  
		scrollPanelType=0;
	}
	private class RoomConfig {
		int room_id;
		String name;
		int seat_num;
		int major_type;
		int minor_type;
		int speed;
		//游戏进入判断
		int min_level;
		int max_level;
		int vip;
		//盲注，锁定筹码值
		int sb;
		int bb;
		int min_buyin;
		int max_buyin;
		//抽水
		int rake;
		//tonument相关
		int tournament_fee;
		int host_fee;

		int zone_id;

	}


	private class HallTournamentInfo {
		public HallTournamentInfo(PokerProtos.TournamentInfo ti) {
			tournament_type=ti.getTournamentType();
			min_users=ti.getMinUsers();
			max_users=ti.getMaxUsers();
			start_time=ti.getStartTime();
			register_users=ti.getRegisterUsers();
			active_users=ti.getActiveUsers();
			stage=ti.getStage();
			stage_start_time=ti.getStageStartTime();
			 
		}
		public int tournament_type;
        public int min_users;
        public int max_users;
        public int start_time;
        public int register_users;
        public int active_users;
        public int stage;
        public int stage_start_time;

	}
	/**
	 * index is the line's slot in its tab's panel, recorded when the line is added.
	 */
	private class RoomStatus{
		int room_id;   
		int srv_id;
		int status;
		int loggedin_users_count;
		int index;
		HallTournamentInfo tournament_info;
	}

}
