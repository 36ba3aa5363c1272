package com.project.housearrest.intrface;

/*
 * RECEIVES THE REPLY OF A WEBSERVICE CALL, TOGETHER WITH THE ID THE CALL WAS MADE WITH
 */
public interface WebInterface {
	void callwebservice(String response, String id);
}
