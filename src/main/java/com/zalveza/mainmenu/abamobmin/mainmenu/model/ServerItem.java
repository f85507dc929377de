/*
 * Holds one server entry as two strings, a name and an IP address; the empty constructor and
 * setters let a parser fill it one field at a time.
 */
package com.zalveza.mainmenu.abamobmin.mainmenu.model;

import java.io.Serializable;

public class ServerItem implements Serializable{
	private String server;
	private	String ipserver;
	
	public	ServerItem() {
		super();
	}
	
	public	ServerItem(String server,String ipserver) {
		super();
		this.server = server;
		this.ipserver = ipserver;
	}
	
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getIpserver() {
		return ipserver;
	}
	public void setIpserver(String ipserver) {
		this.ipserver = ipserver;
	}


}
