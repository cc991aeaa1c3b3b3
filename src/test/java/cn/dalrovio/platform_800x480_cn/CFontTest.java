package cn.dalrovio.platform_800x480_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CFontTest {

	@Test
	public void aBitmapFontReadsEachCharactersPlaceAndWidth() {
		// mode 0, chars A and B, max width 9, height 12, all fields bytes: A at 0 is 7 wide, B at 7 is 9
		byte[] file = { 0, 0, 2, 0, 'A', 0, 'B', 0, 9, 0, 12, 0, 0, 0, 7, 7, 0, 9 };
		CFont font = new CFont();
		font.load(new ByteArrayInputStream(file));
		assertTrue(font.m_loaded);
		assertEquals(7, font.m_posData[3 + CFont.POSFIELD_X]);
		assertEquals(16, font.stringWidth("AB"));
	}
}
