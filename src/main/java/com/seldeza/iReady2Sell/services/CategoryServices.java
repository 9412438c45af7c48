/*
 * Fetches categories on a worker thread that the constructor starts. The response goes through
 * CategoryParser to iservice, and when there is no response the stored categories are sent
 * instead.
 */
package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.parsers.CategoryParser;
import com.star.interfaces.IhttpService;

public class CategoryServices extends NetworkConnection implements Runnable{

	private int protocol=0;
	private String url="";
	private Thread thread=new Thread(this);
	private Object json;
	private IhttpService iservice;
	
	public CategoryServices(String url,Object json,IhttpService iservice,int protocol){
		this.url=url;	
		this.json=json;	
		this.protocol=protocol;	
		this.iservice=iservice;
		thread.start();
	}
	@Override
	public void run() {
		String response=getInputStream(url,json,protocol);
		
		if (response!=null) {
			new CategoryParser().parseList(response,iservice);	
		}else{
			// With a null response the caller still gets the success callback, carrying the stored
			// categories, so a chain waiting on it carries on to its next step.
			iservice.onResponse(null,DatabaseHandler.getInstance().getCategoryList());
		}
	}
}
