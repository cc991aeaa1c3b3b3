/*
 * Runs the client's poker table screen. When the player enters, it loads the table images and
 * places the room's users in their seats. Each frame it draws the table, seats, pot and on-screen
 * controls, and it turns touches into seat, help, chat and leave actions. It frees the images
 * again on exit. initTableUserAndPlayer must run before paint, pointerPressed or releaseAll,
 * because those index the seat and hand.players arrays that it sizes from the room's seat count.
 * getNewPosition_9 or getNewPosition_5 rotates the layout so the local player's seat lands at
 * place seat_num/2. State is shared through Main.instance, the owned ClientHand, and flags such as
 * reGetNewface, which userBuyIn sets and paint clears.
 */
package cn.dalrovio.texasholdem;

import android.os.Message;
import android.widget.TextView;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;
import cn.dalrovio.platform_800x480_cn.R;
import cn.dalrovio.texas.PokerProtos;
import cn.dalrovio.texasgame.Utils;

import java.util.Vector;

/**
 * Several calls here go through Main.instance.table rather than this, so they act on whichever
 * table Main currently holds.
 */
public class ClientTable extends Module
{
    /**
     * Pot anchor: the horizontal screen center, 110 pixels above the vertical center. Chip
     * animations end here, and paint draws the pot chips and total here.
     */
    final public int potX = Platform.getDisplayWidth() / 2;
    final public int potY = Platform.getDisplayHeight() / 2 - 110;
    /**
     * Dealer origin at the screen center; frame 0 of every card animation in initPotAniOffset
     * starts at this point.
     */
    final public int handerX = Platform.getDisplayWidth() / 2;
    final public int handerY = Platform.getDisplayHeight() / 2;

    public GameMessage gmessage;
    /**
     * Users indexed by seat number; a null entry means no user is placed there.
     * initTableUserAndPlayer sizes it to the room's seat count and releaseAll drops it.
     */
    ClientUser[] seat;
    ClientHand hand;

    /**
     * Seat picked by the last pressedSeat that opened the buy-in prompt; systemAutoBuyIn sends its
     * buy-in for this seat.
     */
    int seatId;
    int tableId;

    TextView text;

    /**
     * While true, pointerPressed returns at once and ignores every touch; releaseAll resets it to
     * false.
     */
    boolean dialogShow = false;

    /**
     * Gates the dialog create and release messages, the chat button drawn by paint, and its touch
     * area in pointerPressed.
     */
    boolean openDialogFunction = true;

    boolean autoquikBuyIn = false;

    /**
     * True from initTableUserAndPlayer until releaseAll.
     */
    boolean onTable = false;

    /**
     * pressedSeat fills it with the UserBuyin builder first and the local user second before
     * passing it to the buy-in alert.
     */
    Vector pressedSeat = new Vector();
    /**
     * Seat whose occupant's properties alert was opened last.
     */
    int pressedSeatId;

    /**
     * Limits update to one test action report per instance; only the constructor sets it back to
     * false.
     */
    boolean sendUserAction = false;

    PlatformImage cardCoverImg;
    PlatformImage tabelImage;
    PlatformImage backHallImage;
    PlatformImage[] youwinImg;
    PlatformImage[] formAni;
    PlatformImage[] cardForm;

    PlatformImage seatImage_W,seatImage_N,seatImage_BW,seatImage_BN;
    PlatformImage cant_kick;
    PlatformImage seat_shine,seat_shine_B;
    PlatformImage seatImage_black_N,seatImage_black_BN;
    PlatformImage sitImage,sitImage_B;
    PlatformImage rectImg;

    PlatformImage[] playerCard;

    PlatformImage gamehelp;
    PlatformImage gamehelpButton;
    PlatformImage gamehelpLeftArrow;
    PlatformImage gamehelpRightArrow;

    PlatformImage userFrame;

    PlatformImage[] button;
    PlatformImage buttonBoard;
    PlatformImage actionImg;
    PlatformImage actionImg_B;

    PlatformImage crossImg;

    /**
     * Center of the table image, as half the display width and half the display height computed by
     * shifts.
     */
    int tablePositong[] =  {Platform.getDisplayWidth() >> 1, Platform.getDisplayHeight() >> 1};
    /**
     * Nine-seat ring offsets in pixels, one pair per seat index.
     */
    int seatPosition_9seats[][] = {
        {29, -75}, {71, -54}, {82, -2}, {51, 48}, {0, 62}, {-51, 48}, {-82, -2}, {-71, -54}, {-29, -75}
    };
    /**
     * Equals entries 0, 2, 4, 6 and 8 of the nine-seat list, so a five-seat table uses every other
     * place of the nine-seat ring.
     */
    int seatPosition_5seats[][] = {
        {29, -75}, {82, -2}, {0, 62}, {-82, -2} , {-29, -75}
    };
    /**
     * Per-seat offset from a player's position to where that seat's chips start. initPotAniOffset
     * adds it to getPlayerX and getPlayerY. The five-seat list again copies entries 0, 2, 4, 6 and
     * 8.
     */
    int potPosition_9seats_offset[][] = {
        {0, 82}, {-83, 64}, {-97, 0}, {0, -65}, {0, -90}, {0, -65}, {97, 0}, {83, 64}, {0, 82}
    };
    int potPosition_5seats_offset[][] = {
        {0, 82}, {-97, 0}, {0, -90}, {97, 0}, {0, 82}
    };
    /**
     * Per-seat offsets; the five-seat list takes the same every-other entries of the nine-seat
     * list.
     */
    int buttonPosition_9seats_offset[][] = {
        {-54, 66}, {-95, 25}, {-81, -44}, {-65, -60}, {-90, -91}, {65, -60}, {81, -44}, {95, 25}, {54, 66}
    };
    int buttonPosition_5seats_offset[][] = {
        {-54, 66}, {-81, -44}, {-90, -91}, {81, -44}, {54, 66}
    };

    /**
     * Indexed [seat][frame][0 for x, 1 for y], with ten frames per seat. initPotAniOffset fills
     * them and releaseAll drops them.
     */
    int[][][] potPosition_seats_ani_offset;
    int[][][] cardPosition_seats_ani_offset;

    boolean gamehelpOpen = false;

    /**
     * Set when the local user buys in. The next paint calls changeface on every occupied seat once
     * and then clears it at the end of the seat loop.
     */
    boolean reGetNewface = false;
    
    /**
     * Seat that got the big face image while the local user had no seat; -1 when there is none.
     * When the local user buys in, that seat's face state is set back to 0.
     */
    int lastBigIndex = -1;

    /**
     * Set to true by both rotation methods; nothing in this class sets it back.
     */
    public boolean changeNewPosition = false;
	
    public ClientTable(String _name)
    {
    	super(_name);
        // If ClientHand's constructor throws, the exception is only printed and hand stays null,
        // and every later method dereferences hand.
        try
        {
            hand = new ClientHand("hand", this);

            sendUserAction = false;
            dialogShow = false;
        }
        catch (Exception ce)
        {
          ce.printStackTrace();
        }
    }

    public void initTable(byte[] b)
    {

    }

    public boolean isCanPlay(byte buf[])
    {
        return false;
    }

    public void createHand()
    {
    }

    public void buyIn()
    {
    }

    /**
     * Advances the hand on every call. The test action report is sent only when action_test is on,
     * and the sendUserAction flag allows it once.
     */
    public void update()
    {
        if(Main.instance.action_test)
        {
            if(!sendUserAction)
            {
                sendUserAction = true;
                PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf, 2, 0, 0, Main.instance.userType, Main.instance.room.getSeat_num(), Main.instance.room.getBb(), -1, Main.instance.room.myself.getHands_played(), -1, -1, -1, -1));
            }
        }
        // hand.updata runs whether or not the test branch ran.
        hand.updata();
    }
    public void initTableUserAndPlayer()
    {
        try
        {
            // Queues a request for the UI handler to build the game dialog; the handler may act on
            // it after this method returns.
            if(openDialogFunction)
                Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.CREATE_GAME_DIALOG);

            gamehelpOpen = false;
            onTable = true;
            // The dealer marker image is kept on hand, not on the table, and releaseAll frees it
            // from there.
            hand.zhuangjia = Platform.createImage("/zhuangjia.png");

            tabelImage = Platform.createImage(0, "/table.png");
            backHallImage = Platform.createImage(0, "/hall/backButton.png");

            // The frame counts fixed here (4, 5 and 10) must match the release loops in
            // releaseAll, and the four win frames match paint's clamp of the frame index at 3.
            youwinImg = new PlatformImage[4];
            for(int i = 0; i < 4; i++)
                youwinImg[i] = Platform.createImage(0, "/winner/youwin_"+i+".png");

            formAni = new PlatformImage[5];
            for(int i = 0; i < 5; i++)
                formAni[i] = Platform.createImage(0, "/game/formAni"+i+".png");
            
            cardForm = new PlatformImage[10];
            for(int i = 0; i < 10; i++)
                cardForm[i] = Platform.createImage(0, "/game/cardForm"+i+".png");

            gmessage=new GameMessage();
            seat = null;
            // The array is sized from the room's seat count; paint only draws when that count is 9
            // or 5.
            seat = new ClientUser[Main.instance.room.getSeat_num()];

            seatImage_W = Platform.createImage("/seat_w.png");
            seatImage_N = Platform.createImage("/seat_n.png");
            seatImage_BW = Platform.createImage("/seat_w_B.png");
            seatImage_BN = Platform.createImage("/seat_n_B.png");
            seat_shine = Platform.createImage("/seat_shine.png");
            seat_shine_B = Platform.createImage("/seat_shine_B.png");
            seatImage_black_N = Platform.createImage("/seat_n_mark.png");
            seatImage_black_BN = Platform.createImage("/seat_n_mark_B.png");
            
            sitImage = Platform.createImage("/sit.png");
            sitImage_B = Platform.createImage("/sit_B.png");

            playerCard = new PlatformImage[2];
            playerCard[0] = Platform.createImage("/playerCard0.png");
            playerCard[1] = Platform.createImage("/playerCard1.png");

            button = new PlatformImage[4];
            button[0] = Platform.createImage("/button/button0.png");
            button[1] = Platform.createImage("/button/button1.png");
            button[2] = Platform.createImage("/button/button2.png");
            button[3] = Platform.createImage("/button/button3.png");

            buttonBoard = Platform.createImage("/button/button_board.png");

            crossImg = Platform.createImage("/button/cross.png");
            rectImg = Platform.createImage("/button/rect.png");
            
            actionImg = Platform.createImage("/game/actionImg.png");
            actionImg_B = Platform.createImage("/game/actionImg_B.png");
            
            cardCoverImg = Platform.createImage("/game/cardCover.png");

            gamehelp = Platform.createImage("/game/gamehelp.png");
            gamehelpButton = Platform.createImage("/game/gamehelpButton.png");
            gamehelpLeftArrow = Platform.createImage("/game/gamehelpLeftArrow.png");
            gamehelpRightArrow = Platform.createImage("/game/gamehelpRightArrow.png");
            
            userFrame = Platform.createImage("/game/userFrame.png");

            cant_kick = Platform.createImage("/game/cant_kick.png");

            int i;
            // A fresh ClientPlayer is made for each seat. It gets a back reference to hand, a UI
            // position from its seat index, and uid 0, which pressedSeat treats as a free seat.
            hand.players = null;
            hand.players = new ClientPlayer[Main.instance.room.getSeat_num()];
            for(i = 0; i < Main.instance.room.getSeat_num(); i++)
            {
                hand.players[i] = new ClientPlayer(i);
                hand.players[i].hand = hand;
                hand.players[i].setPlayerUIposition();
                hand.players[i].setUid(0);
            }

            // Must follow the player loop, because the offsets are computed from each player's UI
            // position.
            initPotAniOffset();

            boolean replayerPlace = false;
            boolean bigFace = false;
            int seatPos;
            Message msg;
            
            // Puts each room player into seat by its seat_pos and queues one image message per
            // player. A seat_pos outside 0 to seat_num-1 throws, and the catch then skips all
            // remaining players and the rotation.
            for(i = 0; i < Main.instance.room.playerUsers.size(); i++)
            {
                seatPos = Main.instance.room.playerUsers.elementAt(i).getSeat_pos();
                seat[seatPos] = Main.instance.room.playerUsers.elementAt(i);
                // The local seat is recorded only when room.myself is set and its uid matches this
                // entry.
                if (Main.instance.room.myself != null)
                {
                    if(seat[seatPos].getUid() == Main.instance.room.myself.getUid())
                    {
                        Main.instance.mySeatId = seatPos;
                        replayerPlace = true;
                        bigFace = true;
                    }
                }
                msg = new Message();
              
            	// The local user always gets the big image. Otherwise the player at seat
            	// seat_num/2 gets it only if the local user's entry has not yet appeared in
            	// playerUsers. Example with 9 seats: if seat 4 comes before the local user in the
            	// list it is queued big; if it comes after, it is queued normal.
            	if(bigFace)
            	{
            		msg.what = TexasHandleMessage.ADDPLAYERBIGIMAGE;
            		bigFace = false;
            	}
            	else
            		if(seatPos == Main.instance.room.getSeat_num()/2 )
                	{
                		if(replayerPlace)
                		{
                			msg.what = TexasHandleMessage.ADDPLAYERIMAGE;
                		}
                		else
                		{
                			msg.what = TexasHandleMessage.ADDPLAYERBIGIMAGE;
                		}
                	}
                	else
                	{
                		msg.what = TexasHandleMessage.ADDPLAYERIMAGE;
                	}
              
                // The message carries the ClientUser itself, so the UI handler works on the same
                // object held in seat.
                msg.obj = seat[seatPos];
                Platform.androidUIhander.sendMessage(msg);
               
            }
            
            // Rotation runs only after the local seat is found, and only for 9 or 5 seats; other
            // counts leave the unrotated layout.
            if(replayerPlace)
            {
                switch (Main.instance.room.getSeat_num())
                {
                    case 9:
                        Main.instance.table.getNewPosition_9(Main.instance.mySeatId);
                        break;
                    case 5:
                        Main.instance.table.getNewPosition_5(Main.instance.mySeatId);
                        break;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure above lands here, and every step after the failing one is left undone
            // for this entry.
            Platform.myLog("LOAD TABLE ERROR!!!");
            e.printStackTrace();
        }

    }

    public void initPotAniOffset()
    {
        try
        {
            potPosition_seats_ani_offset = null;
            cardPosition_seats_ani_offset = null;

            // Both arrays are rebuilt from scratch on each call, so stale frames from an earlier
            // seat count are not kept.
            potPosition_seats_ani_offset = new int[Main.instance.room.getSeat_num()][10][2];
            cardPosition_seats_ani_offset = new int[Main.instance.room.getSeat_num()][10][2];

            // Precompute the 10 animation frames moving chips to the pot and cards from the dealer to each seat
            for(int i = 0; i < Main.instance.room.getSeat_num(); i++)
            {
                for(int j = 0; j < 10; j++)
                {
                    // Frame j moves j tenths of the way from the dealer to the player's position
                    // plus (6, -25), using integer division. Example: handerX 400 and target x 100
                    // give, at j = 5, 400 - (300*5)/10 = 250. At j = 9 the card is still one tenth
                    // short of the target.
                    cardPosition_seats_ani_offset[i][j][0] = handerX - ((( (handerX - (hand.players[i].getPlayerX() + 6)) * j) / 10));
                    cardPosition_seats_ani_offset[i][j][1] = handerY - ((( (handerY - (hand.players[i].getPlayerY() - 25)) * j) / 10));

                    // For any seat count other than 9 or 5, the pot frames stay at the zeros Java
                    // puts in new int arrays.
                    if(Main.instance.room.getSeat_num() == 9)
                    {
                        // Starts at the player's position plus the seat's pot offset and moves j
                        // tenths of the way toward (potX, potY). Frame 0 is the seat's chip spot
                        // and frame 9 is nine tenths of the way to the pot.
                        potPosition_seats_ani_offset[i][j][0] = (hand.players[i].getPlayerX() + hand.table.potPosition_9seats_offset[i][0]) - (((hand.players[i].getPlayerX() + hand.table.potPosition_9seats_offset[i][0] - potX) * j) / 10);
                        potPosition_seats_ani_offset[i][j][1] = (hand.players[i].getPlayerY() + hand.table.potPosition_9seats_offset[i][1]) - (((hand.players[i].getPlayerY() + hand.table.potPosition_9seats_offset[i][1] - potY) * j) / 10);
                    }
                    else if(Main.instance.room.getSeat_num() == 5)
                    {
                        potPosition_seats_ani_offset[i][j][0] = (hand.players[i].getPlayerX() + hand.table.potPosition_5seats_offset[i][0]) - (((hand.players[i].getPlayerX() + hand.table.potPosition_5seats_offset[i][0] - potX) * j) / 10);
                        potPosition_seats_ani_offset[i][j][1] = (hand.players[i].getPlayerY() + hand.table.potPosition_5seats_offset[i][1]) - (((hand.players[i].getPlayerY() + hand.table.potPosition_5seats_offset[i][1] - potY) * j) / 10);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Platform.myLog("initPotAniOffset error");
            e.printStackTrace();
        }
    }

    public void releaseAll()
    {
        try
        {
            // Queues the dialog release before any image is freed, mirroring the create message
            // sent in initTableUserAndPlayer.
            if(openDialogFunction)
                Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.RELEASE_GAME_DIALOG);

            onTable = false;
            int i;

            // Each image is recycled and its field nulled, so a second call skips what is already
            // freed. Any exception ends the method at that point, and fields after it keep their
            // images.
            if (hand.zhuangjia != null)
            {
                hand.zhuangjia.recycle();
                hand.zhuangjia = null;
            }
            if (gmessage.messageImage != null)
            {
                gmessage.messageImage.recycle();
                gmessage.messageImage = null;
            }
            if(tabelImage != null)
            {
                tabelImage.recycle();
                tabelImage = null;
            }
            if(backHallImage != null)
            {
                backHallImage.recycle();
                backHallImage = null;
            }
            // The loop counts match the array sizes created in initTableUserAndPlayer.
            if(youwinImg != null)
            {
                for(i = 0; i < 4; i++)
                {
                    if(youwinImg[i] != null)
                    {
                        youwinImg[i].recycle();
                        youwinImg[i] = null;
                    }
                }
                youwinImg = null;
            }

            if(formAni != null)
            {
                for(i = 0; i < 5; i++)
                {
                    if(formAni[i] != null)
                    {
                        formAni[i].recycle();
                        formAni[i] = null;
                    }
                }
                formAni = null;
            }

            if(cardForm != null)
            {
                for(i = 0; i < 10; i++)
                {
                    if(cardForm[i] != null)
                    {
                        cardForm[i].recycle();
                        cardForm[i] = null;
                    }
                }
                cardForm = null;
            }

            // With no room, per-seat cleanup is skipped, but seat and hand.players are still
            // dropped below.
            if (Main.instance.room != null)
            {
                for (i = 0; i < Main.instance.room.getSeat_num(); i++)
                {
                    // Each seated user's rest is called, and each player's roteHole_cards image is
                    // freed.
                    if (seat[i] != null)
                        seat[i].rest();
                    if (hand.players[i].roteHole_cards != null)
                    {
                        hand.players[i].roteHole_cards.recycle();
                        hand.players[i].roteHole_cards = null;
                    }
                }
            }

            seat = null;

            if (seatImage_W != null)
            {
                seatImage_W.recycle();
                seatImage_W = null;
            }
            if (seatImage_N != null)
            {
                seatImage_N.recycle();
                seatImage_N = null;
            }

            if (seatImage_BW != null)
            {
                seatImage_BW.recycle();
                seatImage_BW = null;
            }
            if (seatImage_BN != null)
            {
                seatImage_BN.recycle();
                seatImage_BN = null;
            }
            
            if (seat_shine != null)
            {
                seat_shine.recycle();
                seat_shine = null;
            }
            if (seat_shine_B != null)
            {
                seat_shine_B.recycle();
                seat_shine_B = null;
            }
            
            if (seatImage_black_N != null)
            {
                seatImage_black_N.recycle();
                seatImage_black_N = null;
            }
            
            if (seatImage_black_BN != null)
            {
                seatImage_black_BN.recycle();
                seatImage_black_BN = null;
            }
            
            if (sitImage != null)
            {
                sitImage.recycle();
                sitImage = null;
            }
            
            if (sitImage_B != null)
            {
                sitImage_B.recycle();
                sitImage_B = null;
            }
            
            // Entries are recycled but not nulled one by one; dropping the array releases them
            // together.
            for(PlatformImage img : playerCard)
            {
                if(img != null)
                {
                    img.recycle();
                }
            }
            playerCard = null;

            for(PlatformImage img : button)
            {
                if(img != null)
                {
                    img.recycle();
                }
            }
            button = null;

            if (buttonBoard != null)
            {
                buttonBoard.recycle();
                buttonBoard = null;
            }
            
            if (crossImg != null)
            {
            	crossImg.recycle();
            	crossImg = null;
            }
            
            if (rectImg != null)
            {
            	rectImg.recycle();
            	rectImg = null;
            }
                
            if (actionImg != null)
            {
            	actionImg.recycle();
                actionImg = null;
            }
            
            if (actionImg_B != null)
            {
            	actionImg_B.recycle();
            	actionImg_B = null;
            }
            
            if (cardCoverImg != null)
            {
                cardCoverImg.recycle();
                cardCoverImg = null;
            }

            if (gamehelp != null)
            {
            	gamehelp.recycle();
            	gamehelp = null;
            }

            if (gamehelpButton != null)
            {
            	gamehelpButton.recycle();
            	gamehelpButton = null;
            }
            if (gamehelpLeftArrow != null)
            {
            	gamehelpLeftArrow.recycle();
            	gamehelpLeftArrow = null;
            }
            if (gamehelpRightArrow != null)
            {
            	gamehelpRightArrow.recycle();
            	gamehelpRightArrow = null;
            }
            
            if (userFrame != null)
            {
            	userFrame.recycle();
            	userFrame = null;
            }
            
            if (cant_kick != null)
            {
            	cant_kick.recycle();
            	cant_kick = null;
            }

            // Players are dropped after their images are freed, because the per-seat loop above
            // reads hand.players.
            hand.players = null;

            cardPosition_seats_ani_offset = null;
            potPosition_seats_ani_offset = null;

            // Clears the touch block so the next table session starts accepting touches.
            dialogShow = false;
        }
        catch (Exception e)
        {
            Platform.myLog("RELEASE TABLE ERROR!!!");
            e.printStackTrace();
        }

    }

    /**
     * Applies a server buy-in result to seat state and then queues the UI image for the seated
     * user. Any exception, such as a uid missing from loggedin_users, is printed and skips all
     * later steps, including the UI message.
     */
    public void userBuyIn(PokerProtos.ResultUserBuyin result)
    {
        try
        {
            Platform.log3(" result  = " + result.getUid());
            Platform.log3("seat = " + result.getSeatPos() + " ; stack = " + result.getStack());
            // All seat changes need a seat position; without one, only the UI message part below
            // runs.
            if (result.hasSeatPos())
            {
                if (result.hasUid())
                {
                    // The seat takes the logged-in user object for that uid. Its image is created
                    // and its seat_pos is set to match the result.
                    seat[result.getSeatPos()] = (ClientUser) Main.instance.room.loggedin_users.get(result.getUid());
                    Platform.log("seat[" + result.getSeatPos() + "] = " + seat[result.getSeatPos()]);
                    seat[result.getSeatPos()].createImage();
                    seat[result.getSeatPos()].setSeat_pos(result.getSeatPos());
                    for (int i = 0; i < Main.instance.room.playerUsers.size(); i++)
                    {
                        Platform.log("playerUsers[" + i + "] = " + Main.instance.room.playerUsers.get(i).getName());
                    }
                     
                    // Entries with the same uid are removed before the user is appended, so the
                    // buyer moves to the end of playerUsers.
                    for (int i = 0; i < Main.instance.room.playerUsers.size(); i++)
                    {
                        if (Main.instance.room.playerUsers.get(i).getUid() == seat[result.getSeatPos()].getUid())
                        {
                            Main.instance.room.playerUsers.removeElementAt(i);
                        }
                    }
                    Main.instance.room.playerUsers.add(seat[result.getSeatPos()]);
                    seat[result.getSeatPos()].faceUrl = "";
                }

                // A new stack also clears any hand or round bet left on the player slot, so a
                // fresh buy-in starts with no chips in front of the seat.
                if (result.hasStack())
                {
                    seat[result.getSeatPos()].setStack(result.getStack());
                    seat[result.getSeatPos()].setShowStack(result.getStack());

                    hand.players[result.getSeatPos()].setStack(result.getStack());

                    if(hand.players[result.getSeatPos()].getHand_betting_chips() != 0)
                        hand.players[result.getSeatPos()].setHand_betting_chips(0);

                    if(hand.players[result.getSeatPos()].getRound_betting_chips() != 0)
                        hand.players[result.getSeatPos()].setRound_betting_chips(0);
                }

                // For the local user's own buy-in: record the seat, rotate the layout so it sits
                // at place seat_num/2, note the first buy-in time in test mode, play the chip
                // sound, and request new faces on the next paint.
                if (result.getUid() == Main.instance.uid_mySelf)
                {
                    Main.instance.mySeatId = result.getSeatPos();

                    switch (Main.instance.room.getSeat_num())
                    {
                        case 9:
                            getNewPosition_9(Main.instance.mySeatId);
                            break;
                        case 5:
                            getNewPosition_5(Main.instance.mySeatId);
                            break;
                    }

                    if(Main.instance.action_test)
                    {
                        if(Main.instance.buyInTime == 0)
                            Main.instance.buyInTime = System.currentTimeMillis();
                    }

                    Main.instance.sound_chips_on_table.start();

                    // While a hand is in play (any stage except starting, not started or
                    // showdown), shows a HIGH-priority message to the new player.
                    if(hand.Status != GameHandStage.GAME_HAND_STAGE_STARTING_HAND
                            && hand.Status != GameHandStage.GAME_HAND_STAGE_NO_START
                            && hand.Status != GameHandStage.GAME_HAND_STAGE_SHOWDOWN)
                        gmessage.throwMessage(GameMessage.HIGH, "\u7b49\u5f85\u672c\u8f6e\u6e38\u620f\u7ed3\u675f\u540e\u5f00\u59cb");

                    reGetNewface = true;
                }
            }

            Message msg;
            msg = new Message();
            // The local user gets the big image, and any seat that was shown big before is set
            // back to face state 0.
            if (result.getUid() == Main.instance.uid_mySelf)
            {
                msg.what = TexasHandleMessage.ADDPLAYERBIGIMAGE;
                if(lastBigIndex != -1 && seat[lastBigIndex] != null && seat[lastBigIndex].userface.face != null)
                {
                	seat[lastBigIndex].userface.setState(0);
                }
            }
            else if (hand.players[result.getSeatPos()].getNewSeatPos() == Main.instance.room.getSeat_num() / 2 && Main.instance.mySeatId == -1)
            {
                // Another user who lands at the center place while the local user has no seat gets
                // the big image, and that seat is remembered in lastBigIndex.
                msg.what = TexasHandleMessage.ADDPLAYERBIGIMAGE;
                lastBigIndex = result.getSeatPos(); 
            }
            else
                msg.what = TexasHandleMessage.ADDPLAYERIMAGE;

            msg.obj = seat[result.getSeatPos()];
            Platform.androidUIhander.sendMessage(msg);

            // Only the local user's buy-in can end the auto-start wait by switching the game state
            // to running.
            if(Main.instance.autoStartGame && result.getUid() == Main.instance.uid_mySelf)
            {
                Main.instance.s_gameState = Main.ST_RUN;
                Main.instance.autoStartGame = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void paint(PlatformGraphics g)
    {
    	// The screen is cleared to black and the table drawn before the try, so these show even
    	// when no room is loaded.
    	g.setColor(0);
    	g.fillRect(0, 0, Platform.getDisplayWidth(), Platform.getDisplayHeight());
    	
        g.drawImage(tabelImage, tablePositong[0], tablePositong[1], 3);
        try
        {
            // Returning here also skips the second try block, so pot, messages, controls and the
            // back button are not drawn without a room or with a seat count other than 9 or 5.
            if(Main.instance.room == null) return;

            if (Main.instance.room.getSeat_num() != 9 && Main.instance.room.getSeat_num() != 5)
                return;
            int j;
            int ix = 0, iy = 0;
            for (j = 0; j < Main.instance.room.getSeat_num(); j++)
            {
                ix = hand.players[j].getPlayerX();
                iy = hand.players[j].getPlayerY();

                // The seat at rotated place seat_num/2 uses the big seat graphics, and its name
                // and stack texts sit further from the center (60 and 57 pixels instead of 40 and
                // 36).
                if(hand.players[j].getNewSeatPos() == Main.instance.room.getSeat_num()/2)
                	hand.players[j].drawBigSeat(g, ix, iy);
                else
                	hand.players[j].drawSeat(g, ix, iy);

                if (seat[j] != null)
                {
                    // The user's seat coordinates are refreshed from the player slot every frame,
                    // so they follow any rotation.
                    seat[j].seatX = ix;
                    seat[j].seatY = iy;
                    
                    // Replaces the face for the seat's new place once after a buy-in; reGetNewface
                    // is cleared only after the whole loop finishes.
                    if(reGetNewface)
                    	seat[j].changeface(hand.players[j].getNewSeatPos());
                	
                    seat[j].paint(g, hand.players[j].getNewSeatPos());

                    // When the player slot has a uid, only the name is drawn. When its uid is 0,
                    // the stack is also drawn and, at showdown, the won stack.
                    if(hand.players[j].getUid() != 0)
                    {
                        g.setColor(0xffffff);
                        if (hand.players[j].getNewSeatPos() != Main.instance.room.getSeat_num()/2)
                        {
                            // VIP levels 1, 2 and 3 draw the name in red; the color is set back to
                            // white right after.
                            if(seat[j].getVip() == 1 || seat[j].getVip() == 2
                            		|| seat[j].getVip() == 3)
                            		g.setColor(0xff0000);
                            
                        	g.drawString(seat[j].getPaintName(), (ix), (iy - 40), 3);
                        	g.setColor(0xffffff);
                        }
                        else
                        {
                            if(seat[j].getVip() == 1 || seat[j].getVip() == 2
                            		|| seat[j].getVip() == 3)
                            		g.setColor(0xff0000);
                            
                        	g.drawString(seat[j].getPaintName(), (ix), (iy - 60), 3);
                        	g.setColor(0xffffff);
                        }

                    }
                    else
                    {
                        g.setColor(0xffffff);
                        if (hand.players[j].getNewSeatPos() != Main.instance.room.getSeat_num()/2)
                        {
                            if(seat[j].getVip() == 1 || seat[j].getVip() == 2
                            		|| seat[j].getVip() == 3)
                            		g.setColor(0xff0000);
                            
                        	g.drawString(seat[j].getPaintName(), (ix), (iy - 40), 3);
                        	g.setColor(0xffffff);
                        	g.drawString(Utils.getChipsString(seat[j].getStack()) , (ix), (iy + 36 - 5), 3);
                        }
                        else
                        {
                            if(seat[j].getVip() == 1 || seat[j].getVip() == 2
                            		|| seat[j].getVip() == 3)
                            		g.setColor(0xff0000);
                            
                        	g.drawString(seat[j].getPaintName(), (ix), (iy - 60), 3);
                        	g.setColor(0xffffff);
                        	g.drawString(Utils.getChipsString(seat[j].getStack()) , (ix), (iy + 57 - 5), 3);
                        }
                        
                        if(Main.instance.table.hand.Status == GameHandStage.GAME_HAND_STAGE_SHOWDOWN )
                        {
                            hand.players[j].drawWonStack(g);
                        }
                    }

                    try
                    {
                        // The turn marker is drawn only on the seat matching the current round's
                        // next action seat, and only while a hand is in play. An exception here is
                        // caught per seat, so the other seats still draw.
                        if (hand != null && hand.getCurRound() != null && j == hand.getCurRound().getNextActionSeat()
                                && hand.Status != GameHandStage.GAME_HAND_STAGE_STARTING_HAND && hand.Status != GameHandStage.GAME_HAND_STAGE_NO_START && hand.Status != GameHandStage.GAME_HAND_STAGE_SHOWDOWN)
                        {
                            g.setColor(0xffff00);
                            hand.getNowWaitTime(hand.players[j].getNewSeatPos());
                            
                            if(hand.players[j].getNewSeatPos() != Main.instance.room.getSeat_num()/2)
                            {
	                            g.drawImage(seat_shine, ix, iy, 1 | 2);
	                            g.drawImage(actionImg, ix, (iy - 55), 1 | 0x10);
	                            // Once cards are fully sent, the turn timer clock is drawn. Before
	                            // that, the first action name of the current round is shown in
	                            // black instead.
	                            if(hand.sendCardState == ClientHand.SEND_CARD_OVER)
	                            {
	                            	TimeInfo.drawClock(g, ix - 55, iy - 50);
	                            }
	                            else
	                            {
	                                g.setColor(0x000000);
	                                g.drawString(hand.cur_round.actionName[0], 
	                                		ix,
	                                		iy - 50, 1 | 0x10);
	                            }
	                            
                            }
                            else
                            {
                            	g.drawImage(seat_shine_B, ix, iy, 1 | 2);
	                            g.drawImage(actionImg_B, ix , (iy - 75), 1 | 0x10);
	                            if(hand.sendCardState == ClientHand.SEND_CARD_OVER)
	                            {
	                            	TimeInfo.drawClock_B(g, ix - 85, iy - 70);
	                            }
	                            else
	                            {
	                                g.setColor(0x000000);
	                                g.drawString(hand.cur_round.actionName[0], 
	                                		ix,
	                                		iy - 65,
	                                		1 | 0x10);
	                            }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Platform.log(" e time = " + e.toString());
                    }

                }
            }
            reGetNewface = false;
        }
        catch (Exception t)
        {
            Platform.log("touch pain t e = " + t.toString());
            t.printStackTrace();
        }
        
        try
        {
            if (hand != null)
            {
                // The pot chips and the total are drawn only when showPots is above 0.
                if (hand.showPots > 0)
                {
                	ChipsManager.drawGameChips(g, hand.showPotsM, potX, potY);
                    g.setColor(16776960);
                    g.drawString("" + hand.showPots, potX, potY + 5, 3);
                }
                hand.paint(g);
            }

            TexasHandleMessage.gameExpress.paint(g.canvas);

            gmessage.paint(g);

            if(hand.youwinStart)
            {
                // Elapsed time is split into four frames over 1500 ms, so frames change every 375
                // ms and stay on frame 3 after that. Example: 800 ms gives 4*800/1500 = 2.
                int id = (int) (4L * (TimeInfo.currentTimeMillis() - hand.youwinStartTime) / 1500L);
                if(id > 3)
                    id = 3;
                g.drawImage(youwinImg[id], (Platform.getDisplayWidth() >> 1), (Platform.getDisplayHeight() >> 1) + 100, 33);
            }

            if(openDialogFunction)
            {
	            // The board image is drawn from the bottom-left corner, and drawRegion draws it
	            // again from the bottom-right corner with transform 2.
	            g.drawImage(buttonBoard, 0, Platform.getDisplayHeight(), 4 | 0x20);
	            g.drawRegion(buttonBoard, 0, 0,
	            		buttonBoard.getWidth(), buttonBoard.getHeight(),
	            		2,
	            		Platform.getDisplayWidth(), Platform.getDisplayHeight(),
	            		8 | 0x20);

	            g.drawImage(button[0], 0, Platform.getDisplayHeight(), 4 | 0x20);
	            g.setFontSize(24);
	            g.setColor(-1);
	            // The label is centered on the chat button; its touch area is checked in
	            // pointerPressed.
	            g.drawString(R.string.chat, Main.instance.table.button[0].getWidth() >> 1, (Platform.getDisplayHeight() - (button[0].getHeight() >> 1)), 1 | 2);
            }
            
            // With help open, the panel is drawn at the top left with its button just right of it.
            // With help closed, only the button and a right arrow are drawn.
            if(gamehelpOpen)
            {
            	g.drawImage(gamehelp, 0, 0, 0);
            	g.drawImage(gamehelpButton, gamehelp.getWidth(), 0, 0);
            	g.drawImage(gamehelpLeftArrow, gamehelp.getWidth() + 11, 30, 0);
            }
            else
            {
            	g.drawImage(gamehelpButton, 0, 0, 0);
            	g.drawImage(gamehelpRightArrow, 11, 30, 0);
            }
            
            // The back-to-hall button is hidden while the local user is seated and all in;
            // backHall ignores presses in the same case.
            if(Main.instance.mySeatId == -1 || hand.players[Main.instance.mySeatId].getIs_allin() != 1)
            	g.drawImage(backHallImage, Platform.getDisplayWidth(), 2, 24);
        }
        catch (Exception e)
        {
            Platform.myLog("paint table error");
            e.printStackTrace();
        }
    }

    public void pointerPressed(int my_mouseX , int my_mouseY)
    {
        // Touch handling runs in order: dialog block, chat area, help panel, then back button,
        // stand up and seats. The chat and help branches return early.
        if(dialogShow)
            return;
        
        // The chat area is a 90 by 165 pixel strip at the bottom left. It is checked before
        // anything else, so it wins over any seat under it.
        if(openDialogFunction && Utils.inRect(my_mouseX, my_mouseY, 0, Platform.getDisplayHeight() - 165, 90, 165))
        {
            Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.SHOWDIALOG);
            return;
        }
        
        if(gamehelpOpen)
        {
        	// While help is open, a touch on the panel or on its button closes it and ends
        	// handling. Touches elsewhere fall through to the normal checks.
        	if(Utils.inRect(my_mouseX, my_mouseY, 0, 0, gamehelp.getWidth(), gamehelp.getHeight()))
        	{
        		gamehelpOpen = false;
                if(Main.instance.action_test)
                {
                    PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf, 2, 5, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1));
                }
        		return;
        	}
        	else if(Utils.inRect(my_mouseX, my_mouseY, gamehelp.getWidth(), 0, gamehelpButton.getWidth(), gamehelpButton.getHeight()))
        	{
        		gamehelpOpen = false;
                if(Main.instance.action_test)
                {
                    PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf, 2, 5, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1));
                }
        		return;
        	}
        }
        else if(Utils.inRect(my_mouseX, my_mouseY, 0, 0, gamehelpButton.getWidth(), gamehelpButton.getHeight()))
        {
        	// With help closed, the top-left button opens it and ends handling.
        	gamehelpOpen = true;
            if(Main.instance.action_test)
            {
                PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf, 2, 5, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1));
            }
    		return;
        }
        
        // The back button check and standup run for every remaining touch, and the seat check
        // still runs after them.
        backHall(my_mouseX, my_mouseY);
        standup(my_mouseX, my_mouseY);
        int i;
        if(Main.instance.room != null)
        {
	        for(i = 0; i < Main.instance.room.getSeat_num(); i++)
	        {
                // The hit box is the normal seat image's size centered on the player's position,
                // even for the big seat, and the first matching seat ends the loop.
                if(Utils.inRect(my_mouseX, my_mouseY,
                		hand.players[i].getPlayerX() - (seatImage_W.getWidth() >> 1),
                		hand.players[i].getPlayerY() - (seatImage_W.getHeight() >> 1),
                		seatImage_W.getWidth(),
                		seatImage_W.getHeight()))
                {
                	// The player's own seat_pos is passed, not the loop index, so the prompt
                	// targets the seat the player slot stands for.
                	pressedSeat(hand.players[i].getSeat_pos());
                	break;
                }
	        }
        }
        
        }
    public void backHall(int x, int y) {
        // The hit rectangle is the back image's size at the top-right corner, where paint places
        // it with anchor 24.
        if(Utils.inRect(x, y,
                Platform.getDisplayWidth() - backHallImage.getWidth(),
                0,
                backHallImage.getWidth(),
                backHallImage.getHeight()))
        {
        	// Leaving is allowed when the local user has no seat, or when they are seated but not
        	// all in.
        	if(Main.instance.mySeatId == -1)
        	{
        		Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.BACKTOHALL);
        	}
            else if(hand.players[Main.instance.mySeatId].getIs_allin() != 1)
            {
            	Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.BACKTOHALL);
        	}
        }
	}
    public void standup(int x, int y) {
	}

	public void pressedSeat(int seatId)
    {
		try{
        // A bankroll above the room's maximum blocks seating; a maximum of 0 means there is no
        // cap.
        if (Main.instance.room.getMax_bankroll() != 0 && Main.instance.room.myself.getBankroll() > Main.instance.room.getMax_bankroll())
        {
            Platform.androidUIhander.sendEmptyMessage(TexasHandleMessage.GAME_HIGH_BANKROLL);
            return;
        }
        Platform.log("seatId = " + seatId);
        // The seat counts as free when its player slot has uid 0 or has stood up, seat has no
        // user, and the local user is not already seated.
        if ((hand.players[seatId].getUid() == 0 || (hand.players[seatId].getUid() != 0 && hand.players[seatId].getIs_standup() == 1)) 
        	&& seat[seatId] == null && Main.instance.mySeatId == -1)
        {
            // The buy-in prompt needs a bankroll of at least the room's minimum buy-in; otherwise
            // the no-stacks alert is shown.
            if (Main.instance.room.myself.getBankroll() >= Main.instance.room.getMin_buyin())
            {
                PokerProtos.UserBuyin.Builder ub = PokerProtos.UserBuyin.newBuilder();
                ub.setTableId(tableId);
                ub.setSeatPos(seatId);
                Platform.log3("buyIn ");
                Platform.log3("buyIn getLast_bb = " + Main.instance.room.myself.getLast_bb());
                Platform.log3("buyIn room getBb = " + Main.instance.room.getBb());
                
                // The last stack is reused only when the previous big blind is not above this
                // room's, and the last buy-in was under 600 seconds ago. Example: now_ts 10000 and
                // last_ts 9500 differ by 500, so the last stack is set.
                if (Main.instance.room.myself.getLast_bb() <= Main.instance.room.getBb())
                {
                	int now_ts = (int)( TimeInfo.currentTimeMillis() / 1000);
                	Platform.log3("now_ts = " + now_ts);
                	Platform.log3("getLast_ts = " + Main.instance.room.myself.getLast_ts());
                	if(now_ts - Main.instance.room.myself.getLast_ts() < 10 * 60)
                	{
                        Platform.log3("buyIn last = " + Main.instance.room.myself.getLast_stack());
                        ub.setStack( (int)Main.instance.room.myself.getLast_stack());
                	}
                }
                // The chosen seat is stored for systemAutoBuyIn, and the Vector is refilled with
                // the builder first and the local user second for the alert.
                this.seatId = seatId;
                pressedSeat.clear();
                pressedSeat.add(ub);
                pressedSeat.add(Main.instance.room.myself);
                Platform.aam.throwAlertMessage(AlertMessageType.GAME_BUYINMESSAGE, "BUY IN", pressedSeat);
                Main.instance.sound_player_menu_appear.start();
                if(Main.instance.action_test)
                {
                    PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf, 2, 6, 0, 
                    		Main.instance.userType, -1, -1, -1, Main.instance.room.myself.getHands_played(), Main.instance.room.playerUsers.size(), -1, -1, -1));
                }
            }
            else
            {
                Platform.aam.throwAlertMessage(AlertMessageType.GAME_BUYIN_NO_STACKS, "NO STACKS", pressedSeat);
                Main.instance.sound_player_menu_appear.start();
                if(Main.instance.action_test)
                {
                    PokerNetUtils.http_action.send(UserActionUrl.getActrionUrl(Main.instance.uid_mySelf, 2, 8, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1));
                }
            }
        }
        else if (seat[seatId] != null && seat[seatId].getUid() != 0)
        {
            // An occupied seat opens the properties alert with the same Vector, left as it was,
            // and records which seat was pressed.
            Platform.aam.throwAlertMessage(AlertMessageType.USER_PROPERTIES, "USER PROPERTIES", pressedSeat);
            pressedSeatId = seatId;
            Main.instance.sound_player_menu_appear.start();
        }
		}catch(Exception e)
		{
			// Any exception, such as a null room.myself, is printed and no alert is shown.
			e.printStackTrace();
		}
        
    }

    public void systemAutoBuyIn(long minBuyIn)
    {
        // Sends a buy-in of exactly minBuyIn for the seat last stored by pressedSeat, packed as a
        // buy-in command and sent over TCP.
        PokerProtos.UserBuyin.Builder ub = PokerProtos.UserBuyin.newBuilder();
        ub.setTableId(tableId);
        ub.setSeatPos(seatId);
        ub.setStack(minBuyIn);
        byte pack[] = PokerNetUtils.getPackage(PokerCMDType.CMD_TYPE_BUYIN, ub.build().toByteArray());
        PokerNetUtils.tcp.send(pack);
    }

    public void rest()
    {

    }

    // Rotates the UI positions so that the given seat is shown at the bottom-center place
    public void getNewPosition_9(int seat_id)
    {
        int i, j, k;
        for(i = 0; i < hand.players.length; i++)
        {
            // Every player is reset to its rest position before the new places are assigned.
            hand.players[i].reSetRestPosition();
        }

        // Rotates each seat index j to place (j + 4 - seat_id) mod 9, so seat_id lands on place 4.
        // Example: seat_id 1 gives a shift of 3, so seat 1 goes to place 4 and seat 7 goes to
        // place 1.
        if(seat_id < 4)
        {
            i = 4 - seat_id;
            for(j = 0; j < 9; j++)
            {
                if(j + i >= 9)
                    k = j + i - 9;
                else
                    k = j + i;
                hand.players[j].setPlayerUINewposition(k);
            }
            changeNewPosition = true;
        }
        else
        {
            // For seat_id 4 or more the shift is 0 or negative; sums of 0 or below wrap by adding
            // 9, and a result of 9 becomes 0. Example: seat_id 6 gives a shift of -2, so seat 6
            // goes to place 4, seat 0 to place 7 and seat 2 to place 0.
            i = 4 - seat_id;
            for(j = 0; j < 9; j++)
            {
                if(j + i <= 0)
                {
                    k = j + i + 9;
                    if(k == 9)
                        k = 0;
                }
                else
                    k = j + i;
                hand.players[j].setPlayerUINewposition(k);
            }
            changeNewPosition = true;
        }
    }

    // Rotates the UI positions so that the given seat is shown at the bottom-center place
    public void getNewPosition_5(int seat_id)
    {
        int i, j, k;
        for(i = 0; i < hand.players.length; i++)
        {
            hand.players[i].reSetRestPosition();
        }

        if(seat_id < 2)
        {
            // Same rotation on five seats: seat j goes to place (j + 2 - seat_id) mod 5, so
            // seat_id lands on place 2. Example: seat_id 0 sends seat 3 to place 0.
            i = 2 - seat_id;
            for(j = 0; j < 5; j++)
            {
                if(j + i >= 5)
                    k = j + i - 5;
                else
                    k = j + i;
                hand.players[j].setPlayerUINewposition(k);
            }
            changeNewPosition = true;
        }
        else
        {
            // Example: seat_id 4 gives a shift of -2, so seat 4 goes to place 2, seat 1 to place 4
            // and seat 2 to place 0 after wrapping 5 to 0.
            i = 2 - seat_id;
            for(j = 0; j < 5; j++)
            {
                if(j + i <= 0)
                {
                    k = j + i + 5;
                    if(k == 5)
                        k = 0;
                }
                else
                    k = j + i;
                hand.players[j].setPlayerUINewposition(k);
            }
            changeNewPosition = true;
        }

    }
    @Override
    public void getNetData(byte abyte0[])
    {
    	
    }
}
