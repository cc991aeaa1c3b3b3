/*
 * Each nonzero value is a distinct single bit, so values can be combined with bitwise operators,
 * and NONE is zero.
 */
package cn.dalrovio.texasholdem;

public interface AnteType {
	static final int ANTE_TYPE_NONE = 0x00;
	static final int ANTE_TYPE_SB = 0x01;
	static final int ANTE_TYPE_BB = 0x02;
	static final int ANTE_TYPE_FIRST_SEATED = 0x04;
	static final int ANTE_TYPE_NORMAL = 0x08;
}
