package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.parsers.LocationParser;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

/**
 * Fetches locations on its own thread, which the constructor starts after all fields are set.
 */
public class LocationServices extends NetworkConnection implements Runnable{

	private int 		protocol	=0;
	private String 		url			="";
	private Thread	 	th			= new Thread(this);
	private Object 		json;
	private IhttpService iservice;
	
	public LocationServices(String url,Object json,IhttpService iservice,int protocol){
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
			new LocationParser().parseList(response,iservice);	
		}else{
			// With no response, the progress dialog is hidden and iservice gets a failure, so a
			// chain waiting on it can end.
			StarProgressDialog.getInstanse().hideDialog();
			iservice.onResponse(new StarMessage());
		}
	}
}
