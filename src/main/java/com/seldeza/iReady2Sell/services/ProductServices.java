/*
 * Fetches products on a worker thread that the constructor starts. sync chooses between
 * ProductParser.parseSyncList and parsePullList, and id goes to the parser and to the lookup used
 * when no response arrives.
 */
package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.parsers.ProductParser;
import com.star.interfaces.IhttpService;

public class ProductServices extends NetworkConnection implements Runnable{

	private String id="";
	private int protocol=0;
	private boolean sync=true;
	private String url="";
	private Thread thread=new Thread(this);
	private Object json;
	private IhttpService iservice;
	
	public ProductServices(String url,Object json,IhttpService iservice,String id,int protocol,boolean sync){
		this.id=id;
		this.url=url;	
		this.json=json;	
		this.sync=sync;	
		this.protocol=protocol;	
		this.iservice=iservice;
		thread.start();
	}
	@Override
	public void run() {
		String response=getInputStream(url,json,protocol);
		System.out.println("Product Response = "+response);
		if (response!=null) {
			if (sync) {
				new ProductParser().parseSyncList(response,iservice,id);	
			}else{
				new ProductParser().parsePullList(response,iservice,id);	
			}
		}else{
			// With no response, the stored products for id go through the success callback. The
			// sync and refresh services then finish their chain on that data and record a new
			// SYNC_TIME_STAMP.
			iservice.onResponse(null,DatabaseHandler.getInstance().getProductsByCategory(id));
		}
	}
}
