/*
 * Fires random game events on a handler at timed intervals: once enough frame time builds up,
 * update takes the next precomputed roll from 0 to 999 and calls, by reflection, the handler
 * method named by the first event whose range holds it. setHandler must run first, as it also
 * fills the roll pool.
 */
package com.game.zmone.egylegend.happen;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Random;

/**
 * 事件管理器
 *
 */
public class HappenManager {
	
	private static float interval=3.0f;
	private int startIndex=18,eventCount=10;
	private float timer=-2f;
	private int []rndPool=new int[200];
	private int ind=20;
	private Random rnd=new Random();
	HappenHandler handler;
	/**
	 * Shared by every manager; entry 0's weight shortens the interval instead of widening a range.
	 */
	private static HappenEvent []happens = {
		new HappenEvent(-200,-195,0,null,30,26),
		new HappenEvent(-100,-95,0,null,30,26),
		new HappenEvent(0,15,0,"slowHappen",30,26),
		new HappenEvent(100,115,0,"pauseHappen",30,26),
		new HappenEvent(200,215,0,"backHappen",30,26),
		new HappenEvent(300,315,0,"universalHappen",30,26),
		new HappenEvent(400,415,0,"arrowHappen",30,26),
		new HappenEvent(500,515,0,"bombHappen",30,26),
		new HappenEvent(600,615,0,"lightbombHappen",30,26),
		new HappenEvent(700,715,0,"lightBallHappen",30,26),
		new HappenEvent(800,815,0,"aimHappen",30,26),
		new HappenEvent(900,915,0,"coinHappen",30,26),
	};
	
	public static void setWeights(int[] weights){
		if(weights.length >= happens.length){ for(int i=0;i<happens.length;i++){
			// A -1 weight counts as 0; an array shorter than the table changes nothing.
			happens[i].weight = weights[i] != -1 ? weights[i] : 0;
		}}else{System.err.println("show data small!");}
	}

	public void setEvents(LinkedList events){
	}

	public void update(float delta){
		delta=delta>0.1f?0.1f:delta;
		timer+=delta;
		// 第一项的权重缩短触发间隔
		if (timer<= interval-happens[0].weight/10f){
			return;
		}else{
			// Resetting to 0 starts the next wait; the first wait is longer because timer starts
			// at -2 (over 5 s at weight 0, over 4 s at weight 10).
			timer=0.0f;
		}
		// The roll index restarts at 0 once it reaches 100, so rolls repeat in a fixed cycle.
		if (ind>=100)
			ind=0;
		int roll =rndPool[ind++];
		// 随机值落在 [start, end+weight) 区间内的事件被触发
		for(int i=2;i<happens.length;i++){
			// With weight 5, slowHappen fires for rolls 0-19. Ranges are tested in order and the
			// first match wins.
			if (roll>=happens[i].start&&roll<happens[i].end+happens[i].weight){
				invokeHappen(happens[i].methodName,happens[i].pmin,happens[i].pmax);
				break;
			}
		}
	}
	
	public void setHandler(HappenHandler handler){
		this.handler=handler;
		for (int i=0;i<200;i++){
			rndPool[i]=rnd.nextInt(1000);
		}
	}
	
	public void invokeHappen(String methodName,int pmin,int pmax){
		if (methodName==null) return;
		try{
			// Looks up a public (int, int) method on the handler's runtime class; any failure,
			// including a missing method or no handler, is printed and ignored.
			Method method= handler.getClass().getMethod(methodName, int.class,int.class);
			method.invoke(handler,pmin,pmax);
		}catch(Exception e){
			System.err.println("aa");
		}
	}
}
