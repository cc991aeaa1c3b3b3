/*
 * Loads one animation data file and keeps, per sequence index, each frame's image block ids, block
 * offsets, transforms, durations and body/attack boxes, which Animation instances read. The steps
 * run in this order. The constructor reads only the sequence count and sizes the outer tables.
 * loadAnimation marks a sequence by giving it a seqBox entry and returns an Animation.
 * loadAnimationInfo then reads data for the marked sequences only and registers their images with
 * the ImageMgr. realizeAnimations is called until it returns true, and after that each loaded
 * sequence gets its bounding box. The release methods null the per-sequence tables and return the
 * images to the ImageMgr.
 */
package cn.dravato;

import cn.dalrovio.platform_800x480_cn.Platform;
import cn.dalrovio.platform_800x480_cn.PlatformResource;

/**
 * 动画序列管理器。
 * 负责将某一个路径下的某一组或多组动画加载到内存，
 * 以供Animation的各个实例使用
 */
public class AnimationMgr
{
	
	/**
	 * Resource name without the leading slash; init and loadAnimationInfo each open it again.
	 */
	private String aniFile;	
	
	/**
     * 动画序列块序号 [序列号][序列帧序号][小块序号]
     * 该动画序列，根据序列号、序列帧序号、以及序列帧中多个小块的序号，来管理
     * 一帧包含多个小积木块的动画资源信息
     */
    
    protected short[][][] seqFrmBlkIdx;
   
    /**
     * 动画序列块X轴偏移量 [序列号][序列帧序号][小块序号]
     * 记录一帧中各个小积木块的x偏移量
     */
   
    protected short[][][] seqFrmBlkxOff;
	
	/**
     * 动画序列块Y轴偏移量 [序列号][序列帧序号][小块序号]
     * 记录一帧中各个小积木块的y偏移量
     */
   
    protected short[][][] seqFrmBlkyOff;
   
    /**
     * 动画序列块变换 [序列号][序列帧序号][小块序号]
     * 记录每个小积木块的翻转信息
     */
    
    protected byte[][][] seqFrmBlkTrans;
   
    /**
     * 动画序列持续计数 [序列号][序列帧序号]
     * 记录每帧的持续时间
     */
    
    protected byte[][] seqDurationCnt;

    /**
     * 动画序列bodyBox [序列号][序列帧序号][个数][值范围]
     *
     * 身体box
     */
    
    protected short[][][][] seqFrmBodyBox;
   
    /**
     * 动画序列格斗box,攻击范围
     * [序列号][序列帧序号][个数][值范围]
     */
   
    protected short[][][][] seqFrmAttackBox;
   
    /**
     * 记录所有动画总box的数组
     */
    
    public short[][] seqBox;
   
    /**
     * 图像管理器对象
     */
    protected ImageMgr imgMgr;
	
	/**
     * 状态机动作
     */
   
    public short stateAniList[][];
   

    /**
     * 动画管理器
     * @param aniPakeFile 动画数据包名称
     */
    public AnimationMgr(String aniPakeFile)
    {
    	// This form builds its own ImageMgr. The other constructor takes an existing one, so
    	// several managers can feed one image store.
    	aniFile = aniPakeFile;
        imgMgr = new ImageMgr("i", "p", "d");
        init();
    }
    
    public AnimationMgr(String aniPakeFile,ImageMgr t_imgMgr){
    	aniFile = aniPakeFile;
        imgMgr = t_imgMgr;
        init();
    }
   
    /**
     * 取得指定帧的某一块的信息
     * @param frameIndex
     * @param blockIndex
     * @return 前2位是x和y坐标，第三位是宽，第四位是高
     */
   
    public int[] getBlockData(int aniIndex, int frameIndex, int blockIndex)
    {
        // Same result as Animation.getBlockData, but the sequence index is passed in explicitly.
        return new int[]
        {
            seqFrmBlkxOff[aniIndex][frameIndex][blockIndex],
            seqFrmBlkyOff[aniIndex][frameIndex][blockIndex],
            imgMgr.imgs[seqFrmBlkIdx[aniIndex][frameIndex][blockIndex]]
                    .getWidth(),
            imgMgr.imgs[seqFrmBlkIdx[aniIndex][frameIndex][blockIndex]]
                    .getHeight()
        };
    }
   
    /**
     * 获得该系列动画的数量
     * @return
     */
   
    public int getAnimationCount()
    {
        // seqBox stays null when init could not read the file, so the count is then 0.
        return seqBox == null ? 0 : seqBox.length;
    }
    /**
     * 加载动画信息，并记录对应图片
     */
    
    public void loadAnimationInfo()
    {
        PlatformResource in = null;
        try
        {
            in = Platform.getResource("/" + aniFile);
            // The header is read again: a count of offset entries, then one int offset per entry.
            short tblLen = in.readShort();
            //关于seqCount为何要减1
            //读取两个带始末数据位的区间数据，决定当前区间的数据的大小
            int[] aniOffTbl = new int[tblLen];
            for(int i = 0; i < tblLen; ++i)
                aniOffTbl[i] = in.readInt();
                           
           
            //取得动画数据
            int seqCnt = tblLen - 1;
            // lastIndex is the last sequence actually read, so the stream position is known to be
            // at the start of sequence lastIndex+1.
            int lastIndex = -1;
			
            for(int i = 0; i < seqCnt; ++i)
            {
                // Unmarked sequences are not read; their tables stay null.
                if(seqBox[i] == null)
                    continue;

                // Skips the unread sequences in between. For example, if sequences 0 and 3 are
                // marked, after reading 0 the stream is at offset[1], so offset[3] - offset[1]
                // bytes are skipped. If the first marked sequence is 2, it skips offset[2] -
                // offset[0].
                if(i > lastIndex + 1)
                {
                    //读掉前面一段无用的数据
                    in.skipBytes(aniOffTbl[i] - aniOffTbl[lastIndex + 1]);
                }

                // The frame count byte is read as unsigned, so a sequence can have 0 to 255
                // frames.
                lastIndex = i;
               
                //一字节帧数
                int frameCnt = in.readByte() & 0xff;
               
                // All per-frame tables for this sequence are sized by the same frame count, which
                // Animation relies on when indexing them with one frame index.
                seqFrmBlkIdx[i] = new short[frameCnt][];
                seqFrmBlkxOff[i] = new short[frameCnt][];
                seqFrmBlkyOff[i] = new short[frameCnt][];
                seqFrmBlkTrans[i] = new byte[frameCnt][];
                seqDurationCnt[i] = new byte[frameCnt];
                                           
                seqFrmBodyBox[i] = new short[frameCnt][][];
                seqFrmAttackBox[i] = new short[frameCnt][][];
               
                for(int j = 0; j < frameCnt; ++j)
                {
                   
                    //1字节区间持续帧数
                    seqDurationCnt[i][j] = in.readByte();
                   
                    //1字节块数
                    int blockCnt = in.readByte() & 0xff;
                   
                   
                    // The block count is unsigned (0..255), and the four per-block arrays share
                    // it.
                    seqFrmBlkIdx[i][j] = new short[blockCnt];
                    seqFrmBlkxOff[i][j] = new short[blockCnt];
                    seqFrmBlkyOff[i][j] = new short[blockCnt];
                    seqFrmBlkTrans[i][j] = new byte[blockCnt];
                   
                    // Each block record is 7 bytes: image id (short), x offset (short), y offset
                    // (short), transform (byte). Every image id is queued with the ImageMgr so
                    // that realizeAnimations can load it.
                    for(int k = 0; k < blockCnt; ++k)
                    {
                        //2块像素数据序号
                        seqFrmBlkIdx[i][j][k] = in.readShort();
                        
						//对应的imgId 逐一添加进来
                        imgMgr.addLoadImgId(seqFrmBlkIdx[i][j][k]);
                        //2块像素的x位置
                        seqFrmBlkxOff[i][j][k] = in.readShort();
                       
                        //2块像素的y位置
                        seqFrmBlkyOff[i][j][k] = in.readShort();
                       
                        //1块像素的翻转变换信息
                        seqFrmBlkTrans[i][j][k] = in.readByte();
                       
                    }
                   
                    // The box count is a signed byte. A value of 0 or less leaves the frame's body
                    // entry null, which getBodyOneBox treats as having no box. Each box is four
                    // shorts: x, y, width, height.
                    int boxCnt = in.readByte();
                   
                    if(boxCnt > 0)
                    {
                        seqFrmBodyBox[i][j] = new short[boxCnt][4];
                        for(int b = 0; b < boxCnt; ++b)
                        {
                            seqFrmBodyBox[i][j][b][0] = in.readShort();
                           
                            seqFrmBodyBox[i][j][b][1] = in.readShort();
                           
                            seqFrmBodyBox[i][j][b][2] = in.readShort();
                           
                            seqFrmBodyBox[i][j][b][3] = in.readShort();

                        }                           
                    }
                   
                    // The attack box list follows in the same format and with the same null rule.
                    boxCnt = in.readByte();
                    if(boxCnt > 0)
                    {
                        seqFrmAttackBox[i][j] = new short[boxCnt][4];
                        for(int b = 0; b < boxCnt; ++b)
                        {
                            seqFrmAttackBox[i][j][b][0] = in.readShort();
                           
                            seqFrmAttackBox[i][j][b][1] = in.readShort();
                           
                            seqFrmAttackBox[i][j][b][2] = in.readShort();
                           
                            seqFrmAttackBox[i][j][b][3] = in.readShort();

                        }                           
                    }
                }
            }
            aniOffTbl = null;
        }
        catch(Exception e)
        {
            // On failure the error is only logged. Sequences read before the failure keep their
            // data, and later ones stay null.
            Platform.log(e.toString());
        }
        finally
        {
            if(in != null)
            {
                try
                {
                    in.close();
                }
                catch(Exception e)
                {
                    Platform.log(e.toString());
                }
            }
        }
        // Asks the runtime to collect the temporary offset table and stream buffers.
        System.gc();
    }
   
    /**
     * 设置realizeCnt
     * @param cnt
     */
    
    public void setRealizeCnt(int cnt)
    {
        // Only forwards the count to the ImageMgr.
        imgMgr.setCallCnt(cnt);
    }
   
    /**
     * 对每个动画分段，创建动画框
     * @return imgMgr已经全部创建完毕，且animation也创建完毕，返回true,否则false,需要继续调用本方法
     */
   
    public boolean realizeAnimations()
    {
        // Boxes are computed only after all images have loaded, because initAniBox reads image
        // sizes. Marked sequences that loadAnimationInfo did not read are skipped.
        if(imgMgr.loadImgs())
        {
            // Visits every sequence index, but only those both marked and read get a box.
            for(int i = seqBox.length - 1; i >= 0; --i)
                if(seqBox[i] != null && seqFrmBlkIdx[i] != null)
                    initAniBox(i);
            return true;
        }
        return false;
    }
   
    /**
     * 创建指定序号的动画实例。
     * @param aniIndex
     * @return
     */
  
    public Animation loadAnimation(int aniIndex)
    {
        // The sequence index doubles as the animation id, and the result loops.
        return loadAnimation(aniIndex, aniIndex);
    }
   
    /**
     * 创建循环播放的动画实例。
     * @param spSpId 动画ID
     * @param aniIndex 动画序号
     * @return
     */
    
    public Animation loadAnimation(int spSpId,int aniIndex)
    {
        return loadAnimation(spSpId,aniIndex, Animation.LOOP_RING);
    }
	
	public Animation loadAnimation(int spSpId,int aniIndex, int loopType)
    {
        // Giving seqBox an entry is what marks the sequence for loadAnimationInfo. aniIndex must
        // be below the sequence count.
        if(seqBox[aniIndex] == null)
            seqBox[aniIndex] = new short[4];
        Animation ani = new Animation(spSpId,this, aniIndex);
        // Only LOOP_NONE plays once; any other loop type loops.
        ani.setLoop(loopType != Animation.LOOP_NONE);
        return ani;
    }
   
    /**
     * 将所有的动画资源以及相关动画数据资源,从内存删除掉。
     */
    
    public void releaseAllAnimation()
    {
        if(seqBox == null)
            return;
       
        // Every marker is cleared too, so loadAnimationInfo reads nothing until sequences are
        // marked again.
        for(int i = seqBox.length - 1; i >= 0; --i)
        {
            seqDurationCnt[i] = null;
            seqFrmBlkIdx[i] = null;
            seqFrmBlkxOff[i] = null;
            seqFrmBlkyOff[i] = null;
            seqFrmBlkTrans[i] = null;
            seqFrmBodyBox[i] = null;
            seqFrmAttackBox[i] = null;
            seqBox[i] = null;
        }
       
        imgMgr.releaseAllImages();
    }
   
    /**
     * 释放相关的图像对象
     * @param aniIndex
     */
    
    public void releaseAnimation(int aniIndex)
    {
        // An unmarked index, or a manager whose init failed, is left alone.
        if(seqBox == null || seqBox[aniIndex] == null)
            return;
       
        seqDurationCnt[aniIndex] = null;
        //从图片管理器里释放图片
       
        if(seqFrmBlkIdx[aniIndex] != null)
        {
            // releaseImage is called once for each block occurrence. An image used by n blocks is
            // passed n times.
            for(int i = 0; i < seqFrmBlkIdx[aniIndex].length; ++i)
            {
                for(int j = 0; j < seqFrmBlkIdx[aniIndex][i].length; ++j)
                    imgMgr.releaseImage(seqFrmBlkIdx[aniIndex][i][j]);
            }
            seqFrmBlkIdx[aniIndex] = null;
        }
        seqFrmBlkxOff[aniIndex] = null;
        seqFrmBlkyOff[aniIndex] = null;
        seqFrmBlkTrans[aniIndex] = null;
        seqFrmBodyBox[aniIndex] = null;
        seqFrmAttackBox[aniIndex] = null;
        // Nulling seqBox unmarks the sequence; a later loadAnimation marks it again with a zeroed
        // box.
        seqBox[aniIndex] = null;
    }
   
    /**
     * 初始化
     */
    
    private void init()
    {
        try
        {	
            PlatformResource in = Platform.getResource("/" + aniFile);
			
            // The sequence count is the header value minus one, matching seqCnt in
            // loadAnimationInfo. For example, a header of 5 gives 4 sequences.
            int aniCnt = in.readShort() - 1;
			
            seqDurationCnt = new byte[aniCnt][];
            seqFrmBlkIdx = new short[aniCnt][][];
            seqFrmBlkxOff = new short[aniCnt][][];
            seqFrmBlkyOff = new short[aniCnt][][];
            seqFrmBlkTrans = new byte[aniCnt][][];
            seqFrmBodyBox = new short[aniCnt][][][];
            seqFrmAttackBox = new short[aniCnt][][][];
            Platform.log("seqBox()");
            seqBox = new short[aniCnt][];
            in.close();
        }
        catch(Exception e)
        {
            // On failure every table, seqBox included, stays null.
            Platform.log("init() ex = " + e.toString());
        }
    }
   
    /**
     * 初始化动画的外框
     * @param aniIndex
     */
   
    protected void initAniBox(int aniIndex)
    {
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE + 1; //防止溢出
        int bottom = Integer.MIN_VALUE + 1; //防止溢出
        int blkWidth;
        int blkHeight;
        int tmp;
        // Covers every block of every frame in the sequence and skips null frames. Image sizes
        // come from the loaded image objects.
        for(int i = seqFrmBlkIdx[aniIndex].length - 1; i >= 0; --i)
        {
            if(seqFrmBlkIdx[aniIndex][i] == null)
                continue;
           
            for(int j = seqFrmBlkIdx[aniIndex][i].length - 1; j >= 0; --j)
            {
                blkWidth = imgMgr
                        .imgs[seqFrmBlkIdx[aniIndex][i][j]]
                        .getWidth();
               
                blkHeight = imgMgr
                        .imgs[seqFrmBlkIdx[aniIndex][i][j]].getHeight();
               
                /*
                 * left
                 */
                if(seqFrmBlkxOff[aniIndex][i][j] < left)
                    left = seqFrmBlkxOff[aniIndex][i][j];
               
                /*
                 * top
                 */
                if(seqFrmBlkyOff[aniIndex][i][j] < top)
                    top = seqFrmBlkyOff[aniIndex][i][j];
               
                /*
                 * right
                 */
                tmp = seqFrmBlkxOff[aniIndex][i][j] + blkWidth;
               
                if(tmp > right)
                    right = tmp;
               
                /*
                 * bottom
                 */
                tmp = seqFrmBlkyOff[aniIndex][i][j] + blkHeight;
               
                if(tmp > bottom)
                    bottom = tmp;
            }
           
        }
        // Stores edges, not sizes. For example, blocks at x -30 with width 60 and at x 10 with
        // width 40 give left -30 and right 50. Each value is narrowed to short.
        seqBox[aniIndex][0] = (short)left;
        seqBox[aniIndex][1] = (short)top;
        seqBox[aniIndex][2] = (short)right;
        seqBox[aniIndex][3] = (short)bottom;
    }
   
   
}
