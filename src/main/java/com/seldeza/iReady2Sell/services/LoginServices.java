/*
 * Sends a login request on a worker thread that the constructor starts, then gives the response to
 * the parser chosen by type: 0 uses LogInParser, 1 uses FaceBookLoginParser and 2 uses
 * TwitterLoginParser.
 */
package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.parsers.FaceBookLoginParser;
import com.seldeza.iReady2Sell.parsers.LogInParser;
import com.seldeza.iReady2Sell.parsers.TwitterLoginParser;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;

import org.json.JSONObject;

public class LoginServices extends NetworkConnection implements Runnable{

	private int type=0;
	private int protocol=0;
	private String url="";
	private Thread th=new Thread(this);
	private JSONObject json;
	private IhttpService iservice;
	
	public LoginServices(String url,JSONObject json,IhttpService iservice,int protocol,int type){
		
		this.url=url;	
		this.json=json;
		this.type=type;	
		this.protocol=protocol;	
		this.iservice=iservice;
		th.start();
	}
	@Override
	public void run() {
		String response=getInputStream(url,json,protocol);
		if (response!=null) {
			// With any other type value the response is dropped and iservice is never called.
			if (type==0) {
				new LogInParser().doLogin(response,iservice);
			}
			if (type==1) {
				new FaceBookLoginParser().doLogin(response,iservice);
			}
			if (type==2) {
				new TwitterLoginParser().doLogin(response,iservice);
			}
		}else{
			// On a null response only the progress dialog is hidden. iservice gets no callback, so
			// a caller waiting for one is not told.
			StarProgressDialog.getInstanse().hideDialog();
		}
	}
}
