/*
 * Contract for the analytics agents that DataTJManager broadcasts to. It covers lifecycle, custom
 * events, level progress, player profile, item purchase and use, bonuses, payments and the GL
 * context. Every method is abstract, so each agent must implement all of them.
 */
package com.zalteTor;

import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

abstract public class BaseAgent {
	abstract public boolean init(Context ctx);
	abstract public void onResume(Context ctx);
	abstract public void onPause(Context ctx);
	abstract public void onExit(Context ctx);
	
	abstract public void event(Context ctx,String eventID);
	/**
	 * The HashMap is raw, and DataTJManager passes whatever map the caller gave it unchanged.
	 */
	abstract public void eventValue(Context ctx,String eventID,HashMap map,int value);
	abstract public void eventWithMap(Context ctx,String eventID,HashMap map);
	
	
	abstract public void startLevel(String levelID);
	abstract public void failLevel(String levelID);
	abstract public void finishLevel(String levelID);
	
	abstract public void profileSignInWithId(String provider,String ID);
	abstract public void profileSignIn(String ID);
	abstract public void profileSignOff();
	abstract public void setPlayerLevel(int level);
	
	
	
	abstract public void buy(String item,int num,double price);
	abstract public void use(String item,int num,double price);
	abstract public void recordBonus(double amount,int type);
	abstract public void recordBonusItem(String item,int num,double price,int type);
	
	/**
	 * DataTJManager.pay chooses between this method and recordPayWithItem by overload.
	 */
	abstract public void recordPay(double cash,double coin,int source);
	abstract public void recordPayWithItem(double cash,String item,int amount,double price,int source);
	
	abstract public void setOpenGLContext(GL10 gl);
}
