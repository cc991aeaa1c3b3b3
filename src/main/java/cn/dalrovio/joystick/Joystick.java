package cn.dalrovio.joystick;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

/**
 * Touch joystick. The knob is clamped to a circle around centerPoint, and full turns are counted
 * quadrant by quadrant while the touch stays outside the circle.
 */
public class Joystick {
	//是否进行盘旋圈计数（true：计数，false：不计数）
	boolean needRemCirclingNum=true;
	//遥感的活动状态（false：不活动，true：活动）
	boolean active;
	//遥感所在的中心点
	Point centerPoint;
	
	//clockwise:true:顺时针方向移动,false:没有顺时针方向移动
	boolean clockwise;
	//counterclockwise:true:逆时针时针方向移动,false:没有逆时针方向移动
	boolean counterclockwise;
	
	//clockwiseCirclingNum :定义计数顺时针盘旋圈的次数
	int clockwiseCirclingNum;
	//counterclockwiseCirclingNum: 定义计数逆时针针盘旋圈的次数
	int counterclockwiseCirclingNum;
	
	//beginRemCirclingNum: 定义是否要进行盘旋圈的计数为真
	boolean beginRemCirclingNum;
	
	boolean degree90;
	boolean degree180;
	boolean degree270;
	boolean degree0;
	//标记当前位置所在的象限：1，2，3，4象限
	byte circState=-1;
	byte lastcircState;
	boolean ok;
	
	//摇杆半径
	float radius;
	//摇杆当前位置
	Point currentPoint;
	
	double angleNow360;
	double angleNow180;
	double angleStart180;
	// the angle at the previous move outside the circle
	double angleLast180;
	
	public boolean initCirc=false;
	
	private Paint paint = new Paint();
	private Point temp;
	
	/**
	 * 根据摇杆的中心点，初始化摇杆信息
	 * @param aPoint
	 */
	public void initWithCenter(Point aPoint, float aRadius){
		// currentPoint starts as the same Point object as centerPoint. The knob is only moved by
		// assigning new Points, so the center itself is not altered.
		centerPoint = aPoint;
		radius = aRadius;
		active = false;
		currentPoint = centerPoint;
	}
	/**
	 * 激活摇杆
	 */
	public void active(){
		if(!active){
			active = true;
		}
	}
	
	/**
	 * 非激活状态，摇杆失效
	 */
	public void inactive(){
		if(active){
			active = false;
		}
	}
	
	/**
	 * 捕获Touch Began事件，判断事件处于摇杆的什么位置，并设置交互状态
	 * @param touchx
	 * @param touchy
	 * @return true，捕获事件，否则，不捕获此事件
	 */
	public boolean ccTouchBegan(int touchx,int touchy) {
		boolean bRet = false;				
		if (!active) {	//不处于激活状态，摇杆事件不触发
			bRet = false;
		} else {							
			final Point touchPoint = new Point(touchx , touchy);
			// A touch exactly on the rim (distance == radius) is still captured.
			if (ccpDistance(touchPoint,centerPoint) > radius) {	//判断，touchBeganPoint 是否处在摇杆外部，即，如果距离大于摇杆半径，则为在外部
				bRet = false;
			} else {				
				currentPoint = touchPoint;
				bRet = true;
			}
		}

		return bRet;
	}
	
	/**
	 * 根据触摸点计数逆时针盘旋圈数
	 * @param touchPoint:触摸点
	 */
	public void counterCountClockwiseNum(Point touchPoint)
	{  
		 
		if(needRemCirclingNum){ 
			if(initCirc==false){
				clockwise=false;
				counterclockwise=false;
				clockwiseCirclingNum=0;
				counterclockwiseCirclingNum=0;
				// Quadrant bounds here are (low, high], the reverse of countClockwiseNum. An angle
				// of exactly 90 is quadrant 1 here but quadrant 2 there.
				angleStart180=getAngle180(centerPoint.x,centerPoint.y,touchPoint.x , touchPoint.y);
				//角度是刻度，不是弧度，是-180到180
				//标记当前位置所在的象限
				beginRemCirclingNum=true;
				//第一象限
				if((angleStart180>0)&&angleStart180<=(90))
				{
					circState=1;
					lastcircState=2;
				}
				//第二象限
				else if((angleStart180>90)&&(angleStart180<=(180)))
				{
					circState=2;
					lastcircState=3;
				}
				//第三象限
				else if((angleStart180>(-180))&&(angleStart180<=(-90)))
				{
					circState=3;
					lastcircState=4;
				}
				//第四象限
				else if((angleStart180>-90)&&(angleStart180<=(0)))
				{
					circState=4;
					lastcircState=1;
				}
				initCirc=true;
			}				
  
				if(initCirc){		
						//逆时针	
						if(Math.sin(Math.toRadians(angleNow180-(ok?angleLast180:angleStart180)))<0)
						{
							// Until a turn crosses its first boundary, an angle below the anchor
							// (the sine keeps this true across ±180) marks counterclockwise, and
							// after that a move below the previous angle does. If
							// clockwise was set, progress is dropped and the next call re-anchors
							// at the current touch.
							counterclockwise=true;
						    if(clockwise==true){
					          clockwise=false;
						      clean();
							  initCirc=false;
							}
						}
						if(counterclockwise&&(initCirc==true))
						{
							switch(circState)
							{
							case 1:
								if( circState!=1&&lastcircState!=2){
									clean();
								}
								else if(angleNow180>(-90)&&(angleNow180<=(0))&&degree0==false)
								{
									degree0=true;
									ok=true;
									lastcircState=1;
									circState=4;
								}
								break;
							case 4:
								if( circState!=4&&lastcircState!=1){
									clean();
								}
								else if(angleNow180>(-180)&&(angleNow180<=(-90))&&degree270==false)
								{
									degree270=true;
									ok=true;
									lastcircState=4;
									circState=3;
								}
								break;
							case 3:
								if( circState!=3&&lastcircState!=4){
									clean();
								}
								else if(angleNow180>(90)&&(angleNow180<=(180))&&degree180==false)
								{
									degree180=true;
									ok=true;
									lastcircState=3;
									circState=2;
								}
								break;
							case 2:
								if( circState!=2&&lastcircState!=3){
									clean();
								}
								else if(angleNow180>(0)&&(angleNow180<=(90))&&degree90==false)
								{
									degree90=true;
									ok=true;
									lastcircState=2;
									circState=1;
								}
								break;
							default:
								break;
							}
 		                                // Increments only when ok and all four degree flags are
 		                                // set and the angle is at or below the start. All of them
 		                                // are then cleared for the next turn.
 		                                if(ok&&degree0&&degree90&&degree180&&degree270&&(angleNow180<=angleStart180))
 		                                {
 			                                ok=false;
 	 		                                degree0=false;
 	 		                                degree90=false;
 	 		                                degree180=false;
 	 		                                degree270=false;
 		                                	counterclockwiseCirclingNum++;
 		                                	
 			                            }
						}	
				
				  }							
			
			
		}	
	
	}
    /**
     * 根据触摸点计数顺时针盘旋圈数
     * @param touchPoint:触摸点
     */
	public void countClockwiseNum(Point touchPoint)
	{  
		 
		if(needRemCirclingNum){ 
			if(initCirc==false){
				clockwise=false;
				counterclockwise=false;
				clockwiseCirclingNum=0;
				counterclockwiseCirclingNum=0;
				// The anchor is fixed once per gesture, or again after a direction change.
				// Quadrants are [0,90)=1, [90,180]=2, [-180,-90)=3 and [-90,0)=4. An angle of
				// NaN matches none of them, so circState keeps its prior value
				// and the switch takes no step until initCirc is cleared.
				angleStart180=getAngle180(centerPoint.x,centerPoint.y,touchPoint.x , touchPoint.y);
				//角度是刻度，不是弧度，是-180到180
				//标记当前位置所在的象限
				beginRemCirclingNum=true;
				//第一象限
				if((angleStart180>=0&&angleStart180<(90)))
				{
					circState=1;
					lastcircState=4;
				}
				//第二象限
				else if((angleStart180>=90)&&(angleStart180<=(180)))
				{
					circState=2;
					lastcircState=1;
				}
				//第三象限
				else if((angleStart180>=(-180))&&(angleStart180<(-90)))
				{
					circState=3;
					lastcircState=2;
				}
				//第四象限
				else if((angleStart180>=-90)&&(angleStart180<(0)))
				{
					circState=4;
					lastcircState=3;
				}
				initCirc=true;
			}				
				if(initCirc){
					//	顺时针
							if(Math.sin(Math.toRadians(angleNow180-(ok?angleLast180:angleStart180)))>0)
							{
								// Until a turn crosses its first boundary, an angle above the
								// anchor (the sine keeps this true across ±180) counts as
								// clockwise, and after that a move above the previous angle does.
								// On the anchoring call both angles come from the same
								// touch and are equal, so direction is only decided on the next move.
								clockwise=true;
								if(counterclockwise==true){
							       counterclockwise=false;
							      clean();
								  initCirc=false;
								}
							}
							
							if(clockwise&&(initCirc==true))
							{
								// Each case waits for the angle to enter the next quadrant
								// (1→2→3→4→1), sets that boundary's flag and ok, and advances
								// circState. A start at 45 steps at 90, -180, -90 and 0.
								switch(circState)
								{
								  case 1:
		                              if( circState!=1&&lastcircState!=4){
		                                  clean();
		                              }
		                              else if(angleNow180>=(90)&&(angleNow180<180)&&degree90==false)
		                              {
		                                 degree90=true;
		                                 ok=true;
		                                 lastcircState=1;
		                                 circState=2;
		                              }
		                              break;
								  case 2:
		                              if( circState!=2&&lastcircState!=1){
		                                  clean();
		                              }
		                              else if(angleNow180>=(-180)&&(angleNow180<(-90))&&degree180==false)
		                              {
		                                 degree180=true;
		                                 ok=true;
		                                 lastcircState=2;
		                                 circState=3;
		                              }
		                              break;
								  case 3:
									  if( circState!=3&&lastcircState!=2){
		                                 clean();
		                              }
		                              else if(angleNow180>=(-90)&&(angleNow180<(0))&&degree270==false)
		                              {
		                                 degree270=true;
		                                 ok=true;
		                                 lastcircState=3;
		                                 circState=4;
		                              }
		                             break;
								  case 4:
		                              if( circState!=4&&lastcircState!=3){
		                              clean();
		                              }
		                              else if(angleNow180>=(0)&&(angleNow180<(90))&&degree0==false)
		                              {
		                              degree0=true;
		                              ok=true;
		                              lastcircState=4;
		                              circState=1;
		                              }
		                              break;
								  default:
		                                break;
								}
								
		                                // A turn counts once all four boundaries were crossed and
		                                // the angle is back at or past the start. A start at 45
		                                // counts at 45 after the 0 crossing. circState is not
		                                // reset, so the next turn continues from the current
		                                // quadrant.
		                                if(ok&&degree0&&degree90&&degree180&&degree270&&(angleNow180>=angleStart180))
		                                {
			                                ok=false;
	 		                                degree0=false;
	 		                                degree90=false;
	 		                                degree180=false;
	 		                                degree270=false;
	 		                                clockwiseCirclingNum++;
		                                	
			                            } 
								 
							}	
				}
					
					  }							
			
			
		}
	
	public void ccTouchMoved(int touchx,int touchy) {
	      //移动点超过摇杆半径		
		  final Point touchPoint = new Point(touchx , touchy);
		if(ccpDistance(touchPoint,centerPoint) > radius)
		{
			//计算角度(180)
			angleNow180=getAngle180(centerPoint.x,centerPoint.y,touchPoint.x , touchPoint.y);
			// getRadian returns only acos, 0..π, with no sign. The sign of the vertical offset is
			// restored from touchDy below.
			double rad = getRadian(centerPoint.x,centerPoint.y,touchPoint.x , touchPoint.y);	
			
			// angleNow180 must be set before these calls, because the counting compares it against
			// the anchor.
			countClockwiseNum(touchPoint);
			counterCountClockwiseNum(touchPoint);
			// A reversal that the second call takes re-anchors here, at the touch that reversed, as
			// one that the first call takes does in the second.
			if(!initCirc) countClockwiseNum(touchPoint);
			angleLast180=angleNow180;
         
			// offsetY holds the vertical offset and offsetX the horizontal one. With radius 100 and a
			// touch straight above the center, rad = π/2, offsetX = 0 and offsetY = 100, flipped to -100
			// below, so the knob sits at (cx, cy-100).
			int offsetY = (int) (radius * Math.sin(rad));
			int offsetX = (int) (radius * Math.cos(rad));
				
				float touchDy = touchPoint.y-centerPoint.y;		//使摇杆跟着触摸点移动至一个范围时不再移动 并且是跟着是Y轴的变换而变换（并不是完全跟着触摸点移动）
				if(touchDy < 0)	//要根据Y方向的正负(即是与对称轴的什么方向)决定值的正负
				{
					offsetY*=-1;
				}
				
				//移动圈到摇杆新位置,将摇杆移动的点放在圆的圆周上
				temp=null;
				temp = new Point(offsetX+centerPoint.x, offsetY+centerPoint.y);
				currentPoint = temp;

		}
		else			
		{		//否则，移动点还在摇杆范围内
			// Inside the circle the knob follows the touch, and no turn counting happens.
			currentPoint = touchPoint;
		}
	}

	
	/**
	 * Clears the progress of the current turn only. Counts, direction flags and initCirc are kept.
	 */
	public void clean()
	{
		degree0=false;
		degree90=false;
		degree180=false;
		degree270=false;
		ok=false;
		
		circState=-1;
		lastcircState=0;
	}
	/**
	 * 获取两点连线所得的弧度
	 * @param px1第一个点X坐标
	 * @param py1第一个点Y坐标
	 * @param px2第二个点X坐标
	 * @param py2第二个点Y坐标
	 * @return两个点所得的弧度
	 */
	public double getRadian(float px1,float py1,float px2,float py2){
		// Screen y is not flipped here, unlike getAngle180. Equal points give 0/0, so the result
		// is NaN.
		float x = px2-px1;	//两点横坐标之差
		float y = py2-py1;		//两点纵坐标之差
		float hypotenuse = (float) Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));	//求两点所成直角三角形的斜边
		float cos = x/hypotenuse;	//求出弧度的余弦
		float radian = (float) Math.acos(cos);	//求出弧度
		 
		return radian;
	}
	
	
	/**
	 * 获取偏移变量
	 * 返回值类型，double变量
	 * 获取两点连线所得的角度
	 * param px1第一个点X坐标
	 * param py1第一个点Y坐标
	 * param px2第二个点X坐标
	 * param py2第二个点Y坐标
	 *  return两个点所得的角度
	 */
	public double getAngle180(float px1,float py1,float px2,float py2){
		// The result is in degrees, in (-180, 180], with y flipped so positive angles lie above
		// the first point on screen. (0,0) to (10,-10) gives 45, to (10,10) gives -45, and to
		// (-10,0) gives 180. Equal points give NaN.
		float x = px2-px1;	//两点横坐标之差
		float y = py1-py2;		//两点纵坐标之差
		float hypotenuse = (float) Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));	//求两点所成直角三角形的斜边
		float cos = x/hypotenuse;	//求出弧度的余弦
		float radian = (float) Math.acos(cos);	//求出弧度
		// This equals radian*180/π. Radian 0 gives π/0 = Infinity and 180/Infinity = 0, so
		// straight right is 0.
		float angle = (float) (180/(Math.PI/radian));	//将弧度转换成角度
		if(y<0){
			angle = -angle;
		}else if((y == 0) && (x<0)){
			angle = 180;
		}	
		return angle;
	}
	
	/**
	 * Like getAngle180, but points below map into 180..360. (0,0) to (10,10) gives 315.
	 */
	public double getAngle360(float px1,float py1,float px2,float py2){
		float x = px2-px1;	//两点横坐标之差
		float y = py1-py2;		//两点纵坐标之差
		float hypotenuse = (float) Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));	//求两点所成直角三角形的斜边
		float cos = x/hypotenuse;	//求出弧度的余弦
		float radian = (float) Math.acos(cos);	//求出弧度
		float angle = (float) (180/(Math.PI/radian));	//将弧度转换成角度
		if(y<0){
			angle = -angle+360;
		}else if((y == 0) && (x<0)){
			angle = 180;
		}	
		return angle;
	}
	
	/**
	 * 捕获Touch Ended事件，响应摇杆归位事件
	 */
	public void ccTouchEnded() {
		// Counting state is reset only when needRemCirclingNum is set. The knob always returns to
		// the center.
		if(needRemCirclingNum){
		clockwise=false;
		counterclockwise=false;
		clockwiseCirclingNum=0;
		counterclockwiseCirclingNum=0;
		beginRemCirclingNum=false;
		
			
		degree0=false;
		degree90=false;
		degree180=false;
		degree270=false;
		
		//标记当前位置所在的象限：1，2，3，4象限
		 circState=-1;
		 lastcircState=0;
		 ok=false;
		
		 initCirc=false;
		}
		//摇杆归位
		currentPoint = centerPoint;
	}
	
	/**
	 * 计算两点间距离
	 * @param p1第一个点
	 * @param p2第二个点
	 * @return两点间距离
	 */
	private float ccpDistance(Point p1, Point p2){
		float distance = (float) Math.sqrt(Math.abs(p1.x-p2.x)*Math.abs(p1.x-p2.x) + Math.abs(p1.y-p2.y)*Math.abs(p1.y-p2.y));
		return distance;
	}	

	/**
	 * 更新位置
	 */
	public void updatePos(){
		
	}
	
	/**
	 * Paint is shared, so color and style are set before each shape. The text lines show the
	 * turn-counting state.
	 */
	public void draw(Canvas canvas)
	{
		//大圆，摇杆的外框
				paint.setColor(Color.YELLOW);
				paint.setStyle(Style.STROKE);
				canvas.drawCircle(centerPoint.x, centerPoint.y, radius, paint);
				paint.setColor(Color.RED);
				paint.setStyle(Style.FILL);
				//小圆,摇杆的触摸按钮
				canvas.drawCircle(currentPoint.x, currentPoint.y, radius/4, paint);
				paint.setColor(Color.GREEN);
				canvas.drawLine(centerPoint.x, centerPoint.y, currentPoint.x, currentPoint.y, paint);
				
				paint.setColor(Color.WHITE);
				canvas.drawText(" c1= "+circState, 20, 30, paint);
				canvas.drawText(" clast= "+lastcircState, 20, 60, paint);
				canvas.drawText(" ccn= "+clockwiseCirclingNum, 100, 60, paint);
				canvas.drawText(" ccn 2= "+counterclockwiseCirclingNum, 100, 90, paint);
				canvas.drawText(" ok= "+ok, 20, 90, paint);
				canvas.drawText(" degree0= "+degree0, 20, 120, paint);
				canvas.drawText(" degree90= "+degree90, 20, 150, paint);
				canvas.drawText(" degree180= "+degree180, 20, 180, paint);
				canvas.drawText(" degree270= "+degree270, 20, 210, paint);
		
		
	}
}
