/*
 * Holds a user token and a user name in memory on the Application object, where any component can
 * read or replace them; both start empty.
 */
package com.alvobex.jiaxin;

import android.app.Application;

public class JY_11dwApplication extends Application {
	private String usertoken = "";
	private String username = "";
	public String getToken() {
        return usertoken;

	}
    public void setToken(String val) {
    	usertoken=val;
    	
    }
	public String getName() {
        return username;

	}
    public void setName(String name) {
    	username=name;
    	
    }
	
}
