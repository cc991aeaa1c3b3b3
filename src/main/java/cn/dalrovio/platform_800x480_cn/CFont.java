/*
 * Renders text with a font loaded from a binary stream, where each glyph is either a region of a
 * shared image (bitmap mode) or a list of horizontal and vertical pixel runs (lattice mode).
 * load() must succeed before anything draws, because it sets m_loaded only after the whole stream
 * is parsed. Width measurement (stringWidth) drives alignment in draw(...align) and line breaking
 * in splitString. wrapString packs the line breaks into a short array, and the offset-based
 * drawWrappedString replays it. The spacing, colour, border and newline settings are shared by
 * measurement and drawing, so changing them between wrapping and drawing changes the layout.
 */
package cn.dalrovio.platform_800x480_cn;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class CFont {
	public static final int MODE_BITMAP = 0;
	public static final int MODE_LATTICE = 1;

	public static final int FLAG_CHARX_SHORT = 0x0001;
	public static final int FLAG_CHARY_SHORT = 0x0002;
	public static final int FLAG_CHARWIDTH_SHORT = 0x0004;

	public static final int POSFIELD_X = 0;
	public static final int POSFIELD_Y = 1;
	public static final int POSFIELD_WIDTH = 2;
	public static final int POSFIELD_NUM = 3;
	
	public static final boolean BORDER_ENABLED = true;

	protected PlatformImage m_image;
	protected char[] m_chars;
	/**
	 * In bitmap mode this holds x, y, width triples per glyph; in lattice mode it holds one value
	 * per glyph, the grid width, used both as the column count for decoding run positions and as
	 * the advance.
	 */
	protected short[] m_posData;
	/**
	 * For each glyph, (position, info) pairs: position is a row-major offset in a grid of
	 * m_posData[index] columns, and info holds the run length in its low 7 bits and the direction
	 * in bit 7.
	 */
	protected short[][] m_lattice;
	protected int m_nChars;
	protected int m_maxCharWidth;
	protected int m_height;
	protected int m_color;
	protected int m_mode;
	protected int m_lineSpacing;
	protected int m_charSpacing;
	protected int m_wordSpacing = 5;
	protected char m_newlineChar = '\n';
	/**
	 * -1 turns the outline off; any other value is drawn as a one-pixel border around each run and
	 * widens every measured glyph by 2.
	 */
	private int m_borderColor = -1;
	protected boolean m_loaded;

	public CFont() {
		;
	}

	/**
	 * Reads the mode byte, the glyph count, the char codes, max width and height, then the
	 * mode-specific table. On any exception the trace is printed and m_loaded stays false, so the
	 * draw methods do nothing.
	 */
	public void load(InputStream is) {
		try {
			DataInputStream dis = new DataInputStream(is);
			m_mode = dis.readUnsignedByte();
			m_nChars = dis.readShort();
			m_chars = new char[m_nChars];
			int i;
			for (i = 0; i < m_nChars; ++i) {
				m_chars[i] = dis.readChar();
			}
			m_maxCharWidth = dis.readShort();
			m_height = dis.readShort();
			if (m_mode == MODE_BITMAP) {
				// Each flag bit switches one field from a signed byte to a short, so widths over
				// 127 need FLAG_CHARWIDTH_SHORT.
				int flag = dis.readByte();
				m_posData = new short[m_nChars * POSFIELD_NUM];
				for (i = 0; i < m_posData.length; i+= POSFIELD_NUM) {
					if ((flag & FLAG_CHARX_SHORT) != 0) {
						m_posData[i+POSFIELD_X] = dis.readShort();
					} else {
						m_posData[i+POSFIELD_X] = dis.readByte();
					}
					if ((flag & FLAG_CHARY_SHORT) != 0) {
						m_posData[i+POSFIELD_Y] = dis.readShort();
					} else {
						m_posData[i+POSFIELD_Y] = dis.readByte();
					}
					if ((flag & FLAG_CHARWIDTH_SHORT) != 0) {
						m_posData[i+POSFIELD_WIDTH] = dis.readShort();
					} else {
						m_posData[i+POSFIELD_WIDTH] = dis.readByte();
					}
				}
			} else if (m_mode == MODE_LATTICE) {
				m_color = dis.readInt();
				m_posData = new short[m_nChars];
				for (i = 0; i < m_nChars; ++i) {
					m_posData[i] = (short)dis.readUnsignedByte();
				}
				m_lattice = new short[m_nChars][];
				// One flag for the whole table chooses short or unsigned-byte pixel counts and
				// positions; the info byte of each pair is always one unsigned byte.
				boolean loadFieldsAsShort = dis.readBoolean();
				for (i = 0; i < m_nChars; ++i) {
					int nPixels;
					if (loadFieldsAsShort) {
						nPixels = dis.readShort();
					} else {
						nPixels = dis.readUnsignedByte();
					}
					m_lattice[i] = new short[nPixels*2];
					for (int index = 0; index < nPixels; ++index) {
						if (loadFieldsAsShort) {
							m_lattice[i][index*2] = dis.readShort();
						} else {
							m_lattice[i][index*2] = (short)(dis.readUnsignedByte()&0xff);
						}
						m_lattice[i][index*2+1] = (short)(dis.readUnsignedByte()&0xff);
					}
				}
			}
			m_loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImage(PlatformImage img) {
		m_image = img;
	}

	/**
	 * Binary search, which requires m_chars sorted ascending; the range check first rejects chars
	 * outside the table. The loop ends when the midpoint stops moving (index == low), returning
	 * -1.
	 */
	public int findCharIndex(char c) {
		if (c < m_chars[0] || c > m_chars[m_nChars-1]) {
			return -1;
		}
		int low = 0, up = m_nChars;
		while (true) {
			int index = low + ((up - low) / 2);
			char cur = m_chars[index];
			if (cur == c) {
				return index;
			} else if (low == up || index == low || index == up) {
				return -1;
			}

			if (c > cur) {
				low = index;
			} else {
				up = index;
			}
		}
	}

	public void draw(PlatformGraphics g, String s, int x, int y) {
		// Space advances by m_wordSpacing without a glyph, and chars missing from the table draw
		// nothing and do not advance.
		if (g == null || (m_mode == MODE_BITMAP && m_image == null) || m_loaded == false || s == null) {
			return;
		}

		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			if (c == ' ') {
				x += m_wordSpacing;
				continue;
			}
			int index = findCharIndex(c);
			if (index != -1) {
				// only lattice fonts are rendered here
				if (m_mode == MODE_LATTICE) {
					g.setColor(m_color);
					int len = m_lattice[index].length;
					int scanLength = m_posData[index];
					// Borders are painted for every run before any fill, so the fills cover the
					// inner part and only the surrounding one-pixel ring stays visible.
					if (m_borderColor != -1) {
						for (int j = 0; j < len; j+=2) {
							int pos = m_lattice[index][j];
							
							// With scanLength 10 and pos 23 the run starts at column 3, row 2;
							// info 0x85 makes it vertical and 5 pixels long.
							int px = pos % scanLength;//column
							int py = pos / scanLength;//row
							int info = m_lattice[index][j+1] ;
							int size  = info & 0x7F;
							boolean vertical = (((info >> 7) & 0x01) != 0);

							g.setColor(m_borderColor);
							if (vertical) {
								g.fillRect(x+px-1, y+py-1, 3, size+2);
							} else {
								g.fillRect(x+px-1, y+py-1,size+2, 3);
							}
							g.setColor(m_color);
						}
					}

					for (int j = 0; j < len; j+=2) {
						int pos = m_lattice[index][j];
						
						int px = pos % scanLength;//column
						int py = pos / scanLength;//row
						int info = m_lattice[index][j+1] ;
						int size  = info & 0x7F;
						boolean vertical = (((info >> 7) & 0x01) != 0);

						if (vertical) {
							g.fillRect(x+px, y+py, 1, size);
						} else {
							g.fillRect(x+px, y+py, size, 1);
						}
					}
					x += m_charSpacing + scanLength;
				}
			}
		}
	}

	/**
	 * Shifts the origin by the measured width and the font height, then draws top-left; for
	 * example HCENTER with a 60-pixel string moves x left by 30.
	 */
	public void draw(PlatformGraphics g, String s, int x, int y, int align) {
		if (m_mode == MODE_BITMAP && m_image == null || m_loaded == false || s == null) {
			return;
		}
		int strW = stringWidth(s);
		// 1: horizontal center, 8: right, 2: vertical center, 0x20: bottom
		if ((align & PlatformGraphics.HCENTER) != 0) {
			x = x - (strW>>1);
		} else if ((align & PlatformGraphics.RIGHT) != 0) {
			x = x - strW;
		}
		if ((align & PlatformGraphics.VCENTER) != 0) {
			y = y - (m_height>>1);
		} else if ((align & PlatformGraphics.BOTTOM) != 0) {
			y-= m_height;
		}
		draw(g, s, x, y);
	}

	/**
	 * A missing char other than CR or LF counts as a placeholder of 2*m_wordSpacing +
	 * m_charSpacing, which is 10 with the defaults.
	 */
	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			if (c == ' ') {
				w += m_wordSpacing;
				continue;
			}
			int index = findCharIndex(c);
			if (index == -1) {
				if (c != '\r' && c != '\n') {
				w += m_wordSpacing * 2 + m_charSpacing;
					
				}
			} else {
				int srcW;
				if (m_mode == MODE_BITMAP) {
					srcW = m_posData[index*POSFIELD_NUM+POSFIELD_WIDTH];
				} else {
					srcW = m_posData[index];
				}
				w += m_charSpacing + srcW + ((m_borderColor==-1)?0:(BORDER_ENABLED?2:0));
			}
		}
		return w;
	}
	
	public PlatformImage getImage(){
	  return m_image;
	}

	/**
	 * Returns [lineCount, start offset of each line, total length, newline char]; for lines "ab"
	 * and "cde" that is [2, 0, 2, 5, '\n'], so line k spans offsets[k]..offsets[k+1].
	 */
	public short[] wrapString(String src, int w, boolean processNewLine) {
		String[] wrappedString = splitString(src, w, processNewLine);
		if (wrappedString != null) {
			int len = wrappedString.length+3;
			short[] offsets = new short[len];
			offsets[0] = (short)wrappedString.length;
			int offset = 0;
			for (int i = 0; i < wrappedString.length; ++i) {
				offsets[i+1] = (short)offset;
				offset += wrappedString[i].length();
			}
			offsets[len-2] = (short)offset;
			offsets[len-1] = (short)m_newlineChar;
			return offsets;
		}
		return null;
	}

	/**
	 * Greedy break: the line grows one char at a time until its width exceeds w. A newline char
	 * closes the line and stays at its end. Returns null for null or empty input.
	 */
	public String[] splitString(String src, int w, boolean processNewLine) {
		if (src == null || src.length() == 0) {
			return null;
		}
		Vector parts = new Vector();
		int start = 0;
		for (int i = 0; i < src.length(); ++i) {
			if (processNewLine && src.charAt(i) == m_newlineChar) {
				parts.addElement(src.substring(start, i + 1));
				start = i + 1;
				continue;
			}
			String s = src.substring(start, i+1);
			if (stringWidth(s) > w) {
			  if(s.length()>1){
			    // The char that overflowed goes to the next line; without --i the loop would skip
			    // past it.
			    parts.addElement(s.substring(0, s.length()-1));
			    start = i;
			    // check the moved character again as the start of the next line
			    --i;
			  }else{
			    // A single char wider than w cannot be split, so it becomes its own line instead
			    // of looping forever.
			    parts.addElement(s);
			    start = i + 1;
			  }
			}
		}
		if (start < src.length()) {
			parts.addElement(src.substring(start, src.length()));
		}
		if (parts.size() > 0) {
			String[] result = new String[parts.size()];
			parts.copyInto(result);
			return result;
		}
		return null;
	}

	public void drawWrappedString(PlatformGraphics g, String[] text, int x, int y) {
		for (int i = 0; i < text.length; ++i) {
			draw(g, text[i], x, y);
			y += m_height + m_lineSpacing;
		}
	}

	public void drawWrappedString(PlatformGraphics g, String[] text, int x, int y, int align) {
		// For 3 lines, height 20 and spacing 4, the block is 3*24-4 = 68 pixels, so vertical
		// centring raises y by 34.
		int h = text.length * (m_height + m_lineSpacing) - m_lineSpacing;
		if ((align & 2) != 0) {
			y -= h >> 1;
			// The vertical flag is swapped for TOP so that the per-line draw does not shift each
			// line again.
			align = align & ~PlatformGraphics.VCENTER | PlatformGraphics.TOP;
		} else if ((align & 0x20) != 0) {
			y -= h;
			align  = align & ~PlatformGraphics.BOTTOM | PlatformGraphics.TOP;
		}

		for (int i = 0; i < text.length; ++i) {
			draw(g, text[i], x, y, align);
			y += m_height + m_lineSpacing;
		}
	}

	/**
	 * data is the array from wrapString; startLine indexes it directly, so 1 selects the first
	 * line. The stored newline char replaces m_newlineChar during the loop and is put back at the
	 * end.
	 */
	public void drawWrappedString(PlatformGraphics g, String s, short[] data, int startLine, int lines, int x, int y, int anchor, int vSpacing) {
		char newlineChar = m_newlineChar;
		m_newlineChar = (char)data[data[0]+2];
		int h = (m_height + m_lineSpacing)* lines - m_lineSpacing;
		if ((anchor & 2) != 0) {
			y -= h >> 1;
			anchor = anchor & ~PlatformGraphics.VCENTER | PlatformGraphics.TOP;
		} else if ((anchor & 0x20) != 0) {
			y -= h;
			anchor  = anchor & ~PlatformGraphics.BOTTOM | PlatformGraphics.TOP;
		}

		for (int i = 0; i < lines; ++i) {
			String text = s.substring(data[startLine+i], data[startLine+i+1]);
			boolean isBlank = false;
			//skip the preceding new line characters
			while (text.charAt(0) == m_newlineChar) {
				if (text.length() == 1) {
					isBlank = true;
					break;
				}
				text = text.substring(1);
			}
			if (!isBlank) {
				int len = text.length();
				//strip away the trailing new line characters
				while (text.charAt(len-1) == m_newlineChar) {
					text = text.substring(0, len-1);
					len = text.length();
				}
				draw(g, text, x, y, anchor);
				y += m_height + m_lineSpacing;
			} else {
				y += m_height + m_lineSpacing;
			}
		}
		m_newlineChar = newlineChar;
	}

	public void setLineSpacing(int spacing) {
		m_lineSpacing = spacing;
	}

	public void setCharSpacing(int spacing) {
		m_charSpacing = spacing;
	}
	
	public void setNewLineChar(char c) {
		m_newlineChar = c;
	}

	public int getHeight() {
		return m_height;
	}

	public void drawVerticalString(PlatformGraphics g, String s, int x, int y, int anchor, int vSpacing) {
		;
	}

	/**
	 * Counts one line per character, as for text stacked vertically; "abc" with height 20, no line
	 * spacing and vSpacing 2 gives 66.
	 */
	public int stringHeight(String s, int vSpacing) {
		if (s != null) {
			int h = 0;
			for (int i = 0; i < s.length(); ++i) {
				h += m_height + m_lineSpacing + vSpacing;
			}
			  return h;
		}
		return 0;
	}
	
	public int getCharSpacing(){
		return m_charSpacing;
	}
	
	public void setWordSpacing(int spacing) {
		m_wordSpacing = spacing;
	}

	public int getWordSpacing() {
		return m_wordSpacing;
	}

	public void setNewlineChar(char c) {
		m_newlineChar = c;
	}

	public char getNewlineChar() {
		return m_newlineChar;
	}
	
	public void setColor(int color) {
		m_color = color;
	}

	public void setBorder(int borderColor) {
		m_borderColor = borderColor;
	}
}
