/*
 * Fans analytics calls out to a static list of BaseAgent instances. init registers a UMengAgent
 * and initialises every agent in the list. Each other static method walks the list in insertion
 * order and forwards its arguments to the matching agent method. Calls made before init reach no
 * agent, and an exception thrown by one agent stops delivery to the agents after it.
 */
package com.zalteTor;

import android.content.Context;

import com.zalteTor.Agents.UMengAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class DataTJManager {
	
	/**
	 * Raw list of BaseAgent, protected so that subclasses such as DataTJManagerNative share the
	 * same agents.
	 */
	protected static List mTJAgentList = new ArrayList();
	public static void init(Context ctx) {
		// Each call appends another UMengAgent, so calling init twice makes every later broadcast
		// reach two of them, and init is run again on the earlier one as well.
		mTJAgentList.add(new UMengAgent());

		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			// The boolean that init returns is ignored; an agent that fails to initialise stays in
			// the list and still receives calls.
			manager.init(ctx);
		}
	}

  	public static void event(Context ctx,String eventID) {
  		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.event(ctx, eventID);
		}
     } 

	/**
	 * This overload forwards to eventWithMap, not to event.
	 */
	public static void event(Context ctx,String eventID,HashMap map) {
  		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.eventWithMap(ctx, eventID, map);
		}
     } 
	
     /**
      * The map and value go through as given; a null map is not checked here.
      */
     public static void eventValue(Context ctx,String eventID,HashMap map,int value) {
   		Iterator it = mTJAgentList.iterator();
			while (it.hasNext()) {
				BaseAgent manager = (BaseAgent) it.next();
				manager.eventValue(ctx, eventID, map, value);
		}
     } 

	public static void onResume(Context ctx) {
 		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.onResume(ctx);
		}
    }

	public static void onPause(Context ctx) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.onPause(ctx);
		}
    }

	public static void onExit(Context ctx) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.onExit(ctx);
		}
    }

	/**
	 * startLevel, failLevel and finishLevel each forward only the level id; nothing here checks
	 * that a start is paired with a fail or finish.
	 */
	public static void startLevel(String levelID) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.startLevel(levelID);
		}
    }

	public static void failLevel(String levelID) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.failLevel(levelID);
		}
    }

	public static void finishLevel(String levelID) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.finishLevel(levelID);
		}
    }

    public static void profileSignIn(String puid) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.profileSignIn(puid);
		}
    }	   

    /**
     * The two-argument form maps to profileSignInWithId, with the provider passed first.
     */
    public static void profileSignIn(String provider,String puid) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.profileSignInWithId(provider, puid);
		}
    }

     public static void profileSignOff() {
 		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.profileSignOff();
		}
   } 

    public static void setPlayerLevel(int level) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.setPlayerLevel(level);
		}
    }

	/**
	 * cost is forwarded as the agent's price argument.
	 */
	public static void buy(String item,int num,double cost) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.buy(item, num, cost);
		}
    }

	public static void use(String item,int num,double cost) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.use(item, num, cost);
		}
    }

	/**
	 * The bonus overloads map to recordBonus for a plain amount and to recordBonusItem for an item
	 * grant; source becomes the agents' type argument.
	 */
	public static void bonus(double coins,int source) {
			Iterator it = mTJAgentList.iterator();
			while (it.hasNext()) {
				BaseAgent manager = (BaseAgent) it.next();
				manager.recordBonus(coins, source);
			}
    }
	public static void bonus(String item,int num,double price,int source) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.recordBonusItem(item, num, price,source);
		}
	}

	/**
	 * The pay overloads map to recordPay and recordPayWithItem, and source is forwarded last in
	 * both.
	 */
	public static void pay(double cash,double coin,int source) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.recordPay(cash, coin, source);
		}
    }
	
	public static void pay(double cash,String item,int amount,double price,int source) {
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.recordPayWithItem(cash, item, amount, price,source);
		}
    }
	
	/**
	 * Passes the GL10 handle to every agent; with no agents registered, nothing happens.
	 */
	public static void setOpenGLContext(GL10 gl){
		Iterator it = mTJAgentList.iterator();
		while (it.hasNext()) {
			BaseAgent manager = (BaseAgent) it.next();
			manager.setOpenGLContext(gl);
		}
	}
	
}
