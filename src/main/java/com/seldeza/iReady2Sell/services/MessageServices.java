/*
 * Sends one request on a worker thread that the constructor starts. MessageParser.ParseMessage
 * then receives the response together with iservice and the StarMessage given at construction.
 */
package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.parsers.MessageParser;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

public class MessageServices extends NetworkConnection implements Runnable{

	private int protocol=0;
	private String url="";
	private Thread th=new Thread(this);
	private Object json;
	private StarMessage message;
	private IhttpService iservice;
	
	public MessageServices(String url,Object json,IhttpService iservice,int protocol,StarMessage message){
		this.url=url;	
		this.json=json;	
		this.message=message;
		this.protocol=protocol;	
		this.iservice=iservice;
		th.start();
	}
	@Override
	public void run() {
		String response=getInputStream(url,json,protocol);
		if (response!=null) {
			new MessageParser().ParseMessage(response,iservice,message);	
		}else{
			// A null response only hides the progress dialog, so iservice receives no callback in
			// that case.
			StarProgressDialog.getInstanse().hideDialog();
		}
	}
}
