/*
 * Stores a URL, a body, a callback, a protocol and a live flag, then starts a worker thread from
 * the constructor. run has an empty body, so the thread ends without sending a request or calling
 * iservice.
 */
package com.seldeza.iReady2Sell.services;

import com.star.interfaces.IhttpService;

public class NotificationsServices extends NetworkConnection implements Runnable{

	private int protocol=0;
	private String url="";
	private Thread th=new Thread(this);
	private Object json;
	private boolean live;
	private IhttpService iservice;
	
	public NotificationsServices(String url,Object json,IhttpService iservice,int protocol,boolean live){
		this.url=url;	
		this.json=json;	
		this.live=live;
		this.protocol=protocol;	
		this.iservice=iservice;
		th.start();
	}
	@Override
	public void run() {
	}
}
