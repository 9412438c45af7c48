/*
 * Sends one network request on a background thread and passes the text reply, together with the
 * caller's IhttpService, to PromotionsParser.parseList.
 */
package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.parsers.PromotionsParser;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;

/**
 * Fetches the promotion images on its own thread, which the constructor starts after all fields
 * are set.
 */
public class PromotionsServices extends NetworkConnection implements Runnable{

	private int 		protocol	=0;
	private String 		url			="";
	/**
	 * The thread is created with the object but started only at the end of the constructor, so run
	 * sees url, json, protocol and iservice already set.
	 */
	private Thread	 	th			= new Thread(this);
	private Object 		json;
	private IhttpService iservice;
	
	public PromotionsServices(String url,Object json,IhttpService iservice,int protocol){
		this.url=url;	
		this.json=json;	
		this.protocol=protocol;	
		this.iservice=iservice;	
		th.start();
	}
	@Override
	public void run() {
		String response=getInputStream(url,json,protocol);
		if (response!=null) {
			new PromotionsParser().parseList(response,iservice);	
		}else{
			// With no response, only the progress dialog is hidden.
			StarProgressDialog.getInstanse().hideDialog();
		}
	}
}
