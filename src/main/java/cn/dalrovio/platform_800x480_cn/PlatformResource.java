/*
 * Reads typed values from a DataInputStream without throwing. Each read catches any exception,
 * sets the eof flag and returns a default: 0, false or "". Callers can make a series of reads and
 * then check isEOF once to know whether any of them failed.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.DataInputStream;

/**
 * 包装DataInputStream,读取出错时标记eof并返回默认值
 * 
 */
public class PlatformResource {
    private DataInputStream din;
    /**
     * Once set, the flag stays true; nothing in the class clears it.
     */
    private boolean eof;
    protected PlatformResource(DataInputStream dis){
        din=dis;
    }
    public void close() {
        try {
            din.close();
        } catch (Exception e) {
        }
        // Reads after close hit a null stream; the NullPointerException is caught, so they only
        // set eof.
        din=null;
     
    }
    public boolean isEOF(){
        return eof;
    }
    public void skipBytes(int len) {
        try {
            // skip may skip fewer bytes than asked without an error, and in that case eof stays
            // false.
            din.skip(len);
        } catch (Exception e) {
            eof=true;
        }
    }
    public boolean readBoolean() {
        boolean ret=false;
        try {
            ret=din.readBoolean();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
    public byte readByte() {
        byte ret=0;
        try {
            ret=din.readByte();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
    public int readUnsignedByte() {
        int ret=0;
        try {
            ret=din.readUnsignedByte();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
    public short readShort() {
        short ret=0;
        try {
            ret=din.readShort();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
       
    }
    public int readUnsignedShort() {
        int ret=0;
        try {
            ret=din.readUnsignedShort();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
    public int readInt(){
        int ret=0;
        try {
            ret=din.readInt();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
    public long readLong(){
        long ret=0;
        try {
            ret=din.readLong();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
    
    public void readFully(byte[] b,int off,int len){
        try {
            // On failure, b may be left partly filled.
            din.readFully(b,off,len);
        } catch (Exception e) {
            eof=true;
        }
    }
    public void readFully(byte[] b){
        readFully(b,0,b.length);
    }
    
    public String readUTF(){
        // Returns "" when the string cannot be read.
        String ret="";
        try {
            ret=din.readUTF();
        } catch (Exception e) {
            eof=true;
        }
        return ret;
    }
}
