package cn.dalrovio.hall;

import cn.dalrovio.platform_800x480_cn.PlatformGraphics;

/**
 * A named rectangle of the lobby lists: (x, y) is the top-left corner and width, height the size,
 * all in screen pixels.
 */
public abstract class Item {
	String name;
	int x;
	int y;
	int width;
	int height;

	public Item(String name){
		this.name = name;
	}

	public abstract void draw(PlatformGraphics g);

	public abstract void draw(PlatformGraphics g, int x, int y);
}
