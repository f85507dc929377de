/*
 * Single callback asking the implementer to load channels, given a flag.
 */
package com.zalveza.mainmenu.abamobmin.live.interfaces;

public interface IChannelLoad {
	public void LoadChannel(boolean isOptimistic);
}
