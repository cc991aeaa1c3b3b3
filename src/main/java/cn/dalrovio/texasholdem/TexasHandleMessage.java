/*
 * Runs on the UI thread as the Android message handler for the poker client: other code posts one
 * of the int codes below through Platform.androidUIhander, and handleMessage switches on msg.what.
 * Each case shows a toast, opens an alert dialog, builds or removes native widgets on
 * PlatformMIDlet.instance.frame, or changes shared state on Main.instance. Widgets include the
 * login and registration fields, the nickname editor, the feedback box and the in-table chat
 * panel. Most dialogs are built once into a field and shown again on later calls, but a few are
 * rebuilt on every call because their text changes. The chat panel's views exist only between
 * CREATE_GAME_DIALOG and RELEASE_GAME_DIALOG, and SHOWDIALOG, HIDEDIALOG and ADD_GAME_DIALOG use
 * them in that span. The two adapters feed the chat panel, and the APN helpers insert a carrier
 * access point and make it the preferred one when no network is found.
 */
package cn.dalrovio.texasholdem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrovio.platform_800x480_cn.AndroidUIHandleMessage;
import cn.dalrovio.platform_800x480_cn.FeedbackEdit;
import cn.dalrovio.platform_800x480_cn.GameEditText;
import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformHTTP;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.PlatformMIDlet;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.store.fastbuy.IFastBuy;
import cn.dalrovio.store.fastbuy.IFastBuyCallback;
import cn.dalrovio.store.payment.DealPaymentResult;
import cn.dalrovio.texas.PokerProtos;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TexasHandleMessage extends AndroidUIHandleMessage{
	
	/**
	 * Message codes compared against msg.what in handleMessage. The values are unique but not
	 * contiguous: 7, 8, 40 and 73 are not defined in this class, so a new code has to avoid the
	 * existing numbers rather than just take the next one.
	 */
	public static final int 	CREATE_BACK 		= 0;
	public static final int 	SHOWNONETWORK 		= 1;
	public static final int 	ADDPLAYERIMAGE 		= 2;
	public static final int 	REMOVEPLAYERIMAGE 	= 3;
	public static final int 	ADDLOGIN 			= 4;
	public static final int 	HIDELOGIN 			= 5;
	public static final int     ADDPLAYERBIGIMAGE   = 6;
	public static final int 	ADDCHANGENICKNAME 	= 9;
	public static final int 	HIDECHANGENICKNAME 	= 10;
	public static final int 	ADDREGIST 			= 11;
	public static final int 	BACKTOHALL 			= 12;
	public static final int 	NOUSER 				= 13;
	public static final int 	REGEDITUSER 		= 14;
	public static final int 	PASSWORDERROR 		= 15;
	public static final int 	NICKNAMECHANGEOK 	= 16;
	public static final int 	NICKNAMECHANGEERROR = 17;
	public static final int 	ERRORUSER 			= 18;
	public static final int 	NOPASSWORD 			= 19;
	public static final int 	NOSERVER 			= 20;
	public static final int 	ADDFEEDBACK 		= 21;
	public static final int 	REMOVEFEEDBACK 		= 22;
	public static final int 	FEEDBACKOK 			= 23;
	public static final int 	FEEDBACKEERROR 		= 24;
	public static final int 	NETERROR 			= 25;
	public static final int 	NOUSERANDPASSERROR 	= 26;
	public static final int 	NOFITROOM 			= 27;
	public static final int 	MAINVERSIONERROR 	= 28;
	public static final int 	MINVERSIONERROR 	= 29;
	public static final int 	NONETWORK 			= 30;
	public static final int 	GAMENETFILAE 		= 31;
	public static final int 	SAMEUSERENTER 		= 32;
	public static final int 	SAMEUSERENTERINOTHERROOM = 33;
	public static final int 	SHOWDIALOG 				 = 34;
	public static final int 	HIDEDIALOG 				 = 35;
	public static final int 	CREATE_GAME_DIALOG  	 = 36;
	public static final int 	RELEASE_GAME_DIALOG		 = 37;
	public static final int		ADD_GAME_DIALOG			 = 38;
	public static final int		ROOM_CLOSING			 = 39;
	public static final int     SHOW_KICKOFF             = 41;
	public static final int		NOT_ALLOW_SIT_BY_KICK	 = 42;
	
	/**
	 * Codes 43 to 48 drive the registration form that a guest fills in inside the hall, its error
	 * paths and the final success notice.
	 */
	public static final int     GUEST_REGEDIT            = 43;
	public static final int     REBACK_MAIN_NOREGEDIT    = 44;
	public static final int     GUEST_TO_REGEDIT         = 45;
	public static final int     NETERROR2                = 46;
	public static final int     REGEDITUSER2             = 47;
	public static final int     GUEST_TO_REGEDIT_OK      = 48;
	
	/**
	 * In-table feedback and chip-shortage codes; the TYPE_GETCHIPS codes and TYPE_GETRELIFE each
	 * open a different offer for getting chips.
	 */
	public static final int     CHEAT_TOO_MUCH           = 49;
	public static final int     CANNOT_USE_ITEM          = 50;
	public static final int     CANNOT_USE_ITEM_NO_CHIPS      = 51;
	public static final int     TYPE_GETCHIPS_FAST_AND_SYS    = 52;
	public static final int     TYPE_GETRELIFE                = 53;
	public static final int     TYPE_GETCHIPS_ONLY_FASTBUY    = 54;
	public static final int     TYPE_GETCHIPS_SHOP_AND_PACKAGE    = 55;
	public static final int     CANNOT_USE_KICK_OFF_USER_AGAIN    = 56;
	public static final int     FINISH_GUIDE                      = 57;
	public static final int     NEED_MORE_CHIPS                   = 58;
	
	
	/**
	 * Codes 61 to 67 are room-entry rejections and all reach createBackHill, which picks the
	 * message text from the code.
	 */
	public static final int     HALL_LOGOUT                      = 59;
	public static final int     GUESTRELOGIN                      = 60;
	public static final int     SERVER_IN_SHUTDOWN               = 61;
	public static final int     ROOM_IS_CLOSING                  = 62;
	public static final int     ROOM_FULL_USER_ONLINE            = 63;
	public static final int     ROOM_BANKROLL_LIMIT              = 64;
	public static final int     ROOM_LEVEL_LIMIT                 = 65;
	public static final int     UNKNOWN_SYS_ERROR                = 66;
	public static final int     NOT_LOGGEDIN_USER                = 67;

	/**
	 * Network-failure codes for the hall, for logging in after registration, and for logging in
	 * with stored credentials; each opens its own retry dialog.
	 */
	public static final int     HALLRELOGIN                       = 68;
	public static final int     REGEDITNEWUSERNETERROR            = 69;
	public static final int     LOGINNETERROR                    = 70;
	public static final int     ITISFREEVERSION                    = 71;
	
	/**
	 * SYSFREEGETVERSION offers the daily relief only, SYSFREEOVER reports that the day's relief is
	 * used up, and CHECK_RESOLUTIONS offers a build for another screen size.
	 */
	public static final int     SYSFREEGETVERSION                    = 72;
	public static final int     SYSFREEOVER                    = 74;
	public static final int     GAME_HIGH_BANKROLL               = 75;
	public static final int     CHECK_RESOLUTIONS               = 76;
	 
	
	/**
	 * Content-provider URIs of the system APN table: addNewApn inserts rows into the first, and
	 * setDefaultApn points the second at a row by its id.
	 */
	private static final Uri    APN_TABLE_URI           = Uri.parse("content://telephony/carriers");
    private static final Uri    PREFERRED_APN_URI       = Uri.parse("content://telephony/carriers/preferapn");	
	
	
	private int 				text_id 							= 1;
	public GameEditText 		text;
	/**
	 * Keyed by an Integer uid; REMOVEPLAYERIMAGE removes a player's entry, and clean() sets the
	 * map itself to null.
	 */
	public HashMap 				facebuffer  						= new HashMap();
	private GridView 			gridview;
	private Button 				faceButton1;
	private Button 				faceButton2;
	private Button 				selectButton1;
	private Button 				selectButton2;
	private ImageView 			selectArrow1;
	private ImageView 			selectArrow2;
	/**
	 * Which expression set the grid shows: 0 for imageAdapter0, 1 for imageAdapter1. It is sent as
	 * the use type with every expression, and only set 1 goes through the VIP check.
	 */
	private int                 expressSelect = 0;
	/**
	 * The cached NONETWORK dialog, built on first use and shown again whenever it is not already
	 * on screen.
	 */
	AlertDialog 				builder;
    public  EditText   			change_nickname;
    public 	AutoCompleteTextView  login_username;
    public  EditText   			login_password;
    /**
     * The same view id, 2, is given to every login and registration field.
     */
    private int  			    login_id                        = 2;
    /**
     * Static suggestion list for the username autocomplete; while it is null ADDLOGIN attaches no
     * adapter, so no suggestions appear.
     */
    static   String[]           autoString;
    /**
     * When false, ADDPLAYERIMAGE and ADDPLAYERBIGIMAGE do nothing and players keep whatever face
     * they had.
     */
    boolean 					useface						    = true;
    FeedbackEdit 				feedback;
    private LinearLayout        gameMessageLayout;
    private ScrollView          gameMessageScrollView;
    private EditText            gameDialog;
    private Button              backButton;
    public static GameExpressView   gameExpress;
    public 	EditText regist_config_password;
    public 	EditText regist_email;
    public 	EditText regist_password;
    public 	EditText regist_nickname;
    /**
     * One shared Random is used to pick guest faces for every player who has no downloaded
     * picture.
     */
    Random r = new Random();
    /**
     * Time of the last chat line that was actually sent. It is set at construction, so a chat
     * tried within 5 seconds of the handler being created is also rejected by the rate limit in
     * sendDialog.
     */
    long speakTime = Platform.clock();
    /**
     * Set by createCheckResolution to the package to open in the market; it keeps its earlier
     * value when neither screen-size branch matches.
     */
    String downloadpackagename = "";
    /**
     * Message text shared by the chip-shortage dialogs: the first part is built before the
     * fast-buy query and the callback appends to it.
     */
    String str = "" ;
    ListView commonText;
    ImageView dialogSpace;
    private ListAdapter imageAdapter0;
    private ListAdapter imageAdapter1;
    private ListAdapter textAdapter;
    int commontextsSelectId = 0;
	/**
	 * Preset chat phrases. A chat message id n greater than 0 stands for commontexts[n-1]; id 0
	 * means the text field carries free text.
	 */
	public String[] commontexts = Platform.getXMLArrayString(R.array.commons);
	/**
	 * Remembers the rejection code that built backHall so its button handler, which runs later,
	 * can branch on it; each createBackHill call overwrites it.
	 */
	private int 				whats;
	Dialog kickoff;
	Dialog noNet;
	String nickName;
	/**
	 * Id of the APN row inserted last by InsetAPN or InsetAPN2, or -1 when addNewApn failed.
	 */
	int apnd_id;
	
	Dialog free;
	/**
	 * Shows the free-version notice saying the store is not offered. The dialog is built once and
	 * shown on every call; it plays the menu-appear sound on show and the screen-disappear sound
	 * on confirm.
	 */
	public void createfreeDialog(){
		if(free == null){
			free = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("系统提示")
			 .setMessage("您所使用的版本为免费版，该版本不提供商城功能！")
			 .setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					free.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();			
		}
		free.show();
		Main.instance.sound_player_menu_appear.start();

	}
	
	
	
	/**
	 * Sends one chat line to the room. It first hides the chat panel, then rate-limits: if less
	 * than 5000 ms passed since the last sent line, only a toast appears and speakTime is left
	 * alone, so the window counts from the last line that went out. Example: a line sent at clock
	 * 10000, a try at 13000 gives 3000 < 5000 and is refused; a try at 15000 gives 5000, which is
	 * not below 5000, so it is sent.
	 */
	public void sendDialog(int messageId,String text){
		Platform.androidUIhander.sendEmptyMessage(HIDEDIALOG);
		if(Platform.clock() - speakTime < 5*1000){
			Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.chattoomuch), Toast.LENGTH_SHORT); 
			 toast.setGravity(Gravity.CENTER, 0, -110);
			 toast.show();  
		}
		else{		
			// The timestamp moves before the packet is built, so the 5-second window starts even
			// when there is no connection to send on.
			speakTime = Platform.clock();
			// Builds the UserRoomChat protobuf with the player's uid, the message id and the
			// trimmed text; preset phrases arrive here with an empty text and a non-zero id.
			PokerProtos.UserRoomChat.Builder	urc = PokerProtos.UserRoomChat.newBuilder();
		    urc.setUid(Main.instance.room.myself.getUid());
		    urc.setMessageId(messageId);
		    urc.setMessage(text.trim());
		    byte[] data = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_ROOM_CHAT,urc.build().toByteArray());
		    // Without a TCP connection the packet is dropped, but the line is still echoed into
		    // the local log below.
		    if(PokerNetUtils.tcp != null){
		    	PokerNetUtils. tcp.send(data);
		    }
			
			// The local echo uses the player's own name from loggedin_users. For a preset phrase,
			// id n shows commontexts[n-1]; for example, tapping list row 2 sends id 3 and echoes
			// commontexts[2].
			if(messageId == 0)
				addGameDialog(((ClientUser)Main.instance.room.loggedin_users.get(Main.instance.room.myself.getUid())).getName(), text.trim());
			else
				addGameDialog(((ClientUser)Main.instance.room.loggedin_users.get(Main.instance.room.myself.getUid())).getName(), commontexts[messageId-1].trim());
		}
	}
	/**
	 * Builds the in-table chat overlay: an expression view, a back button, a text input, a
	 * scrolling message log, two tab buttons (phrases and expressions), the expression grid, the
	 * phrase list, two expression-set buttons and two tab arrows. Each view is placed on the frame
	 * at an absolute position worked out from the display size, and every one except gameExpress
	 * starts invisible until SHOWDIALOG. Click handlers set up early refer to fields assigned
	 * further down, such as gridview and faceButton1; they only run once the method has finished.
	 * An exception is printed and leaves the later fields unassigned.
	 */
	private void createGameDialog(){
			
	        try{
	        	gameExpress = new GameExpressView(PlatformMIDlet.instance);
	        	gameExpress.setVisibility(View.VISIBLE);
	        	// gameExpress covers the whole display, shifted 2 px down, and is the one overlay
	        	// view left visible.
	        	PlatformMIDlet.instance.frame.addView(gameExpress,new AbsoluteLayout.LayoutParams(Platform.getDisplayWidth(),Platform.getDisplayHeight(),0,2));
	        	
		    	backButton = new Button(PlatformMIDlet.instance);
			    backButton.setVisibility(View.INVISIBLE);
			    backButton.setTextSize(20);
			    backButton.setTextColor(Color.WHITE);
			    backButton.setText(R.string.back);	
			    backButton.setWidth(100);
		    	backButton.setHeight(60);
			    backButton.setBackgroundResource(R.drawable.backbutton);
			    backButton.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						Platform.androidUIhander.sendEmptyMessage(HIDEDIALOG);
					}
				});
			    // The back button sits in a 160 by 80 slot at x 20, flush with the bottom edge of
			    // the screen.
			    PlatformMIDlet.instance.frame.addView(backButton, new AbsoluteLayout.LayoutParams(160, 80, 20,Platform.getDisplayHeight()-80));
		    	
		    	gameDialog = new EditText(PlatformMIDlet.instance, null, R.attr.editText);
		    	gameDialog.setVisibility(View.INVISIBLE);
		    	gameDialog.setSingleLine();
		    	gameDialog.setTextSize(16);
		    	// On an 800 by 480 display the input gets setWidth 300, but its layout slot is 220
		    	// wide at x 180, y 404, between the back button and the tab buttons.
		    	gameDialog.setWidth(Platform.getDisplayWidth()/2-100);
		    	gameDialog.setTextColor(Color.BLACK);
		    	gameDialog.setBackgroundResource(R.drawable.dialoginput);
		    	// Caps the chat input at about 30 characters; the watcher keeps the sequence
		    	// handed to beforeTextChanged so afterTextChanged can check its length.
		    	gameDialog.addTextChangedListener(new TextWatcher() {
	    			private CharSequence temp;
	    			
	    			public void beforeTextChanged(CharSequence s, int start, int count,
	    					int after) {
	    				temp = s;
	    			}

	    			public	void onTextChanged(CharSequence s, int start, int before, int count) {
	    				// Any edit resets commontextsSelectId to 0.
	    				commontextsSelectId = 0;
	    			}

	    			@Override
	    			public void afterTextChanged(Editable s) {
	    				// When the captured text is longer than 30 characters, the character at
	    				// index temp.length()-1 is deleted, the text is set again and the cursor
	    				// moves to the end, which undoes the keystroke that went past the cap.
	    				if (temp.length() > 30) {
	    					s.delete(temp.length() - 1, temp.length());
	    					gameDialog.setText(s);
	    					gameDialog.setSelection(s.length());
	    				}
	    			}
	    		});
		    	gameDialog.setOnKeyListener(new View.OnKeyListener(){
					public boolean onKey(View v, int keyCode, KeyEvent event) {									
						// Enter, on key-down only, sends non-blank text as free chat with message
						// id 0. The field is then cleared and unfocused even when the text was
						// blank. Enter still returns false, so the event is not consumed.
						if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {		
							if(!gameDialog.getText().toString().trim().equals(""))
								sendDialog(0, gameDialog.getText().toString());
							gameDialog.setText("");
							gameDialog.clearFocus();
			            }
			            // Back is consumed so it only takes focus off the field and never reaches
			            // the activity's back handling; every other key returns false.
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	gameDialog.clearFocus();
				            return true;
			            }
			            else
			            	return false;
					}		     	
		     	});
		    	
		    	PlatformMIDlet.instance.frame.addView(gameDialog, new AbsoluteLayout.LayoutParams(Platform.getDisplayWidth()/2-180,72,180,Platform.getDisplayHeight()-76));
		    	
		    	gameMessageLayout = new LinearLayout(PlatformMIDlet.instance);
		    	gameMessageLayout.setOrientation(LinearLayout.VERTICAL);
		    	// Log lines stack from the bottom, so a short log sits just above the input rather
		    	// than at the top.
		    	gameMessageLayout.setVerticalGravity(Gravity.BOTTOM);
		    	gameMessageScrollView = new ScrollView(PlatformMIDlet.instance);
		    	gameMessageScrollView.setVisibility(View.INVISIBLE);
		    	gameMessageScrollView.addView(gameMessageLayout);
		    	gameMessageScrollView.setBackgroundResource(R.drawable.commontextbg);
		    	// The log fills the left half: on 800 by 480 it is a 380 by 380 box at (20, 10).
		    	PlatformMIDlet.instance.frame.addView(gameMessageScrollView, new AbsoluteLayout.LayoutParams(Platform.getDisplayWidth()/2-20,Platform.getDisplayHeight()-100,20,10));

		    	selectButton1 = new Button(PlatformMIDlet.instance);
		    	selectButton1.setVisibility(View.INVISIBLE);
		    	selectButton1.setTextSize(20);
		    	selectButton1.setTextColor(Color.WHITE);
		    	selectButton1.setText(R.string.commontext);	
		    	selectButton1.setWidth(150);
		    	selectButton1.setHeight(70);
		    	selectButton1.setBackgroundResource(R.drawable.select_button);
		    	// The phrase tab shows its arrow and the phrase list, hides the grid and the two
		    	// set buttons, and attaches textAdapter again.
		    	selectButton1.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						selectArrow1.setVisibility(View.VISIBLE);
						selectArrow2.setVisibility(View.INVISIBLE);
						gridview.setVisibility(View.INVISIBLE);
						commonText.setVisibility(View.VISIBLE);
						faceButton1.setVisibility(View.INVISIBLE);
						faceButton2.setVisibility(View.INVISIBLE);
						commonText.setAdapter(textAdapter);
					}
				});
		    	// The two tab buttons share the bottom of the right half, each (W/2-40)/2 wide: on
		    	// an 800-wide display they are 180 wide at x 400 and x 600.
		    	PlatformMIDlet.instance.frame.addView(selectButton1, new AbsoluteLayout.LayoutParams((Platform.getDisplayWidth()/2-40)/2,80,Platform.getDisplayWidth()/2,Platform.getDisplayHeight()-80));

		    	selectButton2 = new Button(PlatformMIDlet.instance);
		    	selectButton2.setVisibility(View.INVISIBLE);
		    	selectButton2.setTextSize(20);
		    	selectButton2.setTextColor(Color.WHITE);
		    	selectButton2.setText(R.string.expression);	
		    	selectButton2.setWidth(150);
		    	selectButton2.setHeight(70);
		    	selectButton2.setBackgroundResource(R.drawable.select_button);
		    	// The expression tab always opens on set 0: it attaches imageAdapter0, marks
		    	// faceButton1 as active and resets expressSelect.
		    	selectButton2.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						selectArrow2.setVisibility(View.VISIBLE);
						selectArrow1.setVisibility(View.INVISIBLE);
						gridview.setVisibility(View.VISIBLE);
						commonText.setVisibility(View.INVISIBLE);
						faceButton1.setVisibility(View.VISIBLE);
						faceButton2.setVisibility(View.VISIBLE);
						faceButton1.setFocusable(true);
						faceButton2.setFocusable(false);
						faceButton2.setBackgroundResource(R.drawable.facebutton2);
						faceButton1.setBackgroundResource(R.drawable.facebutton1);	
						gridview.setAdapter(imageAdapter0);
						expressSelect = 0;
					}
				});
		    	PlatformMIDlet.instance.frame.addView(selectButton2, new AbsoluteLayout.LayoutParams((Platform.getDisplayWidth()/2-40)/2,80,Platform.getDisplayWidth()/2+Platform.getDisplayWidth()/4,Platform.getDisplayHeight()-80));

		    	// Adapter 0 serves the 20 icons of set 0 and adapter 1 the 24 icons of set 1;
		    	// gridview switches between them.
		    	imageAdapter0 = new ImageAdapter(PlatformMIDlet.instance,0);
		    	imageAdapter1 = new ImageAdapter(PlatformMIDlet.instance,1);
		    	expressSelect = 0;
		    	gridview = new GridView(PlatformMIDlet.instance, null, R.attr.dialogselect);
		    	gridview.setAdapter(imageAdapter0);			
		    	// A grid tap closes the panel first. An expression is refused with a toast when
		    	// the player has no seat, since mySeatId -1 means standing.
		    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try{
							Platform.androidUIhander.sendEmptyMessage(HIDEDIALOG);
										
							if (Main.instance.mySeatId == -1){
								Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.expressneedsitdown), Toast.LENGTH_SHORT); 
								 toast.setGravity(Gravity.CENTER, 0, -110);
								 toast.show();  
							}
							else if (expressSelect == 1 && Main.instance.room.myself.getVip() != 3 && (Main.instance.room.myself.getR_expression() == 0
									|| Main.instance.room.myself.getR_expression() <= (TimeInfo.currentTimeMillis()/1000) - 2)){
								Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.expressneedvip), Toast.LENGTH_SHORT); 
								 toast.setGravity(Gravity.CENTER, 0, -110);
								 toast.show();  
							}
							else{							
								// The grid position becomes the display-item id and expressSelect
								// the use type; chips is always 0 for expressions.
								PokerProtos.UseDisplayItem.Builder udi = PokerProtos.UseDisplayItem.newBuilder();
								udi.setUid(Main.instance.room.myself.getUid());
								udi.setUseType(expressSelect);
								udi.setDisplayItemId(position);
								udi.setChips(0);	
								byte[] data = udi.build().toByteArray();			
								if(PokerNetUtils.tcp != null){
									PokerNetUtils.tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_USE_DISPLAY_ITEM,data));
								}										  	
							}
						}
						catch (Exception e) {
				     		// Any failure while checking or sending, such as a missing room
				     		// object, is printed and the tap is dropped.
				     		e.printStackTrace();
				    	}	
					}
		    	});
		    	gridview.setVisibility(View.INVISIBLE);	
		    	// On 800 by 480 the grid is 380 by 310 at (400, 80), just below the set buttons.
		    	PlatformMIDlet.instance.frame.addView(gridview, new AbsoluteLayout.LayoutParams(Platform.getDisplayWidth()/2-20,Platform.getDisplayHeight()-170,Platform.getDisplayWidth()/2,80));
		    	
		    	textAdapter = new TextAdapter(PlatformMIDlet.instance);
		    	commonText = new ListView(PlatformMIDlet.instance);
		    	commonText.setBackgroundResource(R.drawable.commontextbg);
		    	commonText.setDivider(PlatformMIDlet.instance.getResources().getDrawable(R.drawable.dialogspace));
		    	// The scrolling cache and the fading edges are turned off for the phrase list.
		    	commonText.setScrollingCacheEnabled(false);
		    	commonText.setFadingEdgeLength(0);
		    	commonText.setAdapter(textAdapter);		
		    	commonText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions start at 0 and message ids at 1, since id 0 is reserved
						// for free text.
						sendDialog(position+1, "");
					}
		    	});

		    	commonText.setVisibility(View.INVISIBLE);	
		    	PlatformMIDlet.instance.frame.addView(commonText, new AbsoluteLayout.LayoutParams(Platform.getDisplayWidth()/2-20,Platform.getDisplayHeight()-100,Platform.getDisplayWidth()/2,10));
		    	
		    	faceButton1 = new Button(PlatformMIDlet.instance);
		    	faceButton1.setVisibility(View.INVISIBLE);
		    	faceButton1.setTextSize(16);
		    	faceButton1.setTextColor(Color.WHITE);
		    	faceButton1.setText(R.string.expression1);
		    	faceButton1.setWidth(180);
		    	faceButton1.setHeight(57);
		    	faceButton1.setBackgroundResource(R.drawable.facebutton1);
		    	faceButton1.setFocusable(true);
		    	// The two set buttons mark the active one by swapping drawables: the active button
		    	// gets facebutton1 and the other facebutton2; focusability is swapped the same
		    	// way.
		    	faceButton1.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						faceButton1.setFocusable(true);
						faceButton2.setFocusable(false);
						faceButton2.setBackgroundResource(R.drawable.facebutton2);
						faceButton1.setBackgroundResource(R.drawable.facebutton1);								
						gridview.setAdapter(imageAdapter0);
						gridview.setEnabled(true);
						// Switching back to set 0 also enables the grid again and resets the use
						// type sent with expressions.
						expressSelect = 0;
					}
				});
		    	faceButton2 = new Button(PlatformMIDlet.instance);
		    	faceButton2.setVisibility(View.INVISIBLE);
		    	faceButton2.setTextSize(16);
		    	faceButton2.setTextColor(Color.WHITE);
		    	faceButton2.setText(R.string.expression2);
		    	faceButton2.setWidth(180);
		    	faceButton2.setHeight(57);
		    	faceButton2.setBackgroundResource(R.drawable.facebutton2);
		    	faceButton2.setFocusable(false);
		    	faceButton2.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						faceButton2.setFocusable(true);
						faceButton1.setFocusable(false);
						faceButton1.setBackgroundResource(R.drawable.facebutton2);
						faceButton2.setBackgroundResource(R.drawable.facebutton1);
						gridview.setAdapter(imageAdapter1);
						// From here on grid taps send use type 1 and go through the VIP check.
						expressSelect = 1;
					}
				});
		    	// The set buttons split the top of the right half: on an 800-wide display each is
		    	// 190 wide, at x 400 and x 590, y 10.
		    	PlatformMIDlet.instance.frame.addView(faceButton1, new AbsoluteLayout.LayoutParams((Platform.getDisplayWidth()/2-20)/2,70,Platform.getDisplayWidth()/2,10));
		    	PlatformMIDlet.instance.frame.addView(faceButton2, new AbsoluteLayout.LayoutParams((Platform.getDisplayWidth()/2-20)/2,70,Platform.getDisplayWidth()/2+(Platform.getDisplayWidth()/2-20)/2,10));
		    	
		    	selectArrow1 = new ImageView(PlatformMIDlet.instance);
		    	selectArrow1.setBackgroundResource(R.drawable.selectarrow);
		    	selectArrow1.setVisibility(View.INVISIBLE);
		    	// The arrows are 16 by 10 at y H-90, above the tab buttons. On an 800-wide display
		    	// the first is at x 400+(400-72)/4 = 482 and the second at x 400+(1200-72)/4 =
		    	// 682.
		    	PlatformMIDlet.instance.frame.addView(selectArrow1, new AbsoluteLayout.LayoutParams(16,10,Platform.getDisplayWidth()/2+(Platform.getDisplayWidth()/2-72)/4,Platform.getDisplayHeight()-90));

		    	selectArrow2 = new ImageView(PlatformMIDlet.instance);
		    	selectArrow2.setBackgroundResource(R.drawable.selectarrow);
		    	selectArrow2.setVisibility(View.INVISIBLE);
		    	PlatformMIDlet.instance.frame.addView(selectArrow2, new AbsoluteLayout.LayoutParams(16,10,Platform.getDisplayWidth()/2+(Platform.getDisplayWidth()/2*3-72)/4,Platform.getDisplayHeight()-90));

	        } 
	        catch (Exception e) {
	     		e.printStackTrace();
	    	}
	}
	
	/**
	 * Appends a "name: text" line to the chat log, keeps at most 20 lines by dropping the oldest
	 * once the count passes 20, scrolls toward the bottom, and also shows the line as a toast so
	 * it is seen while the panel is hidden. It needs the views from createGameDialog.
	 */
	public void addGameDialog(String name,String str){
	    TextView textview = new TextView(PlatformMIDlet.instance);		    	
	    textview.setText(name + ": " + str);		    	
	    textview.setTextSize(16);		    	
	    textview.setTextColor(0xFF46352D);		    	
	    gameMessageLayout.addView(textview);	
	    if(gameMessageLayout.getChildCount() > 20)
	    	removeGameDialog(0);
	    // The scroll offset is the log's measured height minus the viewport height, which moves
	    // the view toward the newest line.
	    gameMessageScrollView.scrollTo(0, gameMessageLayout.getMeasuredHeight() - gameMessageScrollView.getHeight());
		 
		Toast   toast=Toast.makeText(PlatformMIDlet.instance, name + ": " + str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, -110);
		toast.show();  
	}
	
	/**
	 * Index 0 is the oldest line, because addGameDialog appends at the end.
	 */
	public void removeGameDialog(int id){
		gameMessageLayout.removeViewAt(id);
	}
	
	public void clearGameDialog(){
		gameMessageLayout.removeAllViews();
	}
	
	/**
	 * Tears down the chat overlay: clears the log lines, then removes each view from the frame.
	 * releaseView skips nulls, so this also works after a createGameDialog that stopped part way.
	 * The three adapters are dropped, but the view fields keep their references.
	 */
	private void releaseGameDialog(){
		 releaseView(gameDialog);
		 clearGameDialog();
		 releaseView(gameMessageLayout);
		 releaseView(gameMessageScrollView);
		 releaseView(gridview);
		 releaseView(faceButton1);
		 releaseView(faceButton2);
		 releaseView(selectButton1);
		 releaseView(selectButton2);
		 releaseView(selectArrow1);
		 releaseView(selectArrow2);
		 releaseView(commonText);
		 releaseView(gameExpress);
		 releaseView(backButton);
		 imageAdapter0 = null;
		 imageAdapter1 = null;
		 textAdapter = null;
	}
	
	/**
	 * Hides, disables and detaches one view from the frame; a null view is ignored.
	 */
	private void releaseView(View v){
		if(v != null){
			v.setVisibility(View.GONE);
			v.setEnabled(false);
			PlatformMIDlet.instance.frame.removeView(v); 
		}
	}
	
	Dialog loginNetError;
	/**
	 * Network-error dialog for the login step, built once and non-cancelable. One button returns
	 * to the login screen; the other calls userLogin again with the stored userName and passWord.
	 * It is shown only when not already on screen and when needThisGameDestory is false, so
	 * repeated error messages do not stack.
	 */
	private void createLoginNetError(){
		if(loginNetError == null){
			loginNetError = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络提示")
			 .setMessage("网络连接错误，请稍后再重新连接")
			 .setPositiveButton("返回登陆界面",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					loginNetError.dismiss();
					Main.instance.sound_player_menu_appear.start();
					Main.instance.gotoLogin();
				}
			}).setNegativeButton("重新连接",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					loginNetError.dismiss();
					Main.instance.sound_player_menu_appear.start();
					Main.instance.oa.userLogin(Main.instance.userName,Main.instance.passWord);

				}								
			}).create();
		}
		loginNetError.setCancelable(false);
		if(loginNetError.isShowing() == false && !Platform.needThisGameDestory){
			loginNetError.show();
			Main.instance.sound_player_menu_appear.start();
		}

	}
	
	Dialog registerNetError;
	/**
	 * Same retry dialog for the login after registration: the retry calls registerUserLogin with
	 * the stored userName, nickName and passWord.
	 */
	private void createRegeditNewUserRelogin(){
		if(registerNetError == null){
			registerNetError = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络提示")
			 .setMessage("网络连接错误，请稍后再重新连接")
			 .setPositiveButton("返回登陆界面",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					registerNetError.dismiss();
					Main.instance.sound_player_menu_appear.start();
					Main.instance.gotoLogin();
				}
			}).setNegativeButton("重新连接",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					registerNetError.dismiss();
					Main.instance.sound_player_menu_appear.start();
					Main.instance.oa.registerUserLogin(Main.instance.userName,Main.instance.nickName,Main.instance.passWord);
				}								
			}).create();
		}
		registerNetError.setCancelable(false);
		if(registerNetError.isShowing() == false && !Platform.needThisGameDestory){
			registerNetError.show();
			Main.instance.sound_player_menu_appear.start();
		}
	}
	
	Dialog guestRelogin;
	/**
	 * Same retry dialog for guest sessions: the retry starts a new guestLogin.
	 */
	private void createGuestRelogin(){
		if(guestRelogin == null){
			guestRelogin = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络提示")
			 .setMessage("网络连接错误，请稍后再重新连接")
			 .setPositiveButton("返回登陆界面",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					guestRelogin.dismiss();
					Main.instance.sound_player_menu_appear.start();
					Main.instance.gotoLogin();
				}
			}).setNegativeButton("重新连接",new DialogInterface .OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					guestRelogin.dismiss();
					Main.instance.sound_player_menu_appear.start();
					Main.instance.oa.guestLogin();
				}								
			}).create();
		}
		guestRelogin.setCancelable(false);
		if(guestRelogin.isShowing() == false && !Platform.needThisGameDestory){
			guestRelogin.show();
			Main.instance.sound_player_menu_appear.start();
		}
	}
	
	Dialog nouserorpassworderror;
	   /**
	    * Plain acknowledgement for a wrong username or password, built once; confirming only plays
	    * the close sound.
	    */
	   private void createNouserorpassworderrorDialog(){
		   if(nouserorpassworderror == null){
			   nouserorpassworderror  = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器提示")
			 .setMessage("用户名或密码错误")
			 .setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					nouserorpassworderror.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		   }
		   nouserorpassworderror.show();
		   Main.instance.sound_player_menu_appear.start();
	}
	 Dialog theSameUserEnterOtherRoom;
	   /**
	    * Shown when the same account enters another room from another device. It is
	    * non-cancelable, and its only button calls reLogin.
	    */
	   private void createSameUserenterOtherRoomMessageDialog(){
		     if(theSameUserEnterOtherRoom == null){
		    	 theSameUserEnterOtherRoom = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("系统提示")
				 .setMessage("您已在别的手机上登陆其他房间")
				
				 .setNegativeButton("重新登陆",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						theSameUserEnterOtherRoom.dismiss();
						Main.instance.sound_screen_disappear.start();
						Main.instance.reLogin();
					}
				}).create();
		     }
		     theSameUserEnterOtherRoom.setCancelable(false);
		     theSameUserEnterOtherRoom.show();
		     Main.instance.sound_player_menu_appear.start();
	}
	 Dialog hallRelogin;
	   /**
	    * Asks for a new login when the hall cannot reach the server. Before reLogin the hall
	    * status is set to RELEASE. Unlike the similar dialogs it is not made non-cancelable.
	    */
	   private void createHallReloginDialog(){
		    if(hallRelogin == null){
		    	hallRelogin = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("系统提示")
				 .setMessage("服务器无法连接，请重新登陆")
				 .setNegativeButton("重新登陆",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						hallRelogin.dismiss();
						Main.instance.sound_screen_disappear.start();
						Main.instance.thall.status = TexasHall.RELEASE;
						Main.instance.reLogin();
					}							
				}).create();
		    }
		    hallRelogin.show();
		    Main.instance.sound_player_menu_appear.start();
	   }
	   
		/**
		 * Shows the rejection for a failed table choice. The code picks the message and the button
		 * label; ROOM_BANKROLL_LIMIT alone leads to a new login, and the rest go back to the hall.
		 * The dialog is rebuilt on every call into backHall, and the code is kept in whats for the
		 * click handler. A code with no case leaves the message and the label empty.
		 */
		private void createBackHill(int what){
			String title = "";
			String string = "";
			 whats = what;
			switch(what){
			case SERVER_IN_SHUTDOWN:
				title = "服务器关闭中，请返回大厅稍后重试";
				string = "返回大厅";
				break;
			case ROOM_IS_CLOSING:
				title = "房间关闭中，请返回大厅";
				string = "返回大厅";
				break;
			case ROOM_FULL_USER_ONLINE:
				title = "房间人满，请返回大厅选择合适的房间";
				string = "返回大厅";
				break;
			case ROOM_BANKROLL_LIMIT:
				title = "您当前筹码低于房间最小买入，请重新登陆";
				string = "重新登陆";
				break;
			case ROOM_LEVEL_LIMIT:
				title = "房间等级限制，请返回大厅选择合适的房间";
				string = "返回大厅";
				break;
			case UNKNOWN_SYS_ERROR:
				title = "服务器关闭中，请返回大厅稍后重试";
				string = "返回大厅";
				break;
			case NOT_LOGGEDIN_USER:
				title = "服务器关闭中，请返回大厅稍后重试";
				string = "返回大厅";
				break;
			}
			backHall = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("选桌错误").setMessage(title).setNegativeButton(string,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					
					backHall.dismiss();
					// A new login for the bankroll limit; any other code removes the player's uid
					// from loggedin_users and clears myself, with null checks and a try so a
					// partly torn-down room does not stop the return.
					switch(whats){
					   case ROOM_BANKROLL_LIMIT:
						   Main.instance.reLogin();
						   Main.instance.sound_screen_disappear.start();
						   break;
						   default:
						   try{
								 if(Main.instance.room!=null&&Main.instance.room.myself != null ){
									 if(Main.instance.room.loggedin_users!=null)
									 Main.instance.room.loggedin_users.remove(Integer.valueOf(Main.instance.room.myself.getUid()));
									 Main.instance.room.myself = null;
								 }
							   }catch(Exception e){
								e.printStackTrace();
							   }
							   // Clearing the seat and setting ST_BACKHALL hand control to the
							   // main loop, which takes the player back to the hall.
							   Main.instance.mySeatId = -1;
							   Main.instance.s_gameState = Main.ST_BACKHALL;
							   Main.instance.sound_screen_disappear.start();
							   break;
					   }
									
				}
			}).create();
			// Non-cancelable, so the only way out is the button and its cleanup.
			backHall.setCancelable(false);
			backHall.show();
			Main.instance.sound_player_menu_appear.start();
		
	}
		
		Dialog noUserMessage ;
		/**
		 * "No such user" acknowledgement, built once and shown on each call.
		 */
		private void createNoUserDialog(){
			if(noUserMessage == null){
				noUserMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("登录提示").setMessage("没有该用户").setNegativeButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						noUserMessage.dismiss();
						Main.instance.sound_screen_disappear.start();
					}
				}).create();
			}
			noUserMessage.show();
			Main.instance.sound_player_menu_appear.start();
		}
		
		Dialog roomclosing;
		/**
		 * Room-closed notice with a single button that leaves the room state and sets ST_BACKHALL.
		 * Its handler expects Main.instance.room to be non-null when clicked.
		 */
		private void createRoomClosingDialog(){
			if(roomclosing == null){
				roomclosing = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器提示").setMessage("房间关闭，请返回大厅").setNegativeButton("返回大厅",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						roomclosing.dismiss();
						 if(Main.instance.room.myself != null ){
							 Main.instance.room.loggedin_users.remove(Integer.valueOf(Main.instance.room.myself.getUid()));
							 Main.instance.room.myself = null;
						 }
						 Main.instance.mySeatId = -1;
						 Main.instance.s_gameState = Main.ST_BACKHALL;
						 Main.instance.sound_screen_disappear.start();
					}
				}).create();
			}
			roomclosing.setCancelable(false);
			roomclosing.show();
			Main.instance.sound_player_menu_appear.start();
			
		}
	   Dialog theSameUserEnter;
	   /**
	    * Shown when the account logs in from another device while in a room. "Back to hall" runs
	    * the same cleanup as a closed room. "Re-enter room" clears the two pph timestamps so the
	    * reconnect starts from zeroed send and receive times, then calls reConn.
	    */
	   private void createSameUserenterMessageDialog(){
		  if(theSameUserEnter == null){
		    theSameUserEnter = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("系统提示")
			.setMessage("您已在别的手机上登陆")
			.setPositiveButton("返回大厅",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					theSameUserEnter.dismiss();
					 if(Main.instance.room.myself != null ){
						 Main.instance.room.loggedin_users.remove(Integer.valueOf(Main.instance.room.myself.getUid()));
						 Main.instance.room.myself = null;
					 }
					 Main.instance.mySeatId = -1;
					 Main.instance.s_gameState = Main.ST_BACKHALL;
					 Main.instance.sound_screen_disappear.start();
				}
			})
			.setNegativeButton("重新进入房间",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Main.instance.pph.sendTime = 0;
					Main.instance.pph.oldestRecvTime = 0;
					theSameUserEnter.dismiss();
					Main.instance.sound_screen_disappear.start();
					Main.instance.reConn();
				}								
			}).create();
	      }
		  theSameUserEnter.setCancelable(false);
		  theSameUserEnter.show();
		  Main.instance.sound_player_menu_appear.start();
     }
	   
	   
		Dialog       regeditMessage;
		/**
		 * "User already exists" acknowledgement; REGEDITUSER and REGEDITUSER2 both use it.
		 */
		private void createRegeditDialog(){
		if(regeditMessage == null){
			regeditMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("注册提示").setMessage("已有该用户").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					regeditMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		regeditMessage.show();
		Main.instance.sound_player_menu_appear.start();
	}
	Dialog backHall;
	Dialog backHallMessage;
	/**
	 * Confirmation for leaving the table. The positive button, labelled cancel, only dismisses;
	 * the negative one, labelled confirm, tries to leave. The dialog is built once, so the leave
	 * check runs against the table state at the time of the click.
	 */
	private void createBackHallDialog(){
		if(backHallMessage == null){
			 backHallMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("退出提示").setMessage("是否返回大厅")
			   .setPositiveButton("取消",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					backHallMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
		   
				    // leaving is refused while the player has matched the current top bet
				    if(Main.instance.mySeatId != -1 && Main.instance.table.hand != null &&
				       Main.instance.table.hand.Status != 0 && Main.instance.table.hand.cur_round != null 
				       && Main.instance.table.hand.cur_round.getTopBettingChips() != 0 
				       	&& Main.instance.table.hand.cur_round.getTopBettingChips() == Main.instance.table.hand.players[Main.instance.mySeatId].getRound_betting_chips()){
				    	backHallMessage.dismiss();
						Main.instance.sound_screen_disappear.start();
					    Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.cantbacktohall), Toast.LENGTH_SHORT); 
					     toast.setGravity(Gravity.CENTER, 0, -110);
						 toast.show();  
				       	}
					    else{	
					    	// Clears aam.alerlogic before leaving.
					    	Platform.aam.alerlogic = false;
					    	// Leaving only happens from ST_RUN: the action log is sent when
					    	// action_test is on, autoSendGetMoreChips runs, and then the exit is
					    	// sent or done locally.
					    	if(Main.instance.s_gameState == Main.ST_RUN ){
					    		if (Main.instance.action_test) {
									PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,
											2,
											3,
											System.currentTimeMillis() - Main.instance.buyInTime,
											-1, -1, -1, -1, -1, -1,
											Main.instance.room.myself.getBankroll(),
											System.currentTimeMillis() - Main.instance.buyInTime,
											-1));	
												
								}
					    	  ((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
					   
						   // With a connection, an EXIT_ROOM packet is sent and the local room
						   // state is left unchanged here; without one the player is removed from
						   // loggedin_users and sent straight back to the hall state.
						   if(PokerNetUtils.tcp != null){
							   PokerNetUtils. tcp.send(PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_EXIT_ROOM));
						   }else{
							   Main.instance.room.loggedin_users.remove(Integer.valueOf(Main.instance.room.myself.getUid()));
							   if(Main.instance.room.myself != null ){
									 Main.instance.room.myself = null;
									 Main.instance.mySeatId = -1;
									 Main.instance.s_gameState = Main.ST_BACKHALL;
						   }
							   
					   }	
					   // The close sound plays whether or not the state was ST_RUN.
					   Main.instance.sound_screen_disappear.start();
					   
				       }			
				} 	
			} 
		    }).create();
		}
		backHallMessage.show();
		Main.instance.sound_player_menu_appear.start(); 
	}
	
	
	Dialog exitMessage;
	/**
	 * Quit confirmation, built once. Cancel only dismisses. Quit sends an exit action record with
	 * the time since enterGameTime when action_test is on, then calls Platform.exit(). No sounds
	 * are played here.
	 */
	private void createExitDialog(){
		if(exitMessage == null){
			exitMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("退出提示").setMessage("是否退出程序")
			   .setPositiveButton("取消",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					exitMessage.dismiss();
				}
			}).setNegativeButton("退出",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					if(Main.instance.action_test){
						
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlExit(Main.instance.uid_mySelf,
								-1,
								2,
								0,
								-1, -1,
								-1, -1,
								-1, -1,
								-1, -1,
								System.currentTimeMillis()-Main.instance.enterGameTime));
					}
					Platform.exit();
				}
			}).create();
		}
		exitMessage.show();
	}
	
	/**
	 * Offers a build that fits the screen. A display of at least 960 by 640 gets the 960x640
	 * package; one below 800 by 480 in either dimension but at least 480 by 320 gets the 480x320
	 * package. Examples: 720 by 480 has width under 800, so it gets 480x320; 854 by 480 matches
	 * neither branch and keeps the earlier package name and an empty title. The choice is made
	 * once, when the dialog is built.
	 */
	private void createCheckResolution(){
		if (checkResolution == null) {
			String title = "";
			if (Platform.getDisplayWidth() >= 960 && Platform.getDisplayHeight() >= 640) {
				downloadpackagename = "cn.dalrovio.platform_960x640_cn";
				title = "下载960*640版本";
			}
			else if ((Platform.getDisplayWidth() < 800 || Platform.getDisplayHeight() < 480)
					&& Platform.getDisplayWidth() >= 480 && Platform.getDisplayHeight() >= 320) {
				downloadpackagename = "cn.dalrovio.platform_480x320_cn";
				title = "下载480*320版本";
			}
			
			checkResolution = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("版本提示")
			   .setMessage("您所安装的版本与屏幕分辨率不匹配，请下载合适版本以获得更好的游戏体验。")
			   .setNegativeButton("谷歌市场" + title,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Platform.log(" open Google Market ");
					// Both buttons set isShow and needThisGameDestory before leaving the app for
					// the market or the website.
					TexasHallBroadcast.isShow = true;
					Platform.needThisGameDestory = true;
					if (hasGoogleMarket())
						PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + downloadpackagename)));
					else {
						Uri uri = Uri.parse(Main.instance.updateService.getUrl());
						PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW,uri));
					}
				}
			}).setPositiveButton("官网" + title,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					TexasHallBroadcast.isShow = true;
					Platform.needThisGameDestory = true;
					Uri update = Uri.parse(Main.instance.updateService.getUrl());
					PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW,update));
				}
			}).create();
			checkResolution.setCancelable(false);
		}
			
		checkResolution.show();
	}
	
	Dialog checkResolution;
	Dialog mainVersionMessage;
	/**
	 * Mandatory update prompt, built once and non-cancelable. Both buttons mark the game for
	 * destruction and open either the market page of this package or the update service URL.
	 */
	private void createMainVersionError(){
	
	  if(mainVersionMessage == null){
		  mainVersionMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("版本更新")
		   .setMessage("游戏版本已更新，请下载最新版本获得更好体验！")
		   .setNegativeButton("去谷歌市场",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				Platform.log(" open Google Market ");
				TexasHallBroadcast.isShow = true;
				Platform.needThisGameDestory = true;
				if (hasGoogleMarket())
					PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PlatformMIDlet.instance.getPackageName())));
				else {
					Uri uri = Uri.parse(Main.instance.updateService.getUrl());
					PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW,uri));
				}
			}
		}).setPositiveButton("去官网更新",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				TexasHallBroadcast.isShow = true;
				Platform.needThisGameDestory = true;
				Uri uri = Uri.parse(Main.instance.updateService.getUrl());
				PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			}
		}).create();
		  mainVersionMessage.setCancelable(false);
	  }
	  mainVersionMessage.show();
  }
	
	Dialog minVersionMessage;
	/**
	 * Optional update prompt. "Later" resets the user-guide wait time and picks the next hall
	 * broadcast in priority order: daily, then VIP daily, then user guide; with none pending it
	 * hides the broadcast. It then asks for garbage collection. The other two buttons lead to the
	 * market or the website, as in the mandatory prompt.
	 */
	private void createMinVersionError(){
		if(minVersionMessage == null){
			minVersionMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("版本更新")
			   .setMessage("游戏版本已更新，请下载最新版本获得更好体验！")
			   .setPositiveButton("稍后更新",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Main.instance.thall.broadcast.userguide_type_changeWaitTime = System.currentTimeMillis();
					if(TexasHallBroadcast.needdayBroadcast)
						TexasHallBroadcast.type = TexasHallBroadcast.DAILYBROADCAST;
					else if(TexasHallBroadcast.needvipBroadcast)
						TexasHallBroadcast.type = TexasHallBroadcast.VIPDAILYBROADCAST;
					else if(TexasHallBroadcast.needUserGuide)
						TexasHallBroadcast.type = TexasHallBroadcast.USERGUIDE;
					else{
							TexasHallBroadcast.isShow = false;
					}
					System.gc();
				}
			}).setNegativeButton("去谷歌市场",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Platform.log(" open Google Market ");
					TexasHallBroadcast.isShow = true;
					Platform.needThisGameDestory = true;
					if (hasGoogleMarket())
						PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PlatformMIDlet.instance.getPackageName())));
					else {
						Uri uri = Uri.parse(Main.instance.updateService.getUrl());
						PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW,uri));
					}
				}
			}).setNeutralButton("去官网更新",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					TexasHallBroadcast.isShow = true;
					Platform.needThisGameDestory = true;
					Uri uri = Uri.parse(Main.instance.updateService.getUrl());
					PlatformMIDlet.instance.startActivity(new Intent(Intent.ACTION_VIEW,uri));
				}
			}).create();
			minVersionMessage.setCancelable(false);
		}
		minVersionMessage.show();

	}
	Dialog noserver;
	/**
	 * Server-unreachable notice whose only button quits. When action_test is on, an exit record is
	 * sent first.
	 */
	private void createNoserverDialog(){
		if(noserver == null){
			noserver = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器提示").setMessage("服务器无法连接请稍后重试").setNegativeButton("退出程序", new  DialogInterface.OnClickListener() {							
				public void onClick(DialogInterface dialog, int which) {
					if(Main.instance.action_test){	
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlExit(Main.instance.uid_mySelf,
						-1,
						2,
						0,
						-1, -1,
						-1, -1,
						-1, -1,
						-1, -1,
						System.currentTimeMillis()-Main.instance.enterGameTime));
					}
				    noserver.dismiss();
					Main.instance.sound_screen_disappear.start();
					
					Platform.exit();
					
				}
			}).create();
		}
		noserver.show();
		Main.instance.sound_player_menu_appear.start();
	}
	
    Dialog changeNickNameSucessMessage;
    /**
     * "Nickname changed" notice, built once.
     */
    private void createChangeNiackNameOKDialog(){
    		if(changeNickNameSucessMessage == null){
    			changeNickNameSucessMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("修改提示").setMessage("修改昵称成功").setNegativeButton("确定",new DialogInterface.OnClickListener(){
        					public void onClick(DialogInterface dialog, int which) {
        					changeNickNameSucessMessage.dismiss();
        					Main.instance.sound_screen_disappear.start();
		 }
			}).create();
		}
		changeNickNameSucessMessage.show();
		Main.instance.sound_player_menu_appear.start();

	}
	
	Dialog changeNickNameErrorMessage;
	/**
	 * "Nickname change failed" notice, built once.
	 */
	private void createChangeNiackNameErrorDialog(){
		if(changeNickNameErrorMessage == null){
			changeNickNameErrorMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("修改提示").setMessage("修改昵称失败").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					changeNickNameErrorMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		changeNickNameErrorMessage.show();
		Main.instance.sound_player_menu_appear.start();

	}
	
	Dialog enterPasswordMessage;
	/**
	 * Reminder to enter a password, built once.
	 */
	private void createEnterPasswordDialog(){
		if(enterPasswordMessage == null){
			enterPasswordMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("登录提示").setMessage("请输入密码").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					enterPasswordMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
		}).create();
		}
		enterPasswordMessage.show();
		Main.instance.sound_player_menu_appear.start();
	}
	
	Dialog errorUserMessage;
	/**
	 * Notice for a malformed account name, built once.
	 */
	private void createErrorUserDialog(){
		if(errorUserMessage == null){
			errorUserMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("登录提示").setMessage("账号输入错误").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					errorUserMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		errorUserMessage.show();
		Main.instance.sound_player_menu_appear.start();
	}
	
	
	
	Dialog passWordErrorMessage;
	/**
	 * "Wrong password" notice, built once.
	 */
	private void createPasswordErrorDialog(){
		if(passWordErrorMessage == null){
			passWordErrorMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("登录提示").setMessage("密码错误").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					passWordErrorMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		passWordErrorMessage.show();
		Main.instance.sound_player_menu_appear.start();
	}

	
	Dialog feedbackOkMessage;
	/**
	 * Feedback-sent notice. Confirming removes the feedback editor from the frame and returns the
	 * hall to its normal main screen, which is redrawn because type_main_drawOver is cleared.
	 */
	private void createFeedBackOkDialog(){
		if(feedbackOkMessage == null){
			feedbackOkMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("反馈提示").setMessage("反馈提交成功").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {									
					if(feedback != null){
						feedback.setVisibility(View.GONE);
						feedback.setEnabled(false);
						PlatformMIDlet.instance.frame.removeView(feedback); 
						feedback = null;
					}
					Main.instance.thall.type = TexasHall.TYPE_MAIN;
					Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
					Main.instance.thall.type_main_drawOver = false;
					feedbackOkMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		feedbackOkMessage.show();
		Main.instance.sound_player_menu_appear.start();
	}
	
	Dialog feedbackErrorMessage;
	/**
	 * Feedback-failed notice. Confirming clears the feedback text but keeps the editor open, so it
	 * needs feedback to be non-null when clicked.
	 */
	private void createFeedbackEeeorMessageDialog(){
		if(feedbackErrorMessage == null){
			feedbackErrorMessage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("反馈提示").setMessage("反馈提交失败").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					feedback.setText("");
					feedbackErrorMessage.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		feedbackErrorMessage.show();
		Main.instance.sound_player_menu_appear.start();
	}
	
	
	Dialog nofitRoom;
	/**
	 * "Level or chips too low" notice for table selection, built once.
	 */
	private void createNoFitRoomMessageDialog(){
		if(nofitRoom == null){
			nofitRoom = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("选桌提示").setMessage("你等级或筹码不够").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					nofitRoom.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		}
		nofitRoom.show();
		Main.instance.sound_player_menu_appear.start();
	}
	
	
	Dialog servererror;
	/**
	 * Generic network error. The second button's label depends on Main.instance.logout, but it is
	 * read only when the dialog is first built, so later changes to logout do not relabel it; the
	 * button calls reLogin either way. The first button quits after an optional exit record.
	 */
	private void createServerErrorDialog(){
		String title = "重新连接";
		if(Main.instance.logout)
			title = "返回登陆界面";
		if(servererror == null){
			servererror = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络提示").setMessage("网络连接错误，请稍后再重新连接").setPositiveButton("退出应用", new DialogInterface.OnClickListener() {
											
						public void onClick(DialogInterface dialog, int which) {
							if(Main.instance.action_test){

								PokerNetUtils.http_action.send(UserActionUrl.getActrionUrlExit(Main.instance.uid_mySelf,
										-1,
										2,
										0,
										-1, -1,
										-1, -1,
										-1, -1,
										-1, -1,
										System.currentTimeMillis()-Main.instance.enterGameTime));
							}
							Platform.exit();
						}
			 }).setNegativeButton(title,new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Main.instance.reLogin();
				}
			}).create();
		}
		// Not stacked, and not shown once the game is being destroyed.
		if(servererror.isShowing() == false && !Platform.needThisGameDestory){
			servererror.show();
			Main.instance.sound_player_menu_appear.start();

		}
	}
	
	Dialog gameNetError;
	/**
	 * In-game disconnect notice. An open leave-table confirmation is dismissed first so the two
	 * dialogs do not overlap. Reconnecting clears the pph timestamps and calls reConn. It is shown
	 * only when not already on screen.
	 */
	private void createGameNetErrorDialog(){
		   if(backHallMessage != null && backHallMessage.isShowing()){
			   backHallMessage.dismiss();
		   }
		   if(gameNetError == null){
			   gameNetError = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器提示").setMessage("网络已断开,请重新连接")
				.setNegativeButton("重新连接",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						Main.instance.pph.sendTime = 0;
						Main.instance.pph.oldestRecvTime = 0;
						gameNetError.dismiss();
						Main.instance.sound_screen_disappear.start();
						Main.instance.reConn();
					}								
				}).create();
		   }
		   if(gameNetError.isShowing() == false){
			   gameNetError.show();
			   Main.instance.sound_player_menu_appear.start(); 
		   }
}
	
	Dialog neterror2;
	/**
	 * Builds the nickname, email and password fields for registration but does not add them to the
	 * frame. Each caller places them with its own positions and also builds
	 * regist_config_password. Every call creates new views and overwrites the fields without
	 * removing earlier ones from the frame.
	 */
	public void createRegist(){
		regist_nickname = new EditText(PlatformMIDlet.instance,null,R.attr.registText); 
		regist_nickname.setSingleLine();
		// Each registration field is one fifth of the display width, e.g. 160 px on an 800-wide
		// screen.
		regist_nickname.setWidth(Platform.getDisplayWidth()/5);
		regist_nickname.setMaxWidth(Platform.getDisplayWidth()/5);
		regist_nickname.setId(login_id);
		regist_nickname.setTextColor(Color.WHITE);
		regist_nickname.setHintTextColor(0xFF525050);
		regist_nickname.setHint("汉字、字母或组合");
		regist_nickname.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
				temp = s;
			}
			public void onTextChanged(CharSequence s,int start,int before,int count){
				
			}
			// Validates the nickname after each change. Non-empty text must match the pattern of
			// ASCII letters, digits, underscore and CJK characters in U+4E00 to U+9FA5, so "ab_中"
			// passes and "ab!" fails. On failure, or when the captured text is longer than 10, the
			// character at temp.length()-1 is deleted and the cursor moved to the end.
			public void afterTextChanged(Editable s){
				boolean enterError=false;
				if(s!=null && s.length()!=0)
					{
					// The pattern is compiled again on every text change.
					Pattern pattern0 = Pattern.compile("^[a-zA-Z0-9_\u4E00-\u9FA5]+$");
					Matcher matcher0 = pattern0.matcher(s.toString());
					if(matcher0.matches()){
						enterError = false;
					}
					else{
						enterError = true;
					}
				}
				
				if(temp.length() > 10 || enterError){
					 s.delete(temp.length()-1, temp.length());
					 regist_nickname.setText(s);
					 regist_nickname.setSelection(s.length());
				}
			}
		});
		regist_nickname.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {																
					// Back only drops focus from the field and is consumed; the other keys pass
					// through.
					if (keyCode == KeyEvent.KEYCODE_BACK ) {
					regist_nickname.clearFocus();	
					return true;
				}
				else
					return false;
			}		     		
		});
		
		regist_email = new EditText(PlatformMIDlet.instance,null,R.attr.registText);
		regist_email.setSingleLine();
		regist_email.setWidth(Platform.getDisplayWidth()/5);
		regist_email.setMaxWidth(Platform.getDisplayWidth()/5);
		regist_email.setId(login_id);
		regist_email.setTextColor(Color.WHITE);
		regist_email.setHintTextColor(0xFF525050);
		regist_email.setHint("电子邮箱或手机号码");
		regist_email.setOnKeyListener(new View.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {																
			if (keyCode == KeyEvent.KEYCODE_BACK ) {
					regist_email.clearFocus();	
					return true;
			}
			else
				return false;
		}		     		
		});
		
		regist_password = new EditText(PlatformMIDlet.instance,null,R.attr.passwordText);  
		regist_password.setSingleLine();
		regist_password.setWidth(Platform.getDisplayWidth()/5);
		regist_password.setMaxWidth(Platform.getDisplayWidth()/5);
		regist_password.setId(login_id);
		regist_password.setTextColor(Color.WHITE);
		regist_password.setHintTextColor(0xFF525050);
		// The password is masked with the platform's password transformation.
		regist_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		regist_password.setHint("三位以上数字或字母");
		regist_password.setOnKeyListener(new View.OnKeyListener(){
		public boolean onKey(View v, int keyCode, KeyEvent event) {																
			if (keyCode == KeyEvent.KEYCODE_BACK ) {
				regist_password.clearFocus();	
			return true;
			}
			else
				return false;
		}		     	
	});
	}
	
	/**
	 * Removes each registration field that exists, including the confirm field built by the
	 * callers, and nulls it. Fields already null are skipped. The frame is then refreshed and the
	 * activity told its content changed.
	 */
	public void removeRegist(){
		if(regist_nickname != null){
			regist_nickname.setVisibility(View.GONE);
			regist_nickname.setEnabled(false);
			PlatformMIDlet.instance.frame.removeView(regist_nickname); 
			regist_nickname = null;
		}

		if(regist_email != null){
			regist_email.setVisibility(View.GONE);
			regist_email.setEnabled(false);
			PlatformMIDlet.instance.frame.removeView(regist_email); 
			regist_email = null;
		}

		if(regist_password != null){
			regist_password.setVisibility(View.GONE);
			regist_password.setEnabled(false);
			PlatformMIDlet.instance.frame.removeView(regist_password); 
			regist_password = null;
		}
		
			
		if(regist_config_password != null){
			regist_config_password.setVisibility(View.GONE);
			regist_config_password.setEnabled(false);
			PlatformMIDlet.instance.frame.removeView(regist_config_password); 
			regist_config_password = null;
		}
		
		PlatformMIDlet.instance.frame.refreshDrawableState();
		PlatformMIDlet.instance.onContentChanged();
	}
	
	Dialog notAllowSitByKick;
	/**
	 * Shown when a player is refused a seat after being kicked with a kick card, built once.
	 */
	private void createnotallowsitbykick(){
		  if(notAllowSitByKick == null){
			   notAllowSitByKick = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器踢人卡提示")
			 .setMessage("您已被踢，一小时后才可在本房间坐下，请换个房间玩吧！")
			 .setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					notAllowSitByKick.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
		   }
		   notAllowSitByKick.show();
		   Main.instance.sound_player_menu_appear.start();
	}
	
	/**
	 * Announces a kick-card use against a named player, or against the local player when the name
	 * passed in is the word for "you".
	 */
	private void createkickoffdialog(String name){
		// kickoff is rebuilt on every call because its message names the player kicked.
			kickoff = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器踢人卡提示").setMessage(name+"已经被使用踢人卡道具，下一局开始前将被强制站起，1小时内无法在本房间内继续游戏。 ").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					kickoff.dismiss();
					Main.instance.sound_screen_disappear.start();
				}		
		}).create();
		kickoff.show();
		Main.instance.sound_player_menu_appear.start();

	}
	
	Dialog GETRELIFE;
	/**
	 * Chip-shortage offer with a relief card. The two hall auto-send flags are cleared first.
	 * "Visit shop" opens the shop. "Use relief card" resets getChipsTime and posts to
	 * texas/profile/relief_item/ with the session key, timestamp, session signature and r=1 as
	 * request type 28. The dialog is built once and not stacked.
	 */
	private void create_TYPE_GETRELIFE(){
		Main.instance.thall.autoSendingSystemLife = false;
		Main.instance.thall.autoSendingHelpLifeCard = false;
		if(GETRELIFE == null){
	       GETRELIFE = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage("您可以直接使用一张救济卡获得5W筹码，或是去商城选择合适的道具。")
	      .setPositiveButton("访问商城",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					((TexasHoldShop)Platform.aag).openShop();
					GETRELIFE.dismiss();
					Main.instance.sound_screen_disappear.start();
				}		
		}).setNegativeButton("使用救济卡",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				Main.instance.thall.getChipsTime = 0;
				// The URL is the game service base URL with the relief-item path appended; the
				// parameters are cleared first so none are left from an earlier request.
				StringBuffer url = new StringBuffer();
				url.append(Main.instance.gameService.getUrl());
				url.append("texas/profile/relief_item/");
				Platform.myLog("url = " + url);						
		        ((PlatformHTTP)PokerNetUtils.http).cleanHttpParam();
				((PlatformHTTP)PokerNetUtils.http).setHttpParam("sessionkey", Main.instance.sessionkey);
				((PlatformHTTP)PokerNetUtils.http).setHttpParam("ts", Main.instance.ts);
				((PlatformHTTP)PokerNetUtils.http).setHttpParam("session_sig", Main.instance.session_sig);
				((PlatformHTTP)PokerNetUtils.http).setHttpParam("r", "1");
				((PlatformHTTP)PokerNetUtils.http).setType(28);
				PokerNetUtils.http.send(Main.instance.stringToByteArray(url.toString()));
				GETRELIFE.dismiss();
				Main.instance.sound_screen_disappear.start();
			}	
		}).create();
	}	
		if(GETRELIFE.isShowing() == false){
			GETRELIFE.show();
	       Main.instance.sound_player_menu_appear.start();

		}
	}
	
    Dialog getchipsShopAndPackage;
	/**
	 * Chip-shortage offer that points to the shop or to the player's package, built once after
	 * clearing the auto-send flags.
	 */
	private void create_GETCHIPS_SHOP_AND_PACKAGE(){
		Main.instance.thall.autoSendingSystemLife = false;
		Main.instance.thall.autoSendingHelpLifeCard = false;
		if(getchipsShopAndPackage == null){
		getchipsShopAndPackage = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage("您可以使用包裹里的道具来获得筹码，或是去商城选择合适的道具。")
	    .setPositiveButton("访问商城",new DialogInterface.OnClickListener(){
	    	public void onClick(DialogInterface dialog, int which) {
	    		getchipsShopAndPackage.dismiss();
				((TexasHoldShop)Platform.aag).openShop();
				Main.instance.sound_screen_disappear.start();
			}
	}).setNegativeButton("访问包裹",new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which) {
			getchipsShopAndPackage.dismiss();
			((TexasHoldShop)Platform.aag).openPackage();
			Main.instance.sound_screen_disappear.start();		
		}	
	}).create();
}
		if(getchipsShopAndPackage.isShowing() == false){
			getchipsShopAndPackage.show();
	         Main.instance.sound_player_menu_appear.start();

		}
	}
    Dialog getchipsOnlyFastBuy;
	/**
	 * Asks the fast-buy service which purchase is possible and shows a matching dialog from the
	 * callback. State -1 is a network error whose retry turns autoSendingSystemLife back on and
	 * resets getChipsTime. State 0 offers an SMS purchase costing paycount yuan, state 1 a
	 * purchase with platform coins, and state 2 a recharge. Any other state shows nothing. Each
	 * state builds a new dialog.
	 */
	private void create_GETCHIPS_ONLY_FASTBUY_Dialog(){
		Main.instance.thall.autoSendingSystemLife = false;
		Main.instance.thall.autoSendingHelpLifeCard = false;
		IFastBuy getFastBuyState = ((TexasHoldShop) Platform.aag).getFastBuyState;
		IFastBuyCallback o = new IFastBuyCallback(){

			@Override
			public void doPreFastBuy(int state, int paycount) {
				switch (state) {
				case -1:
					 netbed = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络错误，重新连接").setMessage("网络连接错误，请重新连接").setPositiveButton("重新连接",new DialogInterface.OnClickListener(){
					  public void onClick(DialogInterface dialog, int which) {
						    Main.instance.thall.autoSendingSystemLife = true;
						    Main.instance.thall.getChipsTime = 0;
							netbed.dismiss();
					        Main.instance.sound_screen_disappear.start();
				         }}).create();
					if(netbed.isShowing() == false){
						netbed.show();
						Main.instance.sound_player_menu_appear.start();
				    }
					break;
				case 0:
					getchipsOnlyFastBuy = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage("快速购买2W筹码将消耗您" + paycount + "元话费，或是去商城选择合适的道具").setPositiveButton("访问商城",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							
							getchipsOnlyFastBuy.dismiss();
							((TexasHoldShop)Platform.aag).openShop();
					        Main.instance.sound_screen_disappear.start();
				         }}).setNegativeButton("短信快速购买（" + paycount + "元）",new DialogInterface.OnClickListener(){
			              public void onClick(DialogInterface dialog, int which) {
			            	
			            	getchipsOnlyFastBuy.dismiss();
						    ((TexasHoldShop)Platform.aag).buySMSFast();
					        Main.instance.sound_screen_disappear.start();

				          }	}).create();	
					
					if(getchipsOnlyFastBuy.isShowing() == false){
						getchipsOnlyFastBuy.show();
						Main.instance.sound_player_menu_appear.start();
					}
					
					
					
					break;	
				case 1:
					getchipsOnlyFastBuy = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage("快速购买2W筹码将消耗您" + paycount + "掌通币，或是去商城选择合适的道具").setPositiveButton("访问商城",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							
							getchipsOnlyFastBuy.dismiss();
							((TexasHoldShop)Platform.aag).openShop();
					        Main.instance.sound_screen_disappear.start();
				         }}).setNegativeButton("掌通币快速购买（" + paycount + "）",new DialogInterface.OnClickListener(){
			              public void onClick(DialogInterface dialog, int which) {
			            	
			            	getchipsOnlyFastBuy.dismiss();
						    ((TexasHoldShop)Platform.aag).buyRealFast();
					        Main.instance.sound_screen_disappear.start();

				          }	}).create();	
					
					if(getchipsOnlyFastBuy.isShowing() == false){
						getchipsOnlyFastBuy.show();
						Main.instance.sound_player_menu_appear.start();
					}
				
					break;
				case 2:
					getchipsOnlyFastBuy = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage("去商城选择合适的道具，或是直接去充值获得掌通币")
					 .setPositiveButton("访问商城",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						    
							getchipsOnlyFastBuy.dismiss();
							((TexasHoldShop)Platform.aag).openShop();
				            Main.instance.sound_screen_disappear.start();
			             }}).setNegativeButton("去充值",new DialogInterface.OnClickListener(){
		              public void onClick(DialogInterface dialog, int which) {
		            	
		            	getchipsOnlyFastBuy.dismiss();
						((TexasHoldShop)Platform.aag).openMoney();
				        Main.instance.sound_screen_disappear.start();

			      }	}).create();	
					if(getchipsOnlyFastBuy.isShowing() == false){
						getchipsOnlyFastBuy.show();
						Main.instance.sound_player_menu_appear.start();
					}
					break;
				}		
			}
			// Gives the fast-buy library the activity to show its UI on; no payment result object
			// is supplied.
			public Activity getActivity() {
				return PlatformMIDlet.instance;
			}
			public DealPaymentResult getPaymentResult() {
				return null;
			}
			};
		// The query passes the callback, "1", and the user's name and uid from oa.user, plus an
		// app key; the answer arrives later in doPreFastBuy.
		getFastBuyState.doPreFastBuy(o,"1", Main.instance.oa.user.username, Main.instance.oa.user.uid,
				"YOUR_FASTBUY_APP_KEY");
		
	}
	
    private boolean hasGoogleMarket(){
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=foo"));
            final PackageManager pm = PlatformMIDlet.instance.getPackageManager();
            final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            return (list!=null&&list.size()>0);
    }
    
    Dialog finishGuide;
    /**
     * Tutorial-complete notice, built and shown only on the first call: show() sits inside the
     * null check, so later FINISH_GUIDE messages show nothing. The bonus in the text is
     * addBankRoll at build time. Confirming logs an action when action_test is on and moves the
     * broadcast to USERGUIDE_DESTORY.
     */
    private void createFinishGuide(){
    	if(finishGuide == null){
    		finishGuide = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("教程完成").setMessage("您已完成新手引导，获赠" + Main.instance.addBankRoll + "筹码，祝您游戏愉快！").setCancelable(false).setPositiveButton("开始游戏",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					if(Main.instance.action_test){
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,
						3,
						2,
						0,
						-1, -1,
						-1, -1,
						-1, -1,
						-1, -1,
						-1));
					}
					TexasHallBroadcast.type = TexasHallBroadcast.USERGUIDE_DESTORY;
					finishGuide.dismiss();
				}
			}).create();
    		finishGuide.show();
    		Main.instance.sound_player_menu_appear.start();
    	}
    }
    
    Dialog hallLogout;
    /**
     * Logout confirmation, built once. Confirming logs an action when action_test is on, resets
     * the hall's room paging with BB_last_index 0 and firstLoadRoomsStatue true so rooms load
     * afresh, and sets ST_HALL_LOGOUT.
     */
    private void createHallLogout(){
    	if(hallLogout == null){
    		hallLogout = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("注销提示").setMessage("是否返回登录界面？").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					hallLogout.dismiss();
					if(Main.instance.action_test){
						Main.instance.thall.enterHallTime = false;
						PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf,
						0,
						7,
						0,
						-1, -1,
						-1, -1,
						-1, -1,
						-1, -1,
						-1));
					}
					if(Main.instance.thall != null){
						Main.instance.thall.BB_last_index = 0;
						Main.instance.thall.firstLoadRoomsStatue = true;
					}
					Main.instance.s_gameState = Main.ST_HALL_LOGOUT;
					Main.instance.sound_screen_disappear.start();
					
				}
			}).setPositiveButton("取消",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					hallLogout.dismiss();
					Main.instance.sound_screen_disappear.start();
				}
			}).create();
    	}
    	
    	hallLogout.show();
    	  Main.instance.sound_player_menu_appear.start();
    }
	
    Dialog needMoreChips;
    /**
     * "Need more chips" notice, non-cancelable. Its button asks for more chips through
     * autoSendGetMoreChips and turns off autoStartGame.
     */
    private void create_need_more_chips(){
    	if(needMoreChips == null){
    		needMoreChips = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("筹码不足").setMessage("需要更多的筹码").setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					 needMoreChips.dismiss();
					 Main.instance.sound_player_menu_appear.start();
					 ((PukerAlertMessage) Platform.aam).autoSendGetMoreChips();
					 Main.instance.autoStartGame = false;
				}
			}).create();	
    		
    	}
    	needMoreChips.setCancelable(false);
    	needMoreChips.show();
    	Main.instance.sound_player_menu_appear.start();
    }
    
    Dialog highbankroll;
    /**
     * Notice for a bankroll above the room's range, using the highbankroll string resource; built
     * once.
     */
    private void create_high_bankroll(){
    	if(highbankroll == null){
    		highbankroll = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("房间提示").setMessage(Platform.getXMLString(R.string.highbankroll)).setNegativeButton("确定",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					 highbankroll.dismiss();
					 Main.instance.sound_player_menu_appear.start();
				}
			}).create();
    	}
    	highbankroll.show();
    	Main.instance.sound_player_menu_appear.start();
    }
    
    
	Dialog getchipsFastAndSys;   
	Dialog getchipsSysFree;  
	Dialog netbed;        
	/**
	 * Chip-shortage offer combining the daily relief with fast buy. The remaining relief count is
	 * bonus_count_max - bonus_count, e.g. a maximum of 3 with 1 used gives 2. That sentence is put
	 * in str first, and the fast-buy callback appends the purchase text for its state. Every state
	 * except -1 offers "get 500 chips", which calls connrelief.
	 */
	private void create_GETCHIPS_FAST_AND_SYS(){
		Main.instance.thall.autoSendingSystemLife = false;
		Main.instance.thall.autoSendingHelpLifeCard = false;
		Main.instance.thall.autoSendingSystemLife = false;
		str =  "救济筹码每日领取还有" + (Main.instance.thall.bonus_count_max - Main.instance.thall.bonus_count) + "次";      
		// The shop's fast-buy object answers through the callback below.
		IFastBuy getFastBuyState = ((TexasHoldShop) Platform.aag).getFastBuyState;
		IFastBuyCallback o = new IFastBuyCallback(){
			@Override
			public void doPreFastBuy(int state, int paycount) {
				switch (state) {
				case 0:
					str = str + "，快速购买2W筹码将消耗您" + paycount + "元话费";
					getchipsFastAndSys = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage(str).setPositiveButton("获得500筹码",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							connrelief();
							getchipsFastAndSys.dismiss();
					        Main.instance.sound_screen_disappear.start();
				         }}).setNegativeButton("短信快速购买（" + paycount + "元）",new DialogInterface.OnClickListener(){
			              public void onClick(DialogInterface dialog, int which) {
			            	
			            	getchipsFastAndSys.dismiss();
						    ((TexasHoldShop)Platform.aag).buySMSFast();
					        Main.instance.sound_screen_disappear.start();

				          }	}).create();	
					
					if(getchipsFastAndSys.isShowing() == false){
						getchipsFastAndSys.show();
						Main.instance.sound_player_menu_appear.start();
					}
					break;	
				case 1:
					str = str + "，快速购买2W筹码将消耗您" + paycount + "掌通币";
					getchipsFastAndSys = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage(str).setPositiveButton("获得500筹码",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							connrelief();
							getchipsFastAndSys.dismiss();
					        Main.instance.sound_screen_disappear.start();
				         }}).setNegativeButton("掌通币快速购买（" + paycount + "）",new DialogInterface.OnClickListener(){
			              public void onClick(DialogInterface dialog, int which) {
			            	
			            	getchipsFastAndSys.dismiss();
						    ((TexasHoldShop)Platform.aag).buyRealFast();
					        Main.instance.sound_screen_disappear.start();

				          }	}).create();	
					

					if(getchipsFastAndSys.isShowing() == false){
						getchipsFastAndSys.show();
						Main.instance.sound_player_menu_appear.start();
					}
				
					break;
				case 2:
					str = str + "，或是直接去充值获得掌通币";
					getchipsFastAndSys = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage(str)
					 .setPositiveButton("获得500筹码",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							connrelief();
							getchipsFastAndSys.dismiss();
					        Main.instance.sound_screen_disappear.start();
					        
			             }}).setNegativeButton("去充值",new DialogInterface.OnClickListener(){
		              public void onClick(DialogInterface dialog, int which) {
		            	
		            	getchipsFastAndSys.dismiss();
						((TexasHoldShop)Platform.aag).openMoney();
				        Main.instance.sound_screen_disappear.start();

			      }	}).create();
					
					if(getchipsFastAndSys.isShowing() == false){
						getchipsFastAndSys.show();
						Main.instance.sound_player_menu_appear.start();
					}
					break;
				case -1:            //未连接上互联网
					 netbed = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络错误，重新连接").setMessage("网络连接错误，请重新连接").setPositiveButton("重新连接",new DialogInterface.OnClickListener(){
					  public void onClick(DialogInterface dialog, int which) {
						    Main.instance.thall.autoSendingSystemLife = true;
						    Main.instance.thall.getChipsTime = 0;
							netbed.dismiss();
					        Main.instance.sound_screen_disappear.start();
				         }}).create();
					if(netbed.isShowing() == false){
						netbed.show();
						Main.instance.sound_player_menu_appear.start();
				    }
				}
				}
			public Activity getActivity() {
				return PlatformMIDlet.instance;
			}
			public DealPaymentResult getPaymentResult() {
				return null;
			}
			};
		// Same fast-buy query as the fast-buy-only offer; the dialog appears only when the
		// callback runs.
		getFastBuyState.doPreFastBuy(o,"1", Main.instance.oa.user.username, Main.instance.oa.user.uid,
				"YOUR_FASTBUY_APP_KEY");
		}
	
	/**
	 * Relief-only offer stating how many relief claims are left today (bonus_count_max -
	 * bonus_count). It is rebuilt on each call, and its one button claims through connrelief.
	 */
	private void createFreeSys(){
		Main.instance.thall.autoSendingSystemLife = false;
		str = "今日您还可以领取" + (Main.instance.thall.bonus_count_max - Main.instance.thall.bonus_count) + "次系统救济！";
		getchipsSysFree = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("您的筹码不多了").setMessage(str).setPositiveButton("获得500筹码",new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which) {
			  connrelief();
			  getchipsSysFree.dismiss();
		      Main.instance.sound_screen_disappear.start();
		}}).create();	
		if(getchipsSysFree.isShowing() == false){
			getchipsSysFree.show();
			Main.instance.sound_player_menu_appear.start();

		}
	}
		
		/**
		 * Claims the daily system relief: it posts to texas/profile/relief/ with the session key,
		 * timestamp, session signature and r=1 as request type 21. The parameters are cleared
		 * first so none are left from an earlier request.
		 */
		private void connrelief(){
			StringBuffer url = new StringBuffer();
			url.append(Main.instance.gameService.getUrl());
			url.append("texas/profile/relief/");
			Platform.myLog("url = " + url);						
	        ((PlatformHTTP)PokerNetUtils.http).cleanHttpParam();
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("sessionkey", Main.instance.sessionkey);
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("ts", Main.instance.ts);
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("session_sig", Main.instance.session_sig);
			((PlatformHTTP)PokerNetUtils.http).setHttpParam("r", "1");
			((PlatformHTTP)PokerNetUtils.http).setType(21);
			PokerNetUtils.http.send(Main.instance.stringToByteArray(url.toString()));
		}

Dialog changeguestTouserok;

/**
 * Dispatches one UI message. Each case shows a toast, opens a dialog, or creates, hides or removes
 * native views and updates Main.instance state. Cases that declare a local toast or object are
 * wrapped in braces to keep their variables scoped. A code without a case is ignored.
 */
public void handleMessage(Message msg) {
		switch (msg.what) {
	   
		case SYSFREEGETVERSION:
			createFreeSys();
			break;
		case GAME_HIGH_BANKROLL:
			create_high_bankroll();
			break;
		case SYSFREEOVER:{
			// Long toast saying today's system relief has all been claimed.
			Toast free = Toast.makeText(PlatformMIDlet.instance, "您已经领完了今日系统救济！", Toast.LENGTH_LONG);
			free.setGravity(Gravity.CENTER, 0, -110);
			free.show();
			break;
		}
		case CHECK_RESOLUTIONS:
			createCheckResolution();
			break;
		case ITISFREEVERSION:
			createfreeDialog();
			break;
		case CHEAT_TOO_MUCH:{
			Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.chattoomuch), Toast.LENGTH_SHORT); 
		    toast.setGravity(Gravity.CENTER, 0, -110);
			toast.show();  
			break;
		}
		case CANNOT_USE_ITEM:{
			Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.expressneedvip), Toast.LENGTH_SHORT); 
			 toast.setGravity(Gravity.CENTER, 0, -110);
			 toast.show();  
			break;
		}
		case CANNOT_USE_ITEM_NO_CHIPS:{
			Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.itemnochips), Toast.LENGTH_SHORT); 
			 toast.setGravity(Gravity.CENTER, 0, -110);
			 toast.show();  
			break;
		}
		case LOGINNETERROR:
			createLoginNetError();
			break;
		case REGEDITNEWUSERNETERROR:
			createRegeditNewUserRelogin();
			break;
		case HALLRELOGIN:
			createHallReloginDialog();
			break;
		// All seven room-entry rejections share one dialog builder; msg.what selects the message.
		case UNKNOWN_SYS_ERROR:
		case ROOM_LEVEL_LIMIT:
		case ROOM_BANKROLL_LIMIT:
		case ROOM_FULL_USER_ONLINE:
		case ROOM_IS_CLOSING:
		case NOT_LOGGEDIN_USER:
		case SERVER_IN_SHUTDOWN:
			createBackHill(msg.what); 
			break;
		// Routes the back key by game state. In the hall it depends on the screen: the main screen
		// asks to quit, guest registration goes back, and sub-screens return to main. At the table
		// it closes the chat or asks to leave. Registration goes back to login. Every other state
		// asks to quit.
		case CREATE_BACK:
			switch(Main.instance.s_gameState){
			case Main.ST_HALL_RUN:
				switch(Main.instance.thall.type){
				case TexasHall.TYPE_MAIN:
					switch(Main.instance.thall.main_type){
					case TexasHall.MAIN_NORMAL:
						// during the user guide, back only restarts the guide wait instead of asking to exit
						if(TexasHallBroadcast.isShow && TexasHallBroadcast.type == TexasHallBroadcast.USERGUIDE && Main.instance.thall.broadcast.guide_help){
							Main.instance.thall.broadcast.userguide_type_changeWaitTime = System.currentTimeMillis();
							Main.instance.thall.broadcast.userguide_type = 0;
						}
						else
							createExitDialog();
						break;
					// The form is removed through a posted REBACK_MAIN_NOREGEDIT rather than a
					// direct call, so removal happens on a later handler pass.
					case TexasHall.Main_GUEST_REGEDIT:
						Platform.androidUIhander.sendEmptyMessage(REBACK_MAIN_NOREGEDIT);
						break;
					}
					break;
				case TexasHall.TYPE_SELECT_TABLE:
					// Returning to main clears type_main_drawOver so the hall redraws its main
					// screen.
					Main.instance.thall.type = TexasHall.TYPE_MAIN;
					Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
					Main.instance.thall.type_main_drawOver = false;
					break;
				case TexasHall.TYPE_INFO:
					Platform.androidUIhander.sendEmptyMessage(HIDECHANGENICKNAME);
					break;
				case TexasHall.TYPE_SYSTEM:
					// System settings are saved under the other-platform uid or under the hall
					// player's uid before returning to main.
					if(Main.instance.otherLogin)
						OtherPlatformTexasDataSave.saveTexasDataSystem(Main.instance.otherLoginUser.uid);
					else
						TexasDataSave.saveTexasDataSystem(Main.instance.hall_Myself.getUid());
					Main.instance.thall.type = TexasHall.TYPE_MAIN;
					Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
					Main.instance.thall.type_main_drawOver = false;
					break;
				case TexasHall.TYPE_HELP:
					// The first back inside help returns to the help index; a second back leaves
					// help, records helpTime and returns to main.
					if(!TexasHall.helpMain){
						TexasHall.helpMain = true;
						Main.instance.sound_screen_disappear.start();
					}
					else{
						TexasHall.helpTime = System.currentTimeMillis();
						Main.instance.thall.type = TexasHall.TYPE_MAIN;
						Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
						Main.instance.thall.type_main_drawOver = false;
						Main.instance.sound_screen_disappear.start();
					}
					break;
				case TexasHall.TYPE_FEEDBACK:
					if(feedback != null){
						feedback.setVisibility(View.GONE);
						feedback.setEnabled(false);
						PlatformMIDlet.instance.frame.removeView(feedback); 
						feedback = null;
					}
					Main.instance.sound_screen_disappear.start();
					Main.instance.thall.type = TexasHall.TYPE_MAIN;
					Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
					Main.instance.thall.type_main_drawOver = false;
					break;
				}
				break;
			// At the table an open chat panel takes the back key first. A standing player, or a
			// seated one who is not all-in, gets the leave confirmation. A seated player with
			// is_allin 1 gets nothing.
			case Main.ST_RUN:
				if(Main.instance.table.dialogShow == true){
					Platform.androidUIhander.sendEmptyMessage(HIDEDIALOG);
				}
				else if(Main.instance.mySeatId == -1){
					createBackHallDialog();
				}
				else if(Main.instance.table.hand.players[Main.instance.mySeatId].getIs_allin() != 1){
					createBackHallDialog();
				}
				break;
			case Main.ST_REGIST:
				 Main.instance.registToLogin();
				break;
			default:
				createExitDialog();
				break;
			}
			break;
		// No-network prompt, built once. Cancel quits. The other two buttons insert a carrier
		// access point (InsetAPN2 for the neutral button, InsetAPN for the negative one) and make
		// it preferred. Both also record timeNoNet and set loginstep to 100 for the login flow.
		case SHOWNONETWORK:
			if(noNet == null){
				noNet = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("网络提示")
				 .setMessage("系统没有检测到您的网络,点击运营商设置系统将自动选择接入点(可能需要一段时间),点击取消则退出游戏")
				 .setPositiveButton("取消",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						noNet.dismiss();
						Platform.exit();
					}							
				})
				.setNeutralButton("联通接入点设置",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						setCmwapAPN2();
						Main.instance.timeNoNet = System.currentTimeMillis();
						Main.instance.loginstep = 100;
						noNet.dismiss();
					}							
				}).setNegativeButton("移动接入点设置",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						setCmwapAPN();
						Main.instance.timeNoNet = System.currentTimeMillis();
						Main.instance.loginstep = 100;
						noNet.dismiss();
					}							
				}).create();

			}
			noNet.show();
			break;
		// Loads a small avatar for the ClientUser in msg.obj. A non-empty faceUrl starts an
		// asynchronous download, and the break skips the fallback below; the callback later sets
		// the face, or a guest face when the download yields null, and then state 0. Without a URL
		// a guest face is assigned only when the user has none yet.
		case ADDPLAYERIMAGE:
			try{
			if(useface){
				final ClientUser p = (ClientUser)msg.obj;
				if(!p.faceUrl.equals("") && p.faceUrl != ""){
					NetImageUtils.getImage(p.faceUrl,new NetImageUtils.ImageCallback(){
						public void imageLoaded(PlatformImage image,String imageUrl) {
							Platform.log("add face!!!!! image ="+image);							
							p.userface.face = image;
							if(image == null){
								// no downloaded face: pick a random guest face, avoiding our own
								int 	faceId;
								// The first draw is overwritten. Math.abs of nextInt()%11 lies in
								// 0 to 10, because % keeps the sign of the dividend and abs
								// removes it.
								faceId 			= r.nextInt(11);
							    faceId 			= Math.abs(r.nextInt()%11);
							    
							    Platform.log( " Main.instance.myFaceId = " + Main.instance.myFaceId);
							    // The local player always gets myFaceId. Another player who drew
							    // that same id is moved to a neighbouring id, chosen by a coin
							    // flip on r; in this callback the move wraps 10 to 0 and 0 to 10.
							    if(p.getUid() == Main.instance.uid_mySelf){
						        	faceId = Main.instance.myFaceId;
						        }else{
						        	if(faceId == Main.instance.myFaceId){
						        		if(r.nextInt()%2 == 0){
						        			faceId = Main.instance.myFaceId+1<11?Main.instance.myFaceId+1:0;
						        		}else{
						        			faceId = Main.instance.myFaceId-1>=0?Main.instance.myFaceId-1:10;
						        		}
						        	}
						        }    
								// Keeps faceId within
								// 0..10.
								faceId = faceId%11;
								p.userface.face = Platform.createImage("/guestface/"+faceId+".png");
								
							}
							// State 0 marks the face as the small avatar; the big-avatar case
							// below sets 1.
							p.userface.setState(0);
						}
					});
					break;
				}
			    // Fallback for users without a face URL: the same draw and neighbour rule as in
			    // the callback, but the id is reduced modulo 11 only when it is above 11.
			    if(p.userface.face == null){
			        int faceId;
			        faceId = r.nextInt(11);
			        faceId = Math.abs(r.nextInt()%11);
			        if(p.getUid() == Main.instance.uid_mySelf){
			        	faceId = Main.instance.myFaceId;
			        }else{
			        	if(faceId == Main.instance.myFaceId){
			        		if(r.nextInt()%2 == 0){
			        			faceId = Main.instance.myFaceId+1<11?Main.instance.myFaceId+1:0;
			        		}else{
			        			faceId = Main.instance.myFaceId-1>0?Main.instance.myFaceId-1:11;
			        		}
			        	}
			        }
					if(faceId>11){
						faceId = faceId%11;
					}
					p.userface.face = Platform.createImage("/guestface/"+faceId+".png");
					p.userface.setState(0);
			    }
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REMOVEPLAYERIMAGE:{
			// msg.obj carries the uid as an Integer; it is unboxed and boxed again so the map is
			// keyed by the same type it was filled with.
			int uid = (Integer)msg.obj;
			facebuffer.remove(Integer.valueOf(uid));	
			break;
		}
		// Same avatar loading as ADDPLAYERIMAGE, but the face is marked with state 1, the large
		// avatar.
		case ADDPLAYERBIGIMAGE:
			try{
			if(useface){
				final ClientUser p = (ClientUser)msg.obj;
				if(!p.faceUrl.equals("") && p.faceUrl != ""){
					NetImageUtils.getImage(p.faceUrl,new NetImageUtils.ImageCallback(){
						public void imageLoaded(PlatformImage image,String imageUrl) {
							Platform.log("add face!!!!! image ="+image);							
							p.userface.face = image;
							if(image == null){
								int 	faceId;
								faceId 			= r.nextInt(11);
							    faceId 			= Math.abs(r.nextInt()%11);
							    if(p.getUid() == Main.instance.uid_mySelf){
						        	faceId = Main.instance.myFaceId;
						        }else{
						        	if(faceId == Main.instance.myFaceId){
						        		if(r.nextInt()%2 == 0){
						        			faceId = Main.instance.myFaceId+1<11?Main.instance.myFaceId+1:0;
						        		}else{
						        			faceId = Main.instance.myFaceId-1>0?Main.instance.myFaceId-1:11;
						        		}
						        	}
						        }    
								faceId = faceId%11;
								p.userface.face = Platform.createImage("/guestface/"+faceId+".png");
								
							}
							p.userface.setState(1);
						}
					});
					break;
				}
			    if(p.userface.face == null){
			        int faceId;
			        faceId = r.nextInt(11);
			        faceId = Math.abs(r.nextInt()%11);
			        if(p.getUid() == Main.instance.uid_mySelf){
			        	faceId = Main.instance.myFaceId;
			        }else{
			        	if(faceId == Main.instance.myFaceId){
			        		if(r.nextInt()%2 == 0){
			        			faceId = Main.instance.myFaceId+1<11?Main.instance.myFaceId+1:0;
			        		}else{
			        			faceId = Main.instance.myFaceId-1>0?Main.instance.myFaceId-1:11;
			        		}
			        	}
			        }
					if(faceId>11){
						faceId = faceId%11;
					}
					p.userface.face = Platform.createImage("/guestface/"+faceId+".png");
					p.userface.setState(1);
			    }
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Shows the login form. Registration fields are removed first. A username autocomplete is
		// prefilled with the stored userName and suggests entries from autoString after 1
		// character, followed by a masked password field. Enter in the username moves focus to the
		// password and opens the soft keyboard; Enter in the password calls userLogin. The state
		// becomes ST_LOGINT.
		case ADDLOGIN:{
			removeRegist();
	        Platform.log("ADDLOGIN 1  getChildCount() " +PlatformMIDlet.instance.frame.getChildCount());
			ArrayAdapter<String> adapter = null; 
			if(autoString != null ){
				adapter = new ArrayAdapter<String>(PlatformMIDlet.instance, android.R.layout.simple_dropdown_item_1line, autoString);
			}

	        login_username = new AutoCompleteTextView(PlatformMIDlet.instance,null,R.attr.autocompleteText); 
	        login_username.setSingleLine(true);
	        Platform.log("login_username 1  login_username = " + Main.instance.userName);
	        login_username.setText(Main.instance.userName);
			if(autoString != null ){
				login_username.setAdapter(adapter);
			}
			login_username.setThreshold(1);
			login_username.setWidth(Platform.getDisplayWidth()/5);
			login_username.setMaxWidth(Platform.getDisplayWidth()/5);
			login_username.setHintTextColor(0xFF525050);
			login_username.setHint("邮箱或者手机号");
			login_username.setId(login_id);
			login_username.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {									
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
		                	login_password.requestFocus();
		    	    		InputMethodManager imm = (InputMethodManager) PlatformMIDlet.instance.getSystemService(Context.INPUT_METHOD_SERVICE);	
		    	    		imm.showSoftInput(login_password, 0);	
		            	}
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	login_username.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			});
			// On 800 by 480 the username sits at (310, 200) and the password at (310, 275), both
			// 90 px left of the centre line.
			PlatformMIDlet.instance.frame.addView(login_username, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Platform.getDisplayWidth() /2 - 90,Platform.getDisplayHeight()/ 2- 40));
			
	        login_password = new EditText(PlatformMIDlet.instance,null,R.attr.passwordText);  
	        login_password.setSingleLine(true);
	        login_password.setDrawingCacheEnabled(false);
	        login_password.setWidth(Platform.getDisplayWidth()/5);
			login_password.setMaxWidth(Platform.getDisplayWidth()/5);
			login_password.setHintTextColor(0xFF525050);
			login_password.setHint("请输入您的密码");
			login_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			login_password.setId(login_id);
			login_password.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {									
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {		
		                	Main.instance.userLogin();
		            }
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	login_password.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			});
			PlatformMIDlet.instance.frame.addView(login_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Platform.getDisplayWidth() /2 - 90,  Platform.getDisplayHeight()/ 2  + 35));
			PlatformMIDlet.instance.onContentChanged();
			Main.instance.s_gameState = Main.ST_LOGINT;
			Platform.log("ADDLOGIN 2  getChildCount() " +PlatformMIDlet.instance.frame.getChildCount());
			break;
		}
			
		// Swaps the login form for the registration form. The login fields are removed and nulled,
		// then the three fields from createRegist and a confirm field are placed at x 262, spaced
		// 70 px below the registration title (title height + 63, 133, 203, 273). Enter in the
		// confirm field drops focus and calls userRegist.
		case ADDREGIST:
			if(login_username != null){
				login_username.setVisibility(View.GONE);
				login_username.setEnabled(false);
				PlatformMIDlet.instance.frame.removeView(login_username); 
				login_username = null;
			}
			if(login_password != null){
				login_password.setVisibility(View.GONE);
				login_password.setEnabled(false);
				PlatformMIDlet.instance.frame.removeView(login_password); 
				login_password = null;
			}
			PlatformMIDlet.instance.frame.refreshDrawableState();
			PlatformMIDlet.instance.onContentChanged();
			
			createRegist();
			
			PlatformMIDlet.instance.frame.addView(regist_nickname, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,Main.instance.registTitle.getHeight()+70-7));
			PlatformMIDlet.instance.frame.addView(regist_email, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,Main.instance.registTitle.getHeight()+140-7));
			PlatformMIDlet.instance.frame.addView(regist_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,Main.instance.registTitle.getHeight()+210-7));
			
			regist_config_password = new EditText(PlatformMIDlet.instance,null,R.attr.passwordText);  
			regist_config_password.setSingleLine();
			regist_config_password.setWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setMaxWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setId(login_id);
			regist_config_password.setTextColor(Color.WHITE);
			regist_config_password.setHintTextColor(0xFF525050);
			regist_config_password.setHint("请再次输入密码");
			regist_config_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			regist_config_password.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {									
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {		
		                	regist_config_password.clearFocus();
		                	Main.instance.userRegist();
		            	}
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	regist_config_password.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			});
			PlatformMIDlet.instance.frame.addView(regist_config_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262, Main.instance.registTitle.getHeight()+280-7));

			break;
		
		// Removes every login and registration field and starts the session. For other-platform
		// login it calls the oa method that matches loginType: password login, guest login or
		// post-registration login. Otherwise it moves to ST_INIT_HALL and clears the user-fetch
		// flags. After a logout the config and status flags and their start times are also reset,
		// so the hall fetches everything again.
		case HIDELOGIN:
			Platform.log("1 getChildCount() " + PlatformMIDlet.instance.frame.getChildCount());	
			if(login_username != null){
				login_username.setVisibility(View.GONE);
				login_username.setEnabled(false);
				PlatformMIDlet.instance.frame.removeView(login_username); 
				login_username = null;
			}
			if(login_password != null){
				login_password.setVisibility(View.GONE);
				login_password.setEnabled(false);
				PlatformMIDlet.instance.frame.removeView(login_password); 
				login_password = null;
			}	
			removeRegist();
			Main.instance.s_gameState = Main.ST_LOGIN_OTHER_PLATFORM;
			Platform.log("2 getChildCount() " + PlatformMIDlet.instance.frame.getChildCount());	
			Platform.log("Main.instance.loginType = " + Main.instance.loginType);	
			if(Main.instance.otherLogin){
				 switch (Main.instance.loginType) {
		         case Main.LOGINED:
		            Main.instance.oa.userLogin(Main.instance.userName, Main.instance.passWord);
		            break;
		         case Main.GUEST:
		            Main.instance.oa.guestLogin();
		            break;
		         case Main.REGISTER:
		        	 Main.instance.oa.registerUserLogin(Main.instance.userName, Main.instance.nickName, Main.instance.passWord);

		             break;

		         } 
			}else{
				if (TexasDataSave.logout) {
					Main.instance.s_gameState = Main.ST_INIT_HALL;
					Main.instance.getConfig = false;
					Main.instance.getStatus = false;
					Main.instance.getUser = false;
					Main.instance.getUserStarTime = 0;
					Main.instance.getConfigStarTime = 0;
					
				}else{
					Main.instance.s_gameState = Main.ST_INIT_HALL;
					Main.instance.getUserStarTime = 0;
					Main.instance.getUser = false;
				}
			}
			break;
		// Opens the nickname editor on the info screen, prefilled with the current name and
		// validated like the registration nickname. Enter, on any key action, submits. The
		// isFocused check together with clearFocus means only the first Enter event of a press
		// sends the request.
		case ADDCHANGENICKNAME:
			try{
				nickName = Main.instance.hall_Myself.getName();
		        change_nickname = new EditText(PlatformMIDlet.instance,null,R.attr.infochangename);  
		        change_nickname.setText(nickName);
		        change_nickname.setSingleLine();
		        change_nickname.setDrawingCacheEnabled(false);
		        change_nickname.setWidth(Platform.getDisplayWidth()/5);
				change_nickname.setMaxWidth(Platform.getDisplayWidth()/5);
				change_nickname.addTextChangedListener(new TextWatcher() {
	      			private CharSequence temp;
	      			
	      			public void beforeTextChanged(CharSequence s, int start, int count,
	      					int after) {
	      				temp = s;
	      			}
	      			
	      			public	void onTextChanged(CharSequence s, int start, int before, int count) {
	      				
	      			}
	      			public void afterTextChanged(Editable s) {
	      				boolean enterError=false;
						if(s!=null && s.length()!=0)
							{
							Pattern pattern0 = Pattern.compile("^[a-zA-Z0-9_\u4E00-\u9FA5]+$");
							Matcher matcher0 = pattern0.matcher(s.toString());
							if(matcher0.matches()){
								enterError = false;
							}
							else{
								enterError = true;
							}
						}
						
						if(temp.length() > 10 || enterError){
							 s.delete(temp.length()-1, temp.length());
							 change_nickname.setText(s);
							 change_nickname.setSelection(s.length());
						}
	      			}
	      		});
				change_nickname.setOnKeyListener(new View.OnKeyListener(){
					public boolean onKey(View v, int keyCode, KeyEvent event) {									
						if (keyCode == KeyEvent.KEYCODE_ENTER ) {		
							try{
						        // The name goes through a UTF-8 encode and decode before use; if
						        // encoding fails the previous nickName is kept.
						        byte[] tempString = ((TexasHandleMessage)Platform.aum).change_nickname.getText().toString().getBytes("UTF-8");
								 if(tempString != null)
					        	  nickName = new String(tempString,"UTF-8");
							    }
							  catch (UnsupportedEncodingException e){
						          e.printStackTrace();
								}
		                	 
		                	if(((TexasHandleMessage)Platform.aum).change_nickname.isFocused()){
		                		Platform.log( "nickName = " + nickName );
			                	((TexasHandleMessage)Platform.aum).change_nickname.clearFocus();	
			                	if(nickName.length() != 0){
			        				StringBuffer url = new StringBuffer();
			        				url.append(Main.instance.gameService.getUrl());
			        				url.append("texas/profile/nickname/");
			        				((PlatformHTTP)PokerNetUtils.http).cleanHttpParam();
			        				((PlatformHTTP)PokerNetUtils.http).setHttpParam("sessionkey", Main.instance.sessionkey);
			        				((PlatformHTTP)PokerNetUtils.http).setHttpParam("ts", Main.instance.ts);
			        				((PlatformHTTP)PokerNetUtils.http).setHttpParam("session_sig", Main.instance.session_sig);
			        				((PlatformHTTP)PokerNetUtils.http).setHttpParam("lang", "zh_cn");
			        				((PlatformHTTP)PokerNetUtils.http).setHttpParam("nickname", nickName);
			        				((PlatformHTTP)PokerNetUtils.http).setType(15);
			        				// The requested name is stored on the hall before sending, so
			        				// NICKNAMECHANGEOK can show it once the server accepts it.
			        				Main.instance.thall.nickName = nickName;
			        				PokerNetUtils.http.send(Main.instance.stringToByteArray(url.toString()));
		                		 }
			                	else
			                		((TexasHandleMessage)Platform.aum).change_nickname.setText(((TexasHandleMessage)Platform.aum).nickName);
		                	}		                	
			            }
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	change_nickname.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			  });
				
				// The editor is placed relative to the hall's info_0 image, 10 px from the right
				// edge and 65 px plus the image height above the bottom.
				PlatformMIDlet.instance.frame.addView(change_nickname, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Platform.getDisplayWidth() - Main.instance.thall.info_0.getWidth() - 10,Platform.getDisplayHeight() - 5 - Main.instance.thall.info_0.getHeight() - 60));
		   }catch (Exception e) {
			       Platform.log( "error = " + e.toString() );
			}
			 
			
			// The hall switches to the info screen even when building the editor failed and was
			// only logged.
			Main.instance.thall.type = TexasHall.TYPE_INFO;
			break;
		// Removes the nickname editor and returns to the hall's main screen; it expects
		// change_nickname to exist.
		case HIDECHANGENICKNAME:
			change_nickname.setVisibility(View.GONE);
			change_nickname.setEnabled(false);
			PlatformMIDlet.instance.frame.removeView(change_nickname); 
			change_nickname = null;
			Main.instance.thall.type = TexasHall.TYPE_MAIN;
			Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
			Main.instance.thall.type_main_drawOver = false;
			break;
		case NICKNAMECHANGEOK:
			// On success the field shows the requested name; on failure it goes back to the
			// server-side name from hall_Myself.
			change_nickname.setText(Main.instance.thall.nickName);
			createChangeNiackNameOKDialog();
			break;
		case NICKNAMECHANGEERROR:
			change_nickname.setText(Main.instance.hall_Myself.getName());
			createChangeNiackNameErrorDialog();
			break;
		case NOPASSWORD:
			 createEnterPasswordDialog();
			break;
		case ERRORUSER:
			createErrorUserDialog();
			break;
		case PASSWORDERROR:
			createPasswordErrorDialog();
			break;
		case REGEDITUSER:
			createRegeditDialog();
			break;
		case NOUSER:
			createNoUserDialog();
			break;
		case BACKTOHALL: 
			createBackHallDialog();
			break;
		// Opens the feedback editor on the right half. On 800 by 480 it is 390 by 280, placed 30
		// px below the bottom of the back button, and the hall switches to the feedback screen.
		case ADDFEEDBACK:
			feedback = new FeedbackEdit(PlatformMIDlet.instance,null,R.attr.feedBack); 
			feedback.setWidth(Platform.getDisplayWidth()/2-10);
			feedback.setHeight(Platform.getDisplayHeight() - 200);
			feedback.setMaxLines(20);
			feedback.setMaxWidth(Platform.getDisplayWidth()/2-10);
			feedback.setMaxHeight(Platform.getDisplayHeight() - 200);
			
			PlatformMIDlet.instance.frame.addView(feedback, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Platform.getDisplayWidth()/2,Main.instance.backButton.getHeight()+20+10));
			
			Main.instance.thall.type = TexasHall.TYPE_FEEDBACK;
			break;
		case REMOVEFEEDBACK:
			if(feedback != null){
				feedback.setVisibility(View.GONE);
				feedback.setEnabled(false);
				PlatformMIDlet.instance.frame.removeView(feedback); 
				feedback = null;
			}
			Main.instance.sound_screen_disappear.start();
			Main.instance.thall.type = TexasHall.TYPE_MAIN;
			Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
			Main.instance.thall.type_main_drawOver = false;
			break;
		case FEEDBACKOK:
			createFeedBackOkDialog();
			break;
		case FEEDBACKEERROR:
			createFeedbackEeeorMessageDialog();
			break;
		case NETERROR:
			createServerErrorDialog();
			break;
		case NOUSERANDPASSERROR:
			createNouserorpassworderrorDialog();
			break;
		case NOFITROOM:
			createNoFitRoomMessageDialog();
			break;
		case MAINVERSIONERROR:
			createMainVersionError();
			break;
		case MINVERSIONERROR:
			createMinVersionError();
			break;
		case NOSERVER:
			createNoserverDialog();
			break;
		case GAMENETFILAE:
			createGameNetErrorDialog();
			break;
		case SAMEUSERENTER:
			createSameUserenterMessageDialog();
			break;
		case SAMEUSERENTERINOTHERROOM:
			createSameUserenterOtherRoomMessageDialog();
			break;
		// Opens the chat panel on the phrase tab: the log, input, back button, phrase list, tab
		// buttons and first arrow are visible, while the grid and set buttons stay hidden.
		// table.dialogShow is set so the back key closes the panel first. It needs
		// createGameDialog to have run.
		case SHOWDIALOG:
			Main.instance.table.dialogShow = true;
			gameDialog.setVisibility(View.VISIBLE);
			gameMessageScrollView.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.INVISIBLE);
			faceButton1.setVisibility(View.INVISIBLE);
			faceButton2.setVisibility(View.INVISIBLE);
			selectButton1.setVisibility(View.VISIBLE);
			selectButton2.setVisibility(View.VISIBLE);
			selectArrow1.setVisibility(View.VISIBLE);
			selectArrow2.setVisibility(View.INVISIBLE);
			commonText.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			break;
		// Hides every chat view and clears table.dialogShow; sendDialog and grid taps post this
		// before sending.
		case HIDEDIALOG:
			Main.instance.table.dialogShow = false;
			gameDialog.setVisibility(View.INVISIBLE);
			gameMessageScrollView.setVisibility(View.INVISIBLE);
			gridview.setVisibility(View.INVISIBLE);
			faceButton1.setVisibility(View.INVISIBLE);
			faceButton2.setVisibility(View.INVISIBLE);
			selectButton1.setVisibility(View.INVISIBLE);
			selectButton2.setVisibility(View.INVISIBLE);
			selectArrow1.setVisibility(View.INVISIBLE);
			selectArrow2.setVisibility(View.INVISIBLE);
			commonText.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.INVISIBLE);
			break;
		case CREATE_GAME_DIALOG:
			createGameDialog();
			break;
		// Chat line received from the server. The sender's name is looked up by uid in
		// loggedin_users; message id 0 carries free text and id n shows commontexts[n-1].
		case ADD_GAME_DIALOG:{
			PokerProtos.UserRoomChat urc = (PokerProtos.UserRoomChat)msg.obj;
			String name = ((ClientUser)Main.instance.room.loggedin_users.get(urc.getUid())).getName();
			String dialog;
			if(urc.getMessageId() == 0)
				dialog = urc.getMessage();
			else
				dialog = commontexts[urc.getMessageId()-1];
			addGameDialog(name,dialog);
			break;
		}
		// Releases the chat overlay and clears dialogShow, so the back key no longer tries to
		// close the panel.
		case RELEASE_GAME_DIALOG:
			releaseGameDialog();
			Main.instance.table.dialogShow = false;
			break;
		case ROOM_CLOSING:
			createRoomClosingDialog();
			break;
		// Network-settings prompt, built once and not stacked. One button quits; the other marks
		// the game for destruction and opens the wireless settings screen.
		case NONETWORK:
			if(builder == null){
				builder = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("设置网络")
				 .setMessage("网络错误，请检查手机网络设置。")
				 .setPositiveButton("退出应用",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						Platform.exit();
					}
				}).setNegativeButton("设置网络",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						Platform.needThisGameDestory = true;
						PlatformMIDlet.instance.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
					}
				}).create();
			}
			if(!builder.isShowing())
				builder.show();
			break;
		// Kick-card notice, only while in a room and in ST_RUN. When the target is the local
		// player the notice names "you"; otherwise it uses the target's name from loggedin_users.
		case SHOW_KICKOFF:{
			PokerProtos.UseKickOffItem ukoi = (PokerProtos.UseKickOffItem)msg.obj;
			if(Main.instance.room != null && Main.instance.s_gameState == Main.ST_RUN){
				if(Main.instance.room.myself.getUid() == ukoi.getTargetUid())
					createkickoffdialog("您");
				else
				    createkickoffdialog(((ClientUser)Main.instance.room.loggedin_users.get(ukoi.getTargetUid())).getName());
				

			}
			break; 
		}
		case NOT_ALLOW_SIT_BY_KICK:
			createnotallowsitbykick();
			break;
		// Registration form for a guest inside the hall, at fixed positions x 262, y 107, 177, 247
		// and 317. Enter in the confirm field calls guestToUser. main_type becomes
		// Main_GUEST_REGEDIT, so the back key routes to REBACK_MAIN_NOREGEDIT.
		case GUEST_REGEDIT:
			createRegist();
			PlatformMIDlet.instance.frame.addView(regist_nickname, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,84+23));
			PlatformMIDlet.instance.frame.addView(regist_email, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,154+23));
			PlatformMIDlet.instance.frame.addView(regist_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,224+23));
			regist_config_password = new EditText(PlatformMIDlet.instance,null,R.attr.passwordText);  
			regist_config_password.setSingleLine();
			regist_config_password.setWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setMaxWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setId(login_id);
			regist_config_password.setTextColor(Color.WHITE);
			regist_config_password.setHintTextColor(0xFF525050);
			regist_config_password.setHint("请再次输入密码");
			regist_config_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			regist_config_password.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {									
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {		
		                	regist_config_password.clearFocus();
		                	Main.instance.thall.guestToUser();
		            	}
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	regist_config_password.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			});
			PlatformMIDlet.instance.frame.addView(regist_config_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262, 294+23));
			Main.instance.thall.main_type = TexasHall.Main_GUEST_REGEDIT;
			break;
		// Leaves guest registration: removes the form and returns the hall to its redrawn main
		// screen.
		case REBACK_MAIN_NOREGEDIT:
			removeRegist();
			Main.instance.thall.type = TexasHall.TYPE_MAIN;
			Main.instance.thall.main_type = TexasHall.MAIN_NORMAL;
			Main.instance.thall.type_main_drawOver = false;
			break;
		// Rebuilds the guest registration form after a network error, refilled from the stored
		// nickName, userName and passWord (the confirm field also gets passWord), then shows a
		// cached, non-cancelable network error notice.
		case NETERROR2:
			createRegist();
			regist_nickname.setText((Main.instance.nickName));
			regist_email.setText((Main.instance.userName));
			regist_password.setText((Main.instance.passWord));
			PlatformMIDlet.instance.frame.addView(regist_nickname, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,84+23));
			PlatformMIDlet.instance.frame.addView(regist_email, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,154+23));
			PlatformMIDlet.instance.frame.addView(regist_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,224+23));
			regist_config_password = new EditText(PlatformMIDlet.instance,null,R.attr.passwordText);  
			regist_config_password.setSingleLine();
			regist_config_password.setWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setMaxWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setId(login_id);
			regist_config_password.setTextColor(Color.WHITE);
			regist_config_password.setHintTextColor(0xFF525050);
			regist_config_password.setHint("请再次输入密码");
			regist_config_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			regist_config_password.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {									
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {		
		                	regist_config_password.clearFocus();
		                	Main.instance.thall.guestToUser();
		            	}
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	regist_config_password.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			});
			regist_config_password.setText(Main.instance.passWord);
			PlatformMIDlet.instance.frame.addView(regist_config_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262, 294+23));
			Main.instance.thall.main_type = TexasHall.Main_GUEST_REGEDIT;
			if(neterror2 == null){
				neterror2 = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("注册提示").setMessage("网络错误，请稍后再试").setNegativeButton("确定",new AlertDialog.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							neterror2.dismiss();
							Main.instance.sound_screen_disappear.start();
						}
				}).create();
			}
			neterror2.setCancelable(false);
			neterror2.show();
			
			Main.instance.sound_player_menu_appear.start();
			break;
		// Rebuilds the blank guest registration form and then shows the "user already exists"
		// notice.
		case REGEDITUSER2:
			createRegist();
			PlatformMIDlet.instance.frame.addView(regist_nickname, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,84+23));
			PlatformMIDlet.instance.frame.addView(regist_email, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,154+23));
			PlatformMIDlet.instance.frame.addView(regist_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262,224+23));
			regist_config_password = new EditText(PlatformMIDlet.instance,null,R.attr.passwordText);  
			regist_config_password.setSingleLine();
			regist_config_password.setWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setMaxWidth(Platform.getDisplayWidth()/5);
			regist_config_password.setId(login_id);
			regist_config_password.setTextColor(Color.WHITE);
			regist_config_password.setHintTextColor(0xFF525050);
			regist_config_password.setHint("请再次输入密码");
			regist_config_password.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			regist_config_password.setOnKeyListener(new View.OnKeyListener(){
				public boolean onKey(View v, int keyCode, KeyEvent event) {									
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {		
		                	regist_config_password.clearFocus();
		                	Main.instance.thall.guestToUser();
		            	}
			            if (keyCode == KeyEvent.KEYCODE_BACK ) {
			            	regist_config_password.clearFocus();	
				            return true;
			            }
			            else
			            	return false;
					}		     		
			});
			PlatformMIDlet.instance.frame.addView(regist_config_password, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 262, 294+23));
			Main.instance.thall.main_type = TexasHall.Main_GUEST_REGEDIT;
			createRegeditDialog();
			break;
		// Removes the form and, only when loginType is GUESTREGISTERUSER, asks oa to turn the
		// guest into a registered user with the stored credentials; the state becomes
		// ST_LOGIN_OTHER_PLATFORM either way.
		case GUEST_TO_REGEDIT:
			removeRegist();
			Main.instance.s_gameState = Main.ST_LOGIN_OTHER_PLATFORM;
			switch(Main.instance.loginType){
			case Main.GUESTREGISTERUSER:
				Platform.log2(" registerUserFromGuest begin ");
				Main.instance.oa.registerUserFromGuest(Main.instance.userName,Main.instance.nickName,Main.instance.passWord);
				break;
			}
			break;
		// Success notice for the guest-to-user conversion, built once.
		case GUEST_TO_REGEDIT_OK:
			if(changeguestTouserok == null){
				changeguestTouserok = new AlertDialog.Builder(PlatformMIDlet.instance).setTitle("服务器提示").setMessage("转换正式用户成功！").setNegativeButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						changeguestTouserok.dismiss();
						Main.instance.sound_screen_disappear.start();
					}
			}).create();
		}
			changeguestTouserok.show();
			Main.instance.sound_player_menu_appear.start();
			break;
		case TYPE_GETCHIPS_FAST_AND_SYS:
			   create_GETCHIPS_FAST_AND_SYS();
			break;
		case TYPE_GETRELIFE:
			   create_TYPE_GETRELIFE();
			break;
		case TYPE_GETCHIPS_ONLY_FASTBUY:
			   create_GETCHIPS_ONLY_FASTBUY_Dialog();
			break;
		case TYPE_GETCHIPS_SHOP_AND_PACKAGE:
			   create_GETCHIPS_SHOP_AND_PACKAGE();
			break;
		case CANNOT_USE_KICK_OFF_USER_AGAIN:{
			Toast toast = Toast.makeText(PlatformMIDlet.instance, Platform.getXMLString(R.string.cannotusrkickoffagain), Toast.LENGTH_SHORT); 
				 toast.setGravity(Gravity.CENTER, 0, -110);
				 toast.show();  
			break;
		}
		case FINISH_GUIDE:
			createFinishGuide();
			break;
		case NEED_MORE_CHIPS:
			create_need_more_chips();
			break;
		case HALL_LOGOUT:
			createHallLogout();
			break;
		case GUESTRELOGIN:
			createGuestRelogin();
			break;
		}
	}	
		
	

	/**
	 * Grid adapter over two fixed tables of expression icons: adapter 0 serves 20 icons, adapter 1
	 * serves 24, and any other value gives an empty grid. getItem returns null and getItemId 0, so
	 * click handlers must work from the position alone, as the grid handler does. Cells are 70 by
	 * 70 ImageViews with 4 px padding, reused when convertView is given.
	 */
	public class ImageAdapter extends BaseAdapter {
    	private Integer[] mThumbIds0 = {
    			R.drawable.express_icon_0000,R.drawable.express_icon_0001,R.drawable.express_icon_0002,R.drawable.express_icon_0003,R.drawable.express_icon_0004,
    			R.drawable.express_icon_0100,R.drawable.express_icon_0101,R.drawable.express_icon_0102,R.drawable.express_icon_0103,R.drawable.express_icon_0104,
    			R.drawable.express_icon_0200,R.drawable.express_icon_0201,R.drawable.express_icon_0202,R.drawable.express_icon_0203,R.drawable.express_icon_0204,
    			R.drawable.express_icon_0300,R.drawable.express_icon_0301,R.drawable.express_icon_0302,R.drawable.express_icon_0303,R.drawable.express_icon_0304
    			};
    	private Integer[] mThumbIds1 = {
    			R.drawable.express_icon_1000,R.drawable.express_icon_1001,R.drawable.express_icon_1002,R.drawable.express_icon_1003,R.drawable.express_icon_1004,
    			R.drawable.express_icon_1100,R.drawable.express_icon_1101,R.drawable.express_icon_1102,R.drawable.express_icon_1103,R.drawable.express_icon_1104,
    			R.drawable.express_icon_1200,R.drawable.express_icon_1201,R.drawable.express_icon_1202,R.drawable.express_icon_1203,R.drawable.express_icon_1204,
    			R.drawable.express_icon_1300,R.drawable.express_icon_1301,R.drawable.express_icon_1302,R.drawable.express_icon_1303,R.drawable.express_icon_1304,
    			R.drawable.express_icon_1400,R.drawable.express_icon_1401,R.drawable.express_icon_1402,R.drawable.express_icon_1403
    			};
       private Context mContext;
       private int adapter;
 
       public ImageAdapter(Context c,int a) {
           mContext = c;
           adapter = a;
       }

       public int getCount() {
    	   if(adapter == 0)
               return mThumbIds0.length;
    	   else if(adapter == 1)
    		   return mThumbIds1.length;
    	   else
    		   return 0;
       }

       public Object getItem(int position) {
           return null;
       }

       public long getItemId(int position) {
           return 0;
       }

       /**
        * A recycled view keeps its layout settings, and only the image is replaced for the new
        * position.
        */
       public View getView(int position, View convertView, ViewGroup parent) {
           ImageView imageview;
           if (convertView == null) {
               imageview = new ImageView(mContext);
               imageview.setLayoutParams(new AbsListView.LayoutParams(70, 70));
               imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
               imageview.setPadding(4, 4, 4, 4);
           } else {
               imageview = (ImageView) convertView;
           }
           if(adapter == 0)
        	   imageview.setImageResource(mThumbIds0[position]);
           else if(adapter == 1)
        	   imageview.setImageResource(mThumbIds1[position]);
           return imageview;
       } 
   }

	/**
	 * List adapter with one row per entry of commontexts; the item id is the row position, which
	 * the list handler turns into message id position+1.
	 */
	public class TextAdapter extends BaseAdapter {
       private Context mContext;
 
       public TextAdapter(Context c) {
           mContext = c;
       }

       public int getCount() {
           return commontexts.length;
       }

       public Object getItem(int position) {
           return null;
       }

       public long getItemId(int position) {
           return position;
       }

       /**
        * Each row is a single-line text view 60 px high in the log's text colour; recycled views
        * are restyled and given new text.
        */
       public View getView(int position, View convertView, ViewGroup parent) {
           TextView textview;
           if (convertView == null) {
        	   textview = new TextView(mContext);
           } else {
        	   textview = (TextView) convertView;
           }
           textview.setSingleLine();
           textview.setTextSize(16);
           textview.setTextColor(0xFF46352D);
           textview.setGravity(Gravity.LEFT);
           textview.setGravity(Gravity.CENTER_VERTICAL);
           textview.setText(commontexts[position]); 
           textview.setHeight(60);
           return textview;	
       } 
   }
	
	/**
	 * Drops the references to the chat text, the face map and the login and nickname fields; all
	 * other fields keep their values.
	 */
	public void clean(){
		text=null;	
		facebuffer				= null;
		login_username			= null;
		login_password			= null;
		regist_nickname			= null;
	}
	

	/**
	 * Builds an access-point record with the name, apn, mcc, mnc and type set here and the numeric
	 * code from the SIM. It inserts the record through addNewApn and keeps the new id, or -1, in
	 * apnd_id for SetDefaultAPN.
	 */
	private void InsetAPN()  
	{  
		ApnNode apnNode = new ApnNode();  
	    apnNode.setName("中国移动CMNET");  
	    apnNode.setApn("cmnet");  
	    apnNode.setProxy("");  
	    apnNode.setPort("");  
	    apnNode.setMmsc("");  
	    apnNode.setMmsproxy("");  
	    apnNode.setMmsport("");  
	    apnNode.setMcc("460");  
	    apnNode.setMnc("02");  
	    apnNode.setType("mms,default");  
	    apnNode.setNumeric(getSimOperator());  
	    apnd_id = addNewApn(apnNode);
	    Platform.log( "InsetAPN ok" );
	}  

	
	/**
	 * Same as InsetAPN but with the second carrier's name, apn, mms proxy and mnc; it also
	 * overwrites apnd_id.
	 */
	private void InsetAPN2()  
	{  
		ApnNode apnNode = new ApnNode();  
		apnNode.setName("uninet");  
		apnNode.setApn("uninet");  
		apnNode.setProxy("");  
		apnNode.setPort("");  
		apnNode.setMmsc("");  
		apnNode.setMmsproxy("WAP 2.0");  
		apnNode.setMmsport("");  
		apnNode.setMcc("460");  
		apnNode.setMnc("01");  
		apnNode.setType("mms,default");  
		apnNode.setNumeric(getSimOperator());  
		apnd_id = addNewApn(apnNode);
		Platform.log( "InsetAPN ok" );
	} 
	

	/**
	 * Returns the SIM's operator code (MCC plus MNC) from TelephonyManager, stored as the APN's
	 * numeric field.
	 */
	private String getSimOperator()
	{
		 TelephonyManager TelephonyMgr =(TelephonyManager) PlatformMIDlet.instance.getSystemService(Context.TELEPHONY_SERVICE); 
         String SimOperator = TelephonyMgr.getSimOperator(); 
         return SimOperator; 
	}
	
	//这是添加APN过程 
    public int addNewApn(ApnNode apn) { 
    // Copies the node's fields into ContentValues, inserts them into the APN table, then queries
    // the new row's URI and reads its _id. Any exception is swallowed and -1 is returned. The id
    // is read with getShort.
    Cursor c = null; 
    	int id = -1; 
    	ContentResolver resolver = PlatformMIDlet.instance.getContentResolver(); 
    	ContentValues values = new ContentValues();  
		values.put("name", apn.getName());  
		values.put("apn", apn.getApn());  
		values.put("proxy", apn.getProxy());  
		values.put("port", apn.getPort());  
		values.put("user", apn.getUser());  
		values.put("password", apn.getPassword());  
		values.put("mmsc", apn.getMmsc());  
		values.put("mmsproxy", apn.getMmsproxy());  
		values.put("mmsport", apn.getMmsport());  
		values.put("mcc", apn.getMcc());   
		values.put("mnc", apn.getMnc());  
		values.put("numeric", apn.getNumeric());  
		values.put("type", apn.getType()); 
		try { 
			Uri newRow = resolver.insert(APN_TABLE_URI, values); 
            if (newRow != null) { 
            	c = resolver.query(newRow, null, null, null, null); 
            	int idindex = c.getColumnIndex("_id"); 
                c.moveToFirst(); 
                id = c.getShort(idindex); 
            } 
         }   catch (Exception e) { 
         } 
         if (c != null) 
        	 c.close(); 
         return id; 
    } 
    
    /**
     * Points the preferred-APN entry at id, then queries the preferred table filtered by _id. It
     * returns true whenever that query gives a cursor, even an empty one; exceptions give false.
     */
    public boolean setDefaultApn(int id) { 
    	boolean res = false; 
    	ContentResolver resolver = PlatformMIDlet.instance.getContentResolver(); 
    	ContentValues values = new ContentValues(); 
    	values.put("apn_id", id); 
        try { 
        	resolver.update(PREFERRED_APN_URI, values, null, null); 
        	Cursor c = resolver.query(PREFERRED_APN_URI, new String[] { "name", "apn" }, "_id=" + id, null, null); 
            if (c != null) { 
            	res = true; 
                c.close(); 
            } 
        } 
        catch (Exception e){
        } 
        return res; 
       } 
    
    
    /**
     * Makes the APN preferred, asks ConnectivityManager to start the mobile network feature with
     * "*", then walks the preferred-APN cursor row by row and closes it; a null cursor counts as 0
     * rows.
     */
    public void SetDefaultAPN(int id) {
      Platform.log( "SetDefaultAPN begin" );
    	setDefaultApn(id);  
      ConnectivityManager conMger = (ConnectivityManager) PlatformMIDlet.instance 
                 .getSystemService(Context.CONNECTIVITY_SERVICE);   
       conMger.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,"*");  
       Cursor cursor = PlatformMIDlet.instance.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);  
       int count = cursor != null ? cursor.getCount() : 0;
       
       if (cursor != null) cursor.moveToFirst();
       for (int i = 0; i < count; i++)  
       {  
    	   cursor.getString(1); 
    	   cursor.moveToNext();
       }  
       if (cursor != null) cursor.close();
       Platform.log( "SetDefaultAPN ok" );

    }   
    
    /**
     * Inserts the first carrier's APN and makes it preferred; when the insert failed, apnd_id is
     * -1 and that id is passed on. Exceptions are printed, not thrown.
     */
    public void setCmwapAPN() {	
		try {
			InsetAPN(); SetDefaultAPN(apnd_id);
		} catch (Exception e) {			
			e.printStackTrace();
		} 
	}
    
    /**
     * Same as setCmwapAPN but inserts the second carrier's APN through InsetAPN2.
     */
    public void setCmwapAPN2() {	
		try {
			InsetAPN2(); SetDefaultAPN(apnd_id);
		} catch (Exception e) {			
			e.printStackTrace();
		} 
	}
}
