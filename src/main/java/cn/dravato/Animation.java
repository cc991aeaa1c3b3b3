/*
 * Plays one animation sequence whose data lives in a shared AnimationMgr. The manager owns the
 * per-sequence tables: image block ids, offsets, transforms, durations and body/attack boxes. Each
 * Animation keeps only a playhead (current frame, duration countdown, direction, loop, skip and
 * delay settings) and its own drawing effects. updateFrame advances the playhead by one tick per
 * call. draw builds the current frame from its image blocks, applying mirror and flip flags on top
 * of each block's own transform. The box getters return the current frame's first body or attack
 * box, adjusted for the same flags.
 */
package cn.dravato;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformGraphics;
import cn.dalrovio.platform_800x480_cn.PlatformImage;

/**
 * 动画类
 * 一帧由多个图块组合绘制
 */
public class Animation
{
    /**
     * 不翻转
     */
    public static final int NORMAL = 0;
   
    /**
     * 镜像
     */
    public static final int MIRROR = 1;
   
    /**
     * 翻转
     */
    public static final int FLIP = 2;
   
    /**
     * 不循环
     */
    public static final int LOOP_NONE = 0;
   
    /**
     * 环形循环
     */
    public static final int LOOP_RING = 1;

    /**
     * 当前绘制的块序号
     */
    private static int blockIdx;
	
	/** 
     * 图片绘制点
     */

    private static int drawX;

    /**
     * blockIdx, drawX and drawY are static, so every Animation instance shares them. draw
     * overwrites them for each block, and their values mean nothing between calls.
     */
    private static int drawY;

    /**
     * 是否循环播放
     */
    public boolean loop = true;
   
    /**
     * 该动画是否结束
     */
    public boolean _endOfAni = false;
   
    /**
     * 正向播放，反向播放
     */
    public boolean isForward = true;
   
    /**
     * 动画当前帧
     */
    public int curFrameIndex;

    /**
     * 身体框与攻击框的计算结果
     * 数组的成员依次为x坐标，y坐标，宽，高
     */
    public short[] _bodyBox = new short[4];
    /**
     * _bodyBox and _attBox are reusable output buffers. getBodyOneBox and getAttackOneBox fill and
     * return them for any flag other than NORMAL, so an array returned earlier changes on the next
     * call to the same instance.
     */
    public short[] _attBox = new short[4];

    /**
     * 是否显示外框
     */
    private boolean showBox = false;
   
    /**
     * 跳帧的index
     */
    public int skipFrameIndex = -1;
   
    /**
     * 跳几帧
     */
    public int skipNum = -1;
   
    /**
     * 指定帧的持续计数
     */
    private int frameIndexAniDelayNum = -1;

    /**
     * 需要延迟的帧索引
     */
    private int delayFrameIndex = -1;

    /**
     * mask处理
     */
    private boolean useMask = false;

    /**
     * gray, maskColor, maskAlpha and alpha only take effect inside draw, which copies them onto
     * each block image just before drawing it.
     */
    private boolean gray = false;
   
    private int maskColor = 0;
   
    /**
     * The constructors reset this to 150 as well.
     */
    private int maskAlpha = 150;
   
    /**
     * 当前帧持续计数
     */
    private int curDurationCnt;
   
    /**
     * 是否当前持续计数初始化了
     */
    private boolean duraCntInited;
	
	/**
     * 动画ID
     */
    
    private int spSpId;
	
	/** 
     * 动画分配器
     */
    private AnimationMgr aniMgr;
	
    /**
     * 动画序号
     */
   
    public int aniIndex;
	
	/** 
     * 图片透明度
     */
	
    private int alpha;
    
     /**
     * 构造器
     * @param id 动画ID
     * @param aniIndex 动画序列编号
     * @param aniMgr 动画序列管理器
     */
    protected Animation(int id, AnimationMgr aniMgr, int aniIndex)
    {
        // Both constructors start with no mask, no gray, full opacity 255, mask color 0 and mask
        // alpha 150. Playback starts at frame 0, going forward, with loop true until the manager
        // calls setLoop.
        spSpId = id;
        
		this.aniMgr = aniMgr;
       
        this.aniIndex = aniIndex;
       
        useMask = false;
       
        gray = false;
       
        alpha = 255;
		
		maskColor = 0;
       
        maskAlpha = 150;
       
    }
	/**
     * 构造器
     * @param aniIndex 动画序列编号
     * @param aniMgr 动画序列管理器
     */
    protected Animation(AnimationMgr aniMgr, int aniIndex)
    {
        // This form leaves spSpId at its default of 0.
        this.aniMgr = aniMgr;
       
        this.aniIndex = aniIndex;
       
        useMask = false;
       
        gray = false;
       
        alpha = 255;
       
        maskColor = 0;
       
        maskAlpha = 150;
       
    }

    /**
     * 释放当前动画序列所占用的内存资源
     */
   
    public void release()
    {
        // After this the manager's tables for aniIndex are null. updateFrame and draw then return
        // at once for every instance sharing this aniIndex, because both check the block table
        // first.
        aniMgr.releaseAnimation(aniIndex);
    }
   
    /**
     * 取得动画序列的帧数
     * @return
     */
   
    public int getFramecount()
    {
        // Reads the manager's block table, so loadAnimationInfo must already have filled this
        // sequence.
        return aniMgr.seqFrmBlkIdx[aniIndex].length;
    }
   
    /**
     * 判断当前是否是该动画的第一帧
     * @return
     */
   
    public boolean isFirstFrame()
    {
        return curFrameIndex == 0;
    }
   
    /**
     * 判断当前是否是该动画的结尾帧
     * @return
     */
   
    public boolean isLastFrame()
    {
        // The last index is the frame count minus one, the same bound updateFrame uses for
        // wrapping or ending.
        return curFrameIndex == aniMgr.seqFrmBlkIdx[aniIndex].length - 1;
    }
   

    /**
     * 设置是否重复
     * @param loop
     */
   
    public void setLoop(boolean loop)
    {
        this.loop = loop;
    }
   
    /**
     * 是否重复
     * @return
     */
   
    public boolean isLoop()
    {
        return loop;
    }
   
    /**
     * 动画是否结束了
     * @return
     */
   
    public boolean isEnd()
    {
        return _endOfAni;
    }

    /**
     * 设置正向或反向播放
     */
   
    public void setForward(boolean forward)
    {
        isForward = forward;
    }

    /**
     * 设置某一帧持续时间
     * @param delayFrameIndex
     * @param delayNum
     */
   
    public void setFrameDelay(int delayFrameIndex, int delayNum)
    {
        this.delayFrameIndex = delayFrameIndex;
        // A delayNum of -1 keeps the table duration. updateFrame applies the override only when
        // forward play steps onto delayFrameIndex; it is not applied on the loop wrap back to
        // frame 0 or in reverse play.
        frameIndexAniDelayNum = delayNum;
    }
   
    /**
     * 更新帧
     */
   
    public void updateFrame()
    {
        // A sequence that was never loaded, or has no frames, leaves the playhead unchanged.
        if(aniMgr.seqFrmBlkIdx[aniIndex] == null || aniMgr.seqFrmBlkIdx[aniIndex].length <= 0)
            return;
       
        // The countdown is loaded lazily on the first update after construction or
        // setCurrentFrame, so a jumped-to frame gets its own duration. Each frame stays for
        // duration+1 calls. For example, with duration 2 the count goes 2, 1, 0, and the step to
        // the next frame happens on the third call.
        if(!duraCntInited)
        {
            curDurationCnt = aniMgr.seqDurationCnt[aniIndex][curFrameIndex];
            duraCntInited = true;
        }
       
        if(isForward)
        {
            //正播
            if(curDurationCnt == 0)
            {
               
                // At the last frame a non-looping animation keeps its frame and only sets the end
                // flag. The flag stays true on later calls until setCurrentFrame clears it.
                if(curFrameIndex == aniMgr.seqFrmBlkIdx[aniIndex].length - 1)
                {
                    if(loop)
                    {
                        curFrameIndex = 0;
       
                        curDurationCnt = aniMgr.seqDurationCnt[aniIndex][curFrameIndex];
                    }
                    else
                    {
                        _endOfAni = true;
                    }
                }
                else
                {
                    // Skipping happens only when both skip fields are set and the playhead is on
                    // skipFrameIndex. For example, skipFrameIndex 2 with skipNum 3 moves from
                    // frame 2 to frame 5. The landing index must be a valid frame, because the
                    // next lines index seqDurationCnt with it.
                    if(skipFrameIndex != -1 && skipNum != -1)
                    {
                        if(curFrameIndex == skipFrameIndex)
                            curFrameIndex += skipNum;
                        else
                            ++curFrameIndex;
                    }
                    else
                        ++curFrameIndex;
       
                    // The first and last branches both load the table duration; only an override
                    // set by setFrameDelay, on the delay frame, replaces it.
                    if(frameIndexAniDelayNum == -1 && delayFrameIndex == curFrameIndex)
                        curDurationCnt = aniMgr.seqDurationCnt[aniIndex][curFrameIndex];
                    else if(frameIndexAniDelayNum != -1 && delayFrameIndex == curFrameIndex)
                        curDurationCnt = frameIndexAniDelayNum;
                    else
                        curDurationCnt = aniMgr.seqDurationCnt[aniIndex][curFrameIndex];
                }
            }
            else
                --curDurationCnt;
        }
        else
        {
               
            //反播
            if(curDurationCnt == 0)
            {
                // Reverse play mirrors forward play: from frame 0 it wraps to the last frame or
                // ends. The skip and delay settings are not consulted here.
                if(curFrameIndex == 0)
                {
                    if(loop)
                    {
                        curFrameIndex = aniMgr.seqFrmBlkIdx[aniIndex].length - 1;
                        curDurationCnt = aniMgr.seqDurationCnt[aniIndex][curFrameIndex];
                    }
                    else
                        _endOfAni = true;
                }
                else
                {
                    --curFrameIndex;
                    curDurationCnt = aniMgr.seqDurationCnt[aniIndex][curFrameIndex];
                }
            }
            else
                --curDurationCnt;
        }
    }
   
    /**
     * 设置当前帧序号
     * @param frameIndex
     */
   
    public void setCurrentFrame(int frameIndex)
    {
        // There is no range check, so frameIndex must be a valid frame for the later duration and
        // block lookups. Clearing duraCntInited makes the next updateFrame load this frame's full
        // duration.
        _endOfAni = false;
       
        curFrameIndex = frameIndex;
        duraCntInited = false;
    }
   
    /**
     * 取得当前帧序号
     * @return
     */
   
    public int getCurrentFrameIndex()
    {
        return curFrameIndex;
    }
   
    /**
     * 取得指定帧的某一个块的宽度
     * @param frameIndex
     * @param blockIndex
     * @return
     */
   
    public int getBlockWidth(int frameIndex, int blockIndex)
    {
        // The size comes from the block's image object in the manager's ImageMgr, so that image
        // must already be loaded.
        return aniMgr.imgMgr.imgs[aniMgr.seqFrmBlkIdx[aniIndex][frameIndex][blockIndex]].getWidth();
    }
   
    /**
     * 取得指定帧的某一个块的高度
     * @param frameIndex
     * @param blockIndex
     * @return
     */
   
    public int getBlockHeight(int frameIndex, int blockIndex)
    {
        return aniMgr.imgMgr.imgs[aniMgr.seqFrmBlkIdx[aniIndex][frameIndex][blockIndex]].getHeight();
    }
   
    /**
     * 取得指定帧的高度
     * @param frameIndex
     * @return
     */
   
    public int getFrameHeight(int frameIndex)
    {
        // Height is the span from the highest block top to the lowest block bottom. For example,
        // blocks at y -10 with height 20 and at y 5 with height 30 give miny -10 and maxy 35, so
        // the height is 45.
        int miny = Integer.MAX_VALUE;
        int maxy = Integer.MIN_VALUE;
        int tempMax = 0;
        for(int j = 0, blockCount = aniMgr.seqFrmBlkIdx[aniIndex][frameIndex].length; j < blockCount; ++j)
        {
            tempMax = aniMgr.seqFrmBlkyOff[aniIndex][frameIndex][j] + aniMgr.imgMgr
                    .imgs[aniMgr.seqFrmBlkIdx[aniIndex][frameIndex][j]].getHeight();
            if(tempMax > maxy)
                maxy = tempMax;
            if(aniMgr.seqFrmBlkyOff[aniIndex][frameIndex][j] < miny)
                miny = aniMgr.seqFrmBlkyOff[aniIndex][frameIndex][j];
        }
        return maxy - miny;
    }
   
    /**
     * 取得指定帧的宽度
     * @param frameIndex
     * @return
     */
   
    public int getFrameWidth(int frameIndex)
    {
        // Same span calculation on the x axis, using x offsets and image widths.
        int minx = Integer.MAX_VALUE;
        int maxx = Integer.MIN_VALUE;
        int tempMax = 0;
        for(int j = 0, blockCount = aniMgr.seqFrmBlkIdx[aniIndex][frameIndex].length; j < blockCount; ++j)
        {
            tempMax = aniMgr.seqFrmBlkxOff[aniIndex][frameIndex][j] + aniMgr.imgMgr
                    .imgs[aniMgr.seqFrmBlkIdx[aniIndex][frameIndex][j]].getWidth();
            if(tempMax > maxx)
                maxx = tempMax;
            if(aniMgr.seqFrmBlkxOff[aniIndex][frameIndex][j] < minx)
                minx = aniMgr.seqFrmBlkxOff[aniIndex][frameIndex][j];
        }
        return maxx - minx;
    }
   
    /**
     * 取得指定帧的某一块的信息
     * @param frameIndex
     * @param blockIndex
     * @return 前2位是x和y坐标，第三位是宽，第四位是高
     */
   
    public int[] getBlockData(int frameIndex, int blockIndex)
    {
        // A new array is built on each call; the x and y values are offsets from the draw anchor,
        // not screen positions.
        return new int[]
        {
            aniMgr.seqFrmBlkxOff[aniIndex][frameIndex][blockIndex],
            aniMgr.seqFrmBlkyOff[aniIndex][frameIndex][blockIndex],
            aniMgr.imgMgr.imgs[aniMgr.seqFrmBlkIdx[aniIndex][frameIndex][blockIndex]]
                    .getWidth(),
            aniMgr.imgMgr.imgs[aniMgr.seqFrmBlkIdx[aniIndex][frameIndex][blockIndex]]
                    .getHeight()
        };
    }
	
    /**
     * 渲染
     */
   
    public void draw(PlatformGraphics g, int xPos, int yPos, int aniFlag)
    {
        // Sequences without frames draw nothing, so drawing before loadAnimationInfo is harmless.
        if(aniMgr.seqFrmBlkIdx[aniIndex] == null || aniMgr.seqFrmBlkIdx[aniIndex].length <= 0)
            return;
       
        int blockCnt = aniMgr.seqFrmBlkIdx[aniIndex][curFrameIndex].length;
        blockIdx = 0;
        
        while (blockIdx < blockCnt)
        {
            PlatformImage srcImg = aniMgr.imgMgr.imgs[aniMgr.seqFrmBlkIdx[aniIndex][curFrameIndex][blockIdx]];
			srcImg.setMask(useMask);
            // imgW comes from the manager's width table. It is used both for the mirror offset and
            // as the region width in drawRegion.
            int imgW = aniMgr.imgMgr.width[aniMgr.seqFrmBlkIdx[aniIndex][curFrameIndex][blockIdx]];

            // Only bit 0 of aniFlag decides mirroring. For example, xPos 100, offset 10 and imgW
            // 30 put the block at 60..90, the reflection of 110..140 about x=100.
            switch(aniFlag & MIRROR)
            {
                case NORMAL:
                    drawX = aniMgr.seqFrmBlkxOff[aniIndex][curFrameIndex][blockIdx] + xPos;
                    break;
                case MIRROR:
                default:
                    drawX = xPos - aniMgr.seqFrmBlkxOff[aniIndex][curFrameIndex][blockIdx] - imgW;
                    break;
            }
           
            // Bit 1 flips vertically in the same way, reflecting each block about yPos using its
            // image height.
            switch(aniFlag & FLIP)
            {
                case FLIP:
                    drawY = yPos - aniMgr.seqFrmBlkyOff[aniIndex][curFrameIndex][blockIdx] - srcImg.getHeight();
                    break;
                case NORMAL:
                default:
                    drawY = aniMgr.seqFrmBlkyOff[aniIndex][curFrameIndex][blockIdx] + yPos;
                    break;
            }
			// These settings live on the shared image object, so they are set again for every
			// block on every draw. Any other block that points at the same image index picks up
			// whichever instance drew last.
			srcImg.setMask(useMask);
            srcImg.setGray(gray);
            srcImg.setAlpha(alpha);
            srcImg.setMaskAlphaColor(maskAlpha, maskColor);
			
            // 块自身的变换与绘制标志合成后的变换
            switch(aniMgr.seqFrmBlkTrans[aniIndex][curFrameIndex][blockIdx] ^ aniFlag)
            {
                // XOR lets a drawing flag cancel a block's own transform. Block transform 1 with
                // aniFlag MIRROR gives 0 and draws plainly; 1 with FLIP gives 3 and draws rotated
                // 180. Results above 3 draw nothing.
                case 0:
					g.drawImage(srcImg, drawX,drawY,0);
                    break;
                case 1:
					// Each transformed case draws the whole image as a region with anchor 0, at
					// the same position computed above.
					g.drawRegion(srcImg, 0,0,imgW,aniMgr.imgMgr.height[aniMgr.seqFrmBlkIdx[aniIndex][curFrameIndex][blockIdx]],//区域
                                     Platform.TRANS_FLIP_X, drawX, drawY,0);
                    break;
                case 2:
					g.drawRegion(srcImg, 0,0,imgW,aniMgr.imgMgr.height[aniMgr.seqFrmBlkIdx[aniIndex][curFrameIndex][blockIdx]],//区域
                                     Platform.TRANS_FLIP_Y, drawX, drawY,0);
                    break;
                case 3:
					g.drawRegion(srcImg, 0,0,imgW,aniMgr.imgMgr.height[aniMgr.seqFrmBlkIdx[aniIndex][curFrameIndex][blockIdx]],//区域
                                     Platform.TRANS_ROTATE_180, drawX, drawY,0);
                    break;
                default:
                    break;
            }
           
           
            ++blockIdx;
        }
        //绘制外框盒
       
        if(showBox)
        {
            short[] a = null, b = null;
            // Only flag values 0 to 3 fetch boxes; any other value draws no box.
            switch(aniFlag)
            {
                case NORMAL:
                    a = getAttackOneBox(aniFlag);
                    b = getBodyOneBox(aniFlag);
                    break;
                case FLIP:
                    a = getAttackOneBox(aniFlag);
                    b = getBodyOneBox(aniFlag);
                    break;
                case MIRROR:
                    a = getAttackOneBox(aniFlag);
                    b = getBodyOneBox(aniFlag);
                    break;
                case 3:
                    a = getAttackOneBox(aniFlag);
                    b = getBodyOneBox(aniFlag);
                    break;
                default:
                    break;
            }

            if(a != null)
            {
                g.setColor(0xff0000);
                // Box coordinates are relative to the anchor, so the position is added here. The
                // attack box is outlined in red and the body box in green.
                g.drawRect(a[0] + xPos, a[1] + yPos, a[2], a[3]);
            }
            if(b != null)
            {
                g.setColor(0x00ff00);
                g.drawRect(b[0] + xPos, b[1] + yPos, b[2], b[3]);
            }
        }
    }
   
    /**
     * 取得动画box
     *
     * @return box数组,下标0,1,2,3依次为x,y,右边界,下边界的值。
     */
    public short[] getSeqBox()
    {
        // Returns the manager's own array: left, top, right edge, bottom edge. It is all zeros
        // from loadAnimation until realizeAnimations computes it.
        return aniMgr.seqBox[aniIndex];
    }
   
    /**
     * 取得bodyBox
     * @param frmIndex
     * @return
     */
   
    public short[][] getBodyBox(int frmIndex)
    {
        // Returns the stored array directly. It is null for a frame whose box count in the data
        // was zero or less.
        return aniMgr.seqFrmBodyBox[aniIndex][frmIndex];
    }
   
    /**
     * 取得当前帧的BODYBOX
     * @return
     */
   
    public short[][] getBodyBox()
    {
        return aniMgr.seqFrmBodyBox[aniIndex][curFrameIndex];
    }
   
    /**
     * 取得外框盒
     * @param aniFlag
     * @return
     */
   
    public short[] getBodyOneBox(int aniFlag)
    {
        // Each null case means no body data for this sequence or frame, and the caller gets null.
        if(aniMgr.seqFrmBodyBox == null || aniMgr.seqFrmBodyBox[aniIndex] == null || aniMgr.seqFrmBodyBox[aniIndex].length <= 0
                ||aniMgr.seqFrmBodyBox[aniIndex][curFrameIndex] == null)
            return null;
       
        if(aniMgr.seqFrmBodyBox[aniIndex][curFrameIndex].length > 0)
        {
            // With no flags the stored box itself is returned, so writing into it changes the
            // manager's data for every instance.
            if(aniFlag == NORMAL)
                return aniMgr.seqFrmBodyBox[aniIndex][curFrameIndex][0];
           
            // Mirroring reflects the box about x=0. For example, x -20 and width 40 give -(-20) -
            // 40 + 1 = -19, so the box spans -19..20 instead of -20..19. Flipping does the same
            // with y and height.
            short[] bbox = aniMgr.seqFrmBodyBox[aniIndex][curFrameIndex][0];
           
            //按翻转计算BODYBOX
            if((aniFlag & MIRROR) != 0)
                _bodyBox[0] = (short)(-bbox[0] - bbox[2] + 1);
            else
                _bodyBox[0] = bbox[0];
           
            if((aniFlag & FLIP) != 0)
                _bodyBox[1] = (short)(-bbox[1] - bbox[3] + 1);
            else
                _bodyBox[1] = bbox[1];
           
            _bodyBox[2] = bbox[2];
            _bodyBox[3] = bbox[3];
            // Width and height are unchanged by the reflection; the returned buffer belongs to
            // this instance.
            return _bodyBox;
        }
        return null;
    }
   
    /**
     * 取得attackBox
     * @param frmIndex
     * @return
     */
   
    public short[][] getAttackBox(int frmIndex)
    {
        // Like getBodyBox, this returns a stored array that is null for a frame without attack
        // boxes.
        return aniMgr.seqFrmAttackBox[aniIndex][frmIndex];
    }
   
    /**
     * 取得当前帧的attackBox
     * @return
     */
   
    public short[][] getAttackBox()
    {
        return aniMgr.seqFrmAttackBox[aniIndex][curFrameIndex];
    }
   
    /**
     * 获得当前帧的第一个攻击box
     * @param aniFlag
     * @return
     */
   
    public short[] getAttackOneBox(int aniFlag)
    {
        // Same null rules, flag handling and reflection formula as getBodyOneBox, but it writes
        // _attBox.
        if(aniMgr.seqFrmAttackBox == null || aniMgr.seqFrmAttackBox[aniIndex] == null || aniMgr.seqFrmAttackBox[aniIndex].length <= 0
                 || aniMgr.seqFrmAttackBox[aniIndex][curFrameIndex] == null)
            return null;
       
        if(aniMgr.seqFrmAttackBox[aniIndex][curFrameIndex].length > 0)
        {
            if(aniFlag == NORMAL)
                return aniMgr.seqFrmAttackBox[aniIndex][curFrameIndex][0];
           
            short[] bbox = aniMgr.seqFrmAttackBox[aniIndex][curFrameIndex][0];
           
            //按翻转计算攻击box
            if((aniFlag & MIRROR) != 0)
                _attBox[0] = (short)(-bbox[0] - bbox[2] + 1);
            else
                _attBox[0] = bbox[0];
           
            if((aniFlag & FLIP) != 0)
                _attBox[1] = (short)(-bbox[1] - bbox[3] + 1);
            else
                _attBox[1] = bbox[1];
           
            _attBox[2] = bbox[2];
            _attBox[3] = bbox[3];
            return _attBox;
        }
        return null;
    }
   
    /**
     * 设置对象mask效果
     * @param useMask
     */
   
    public void setMask(boolean useMask)
    {
        this.useMask = useMask;
    }

    public void setGray(boolean gray)
    {
        this.gray = gray;
    }
	
	/**
	 * Passed to each block image by draw; the constructors set 255.
	 */
	public void setImageAlphia(int alpha)
    {
        this.alpha = alpha;
    }
	
	/*
	*  设置对象与alpha混合系数
	*/
    public void setMaskAlphaColor(int ARGB)
    {
        // The top byte becomes the mask alpha and the color is forced opaque. For example,
        // 0x80FF0000 gives maskColor 0xFFFF0000 and maskAlpha 128. The & 0xff undoes the sign
        // extension of >> 24.
        maskColor = 0xff000000 | ARGB;
       
        maskAlpha = (ARGB >> 24) & 0xff;
    }
	
	
	/**
	* 设置对象与alpha混合参数
	*/
    public void setMaskAlphaColor(int Alpha, int RGB)
    {
        // Values are stored as given, with no masking of alpha or color.
        maskColor = RGB;
       
        maskAlpha = Alpha;
    }
	
}
